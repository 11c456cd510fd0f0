package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.zaltevel.acc369.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择控件
 */
public class DateTimePickerDialog implements
        DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private TimePicker timePicker;
    private DatePicker datePicker;
    private AlertDialog dialog;
    private String dateValue;
    private Activity activity;
    /**
     * 日期格式化字符串
     */
    String dateText;

    /**
     * 按构造函数来创建 创建对象后要调用show（）方法才能显示出来
     * 
     * @param activity
     * @param dateText
     */
    public DateTimePickerDialog(Activity activity, String dateText) {
        this.activity = activity;
        // Kept as given. When it is null or empty, initPickers replaces it with the current time,
        // and show then uses it as the default title.
        this.dateValue = dateText;
    }

    /**
     * 初始化日期选择器的日期
     * 
     * @param datePicker
     * @param timePicker
     */
    public void initPickers(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        if (dateValue == null || "".equals(dateValue)) {
            // 如果对话框设置的默认显示时间为空，那默认值就取当前日期
            dateValue = calendar.get(Calendar.YEAR) + "年"
                    + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日"
                    + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        } else {
            // 从dateValue中解析出年月日等值，写入一个Calendar对象中，以便其中提取
            calendar = parseDate(dateValue);
        }
        // Calendar months are zero-based, as DatePicker expects. Passing this makes every date
        // change recompute dateText.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);

        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * 显示日期对话框
     * 
     * @param editText
     * @param title
     * @return
     */
    public AlertDialog show(EditText editText, int title) {
        LinearLayout dateTimeLayout = (LinearLayout) activity
                .getLayoutInflater().inflate(
                        R.layout.activity_common_datetime_picker, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.dp_date);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.tp_time);
        // Must run before the builder below, because the builder uses dateValue as the title and
        // initPickers fills it in when it is empty.
        initPickers(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(dateValue)
                .setView(dateTimeLayout)
                .setPositiveButton("设置", new ApplyDateListener(this, editText))
                .setNegativeButton("取消", new ClearTextListener(this, editText))
                .show();

        // 传入有效的标题资源时覆盖默认标题
        if (title > 0)
            dialog.setTitle(title);

        // Computes dateText once up front. Without this, pressing "设置" with no changes would write
        // null into the field.
        onDateChanged(null, 0, 0, 0);

        return dialog;
    }

    /**
     * 时间选择控件的时间改变监听器
     * 
     * @param picker
     * @param hourOfDay
     * @param minute
     */
    @Override
    public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
        // onDateChanged ignores its arguments and reads both pickers, so the dummy values are
        // harmless.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * 日期选择控件的日期改变监听器
     * 
     * @param view
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Reads the picker fields directly, so show must have assigned them first. Seconds come
        // from "now" but are dropped by the format.
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        // Zero-padded: 2012-08-13 23:27 gives "2012年08月13日 23:27". Both this and the unpadded
        // default parse back through parseDate.
        dateText = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(calendar
                .getTime());
    }

    // 解析日期字符串
    private Calendar parseDate(String dateTimeMinStr) {
        // 从类似"2012年8月13日 23:27"的字符串中截取年月日时分数值
        Calendar calendar = Calendar.getInstance();
        // "2012年8月13日 23:27" gives date "2012年8月13" and time " 23:27". These become year 2012,
        // month 8 (stored as 7), day 13, hour 23, minute 27. A missing marker yields "", and
        // Integer.valueOf then throws NumberFormatException.
        String date = cutAt(dateTimeMinStr, "日", "index", "front");
        String time = cutAt(dateTimeMinStr, "日", "index", "back");
        String year = cutAt(date, "年", "index", "front");
        String yearAndMonth = cutAt(date, "年", "index", "back");
        String month = cutAt(yearAndMonth, "月", "index", "front");
        String day = cutAt(yearAndMonth, "月", "index", "back");
        String hour = cutAt(time, ":", "index", "front");
        String minute = cutAt(time, ":", "index", "back");
        calendar.set(Integer.valueOf(year.trim()),
                Integer.valueOf(month.trim()) - 1,
                Integer.valueOf(day.trim()), Integer.valueOf(hour.trim()),
                Integer.valueOf(minute.trim()));
        return calendar;
    }

    /**
     * 切割字符串，不包含flag，未找到flag时返回空字符串（类似于String的substring()方法）
     * 
     * @param value
     * @param separator
     * @param searchFrom
     *            可取值：lastIndex、index
     * @param direction
     *            可取值：front、back
     * @return
     */
    public static String cutAt(String value, String separator, String searchFrom,
            String direction) {
        // Any searchFrom other than "index" (case-insensitive) uses lastIndexOf. Any direction other
        // than "front" is treated as "back".
        int i = 0;
        if (searchFrom.equalsIgnoreCase("index"))
            i = value.indexOf(separator);
        else
            i = value.lastIndexOf(separator);
        if (direction.equalsIgnoreCase("front")) {
            if (i != -1)
                return value.substring(0, i);
        } else {
            // Starts at i + 1, so only a one-character flag is fully excluded from the result.
            if (i != -1)
                return value.substring(i + 1, value.length());
        }
        return "";
    }
}
