/*
 * Shows a dialog with year, month and day number pickers that start at today's date, and turns the
 * picked values into a "yyyy-MM-dd" string. initCalendar fills the shared year, month, day and
 * maxDay fields before bindViews sets the pickers' ranges and values from them. The change
 * listeners built with this instance work on the same fields and calendar. refreshDayRange
 * recomputes the month length from year and month, so those must be current when it is called. The
 * OK and cancel views share one click listener, and a caller registers for the result through
 * setListener.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.YsDialogFragment;

import java.util.Calendar;

public class AlertDialogFragmentDateSelector extends YsDialogFragment {

    public static AlertDialogFragmentDateSelector newInstance() {
        return new AlertDialogFragmentDateSelector();
    }

    public interface OnDateSelectedListener {

        void onDateSelected(String date);

    }

    protected Activity activity;
    protected Dialog dialog;
    /**
     * Receives the date string; it has no value until setListener is called.
     */
    OnDateSelectedListener listener;
    private NumberPicker yearPicker, monthPicker, dayPicker;
    View.OnClickListener clickListener = new DateSelectorClickListener(this);

    /**
     * Package-private, so same-package classes such as the change listeners given this instance
     * can read and set them; month runs 1 to 12, as in the month picker.
     */
    int year, month, day;
    private int maxDay;// 当前月份对应的最大天数
    private Calendar calendar;

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_date_selector, null);

        dialog = new Dialog(activity, R.style.Theme_dialog);
        // The content width is three quarters of the display width, for example 810 pixels on a
        // 1080-pixel-wide screen.
        dialog.setContentView(view, new ViewGroup.LayoutParams((activity
                .getWindowManager().getDefaultDisplay().getWidth()) * 3 / 4,
                ViewGroup.LayoutParams.MATCH_PARENT));

        bindViews(view);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    void bindViews(View view) {
        // Must run first, because the picker values and the day picker's upper bound below come
        // from the fields it sets.
        initCalendar();
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(clickListener);

        TextView okView = (TextView) view.findViewById(R.id.tv_ok);
        okView.setOnClickListener(clickListener);

        yearPicker = (NumberPicker) view.findViewById(R.id.np_year);
        monthPicker = (NumberPicker) view.findViewById(R.id.np_month);
        dayPicker = (NumberPicker) view.findViewById(R.id.np_day);

        yearPicker.setMaxValue(2100);
        yearPicker.setMinValue(1900);
        yearPicker.setValue(year);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(month);

        // The day range starts as the current month's length, and today's day is always within it.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);

        yearPicker.setOnValueChangedListener(new YearChangedListener(this));
        monthPicker.setOnValueChangedListener(new MonthChangedListener(this));
        dayPicker.setOnValueChangedListener(new DayChangedListener(this));
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        calendar = Calendar.getInstance();
        // Adding one to the 0-based MONTH field gives the current month numbered 1 to 12, the
        // numbering the month picker uses.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        // maxDay is the length of the current month: on the 15th of March, month reads 3 and
        // maxDay 31.
        maxDay = calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * 刷新天的区间
     */
    final void refreshDayRange() {
        // With month still 1-based, this lands on the first day of the following month, and
        // setting the date to 0 rolls back to the last day of the selected month. For month 2 in a
        // leap year the calendar moves to March 1 and back to February 29, so maxDay is 29; month
        // 12 rolls into January of the next year and back to December 31.
        calendar.set(year, month, 1);
        calendar.set(Calendar.DATE, 0);
        maxDay = calendar.get(Calendar.DATE);
        // Lowering a selected day that the new month lacks before shrinking the maximum keeps the
        // picker in range; for example, 31 becomes 30 when April is chosen.
        if (dayPicker.getValue() > maxDay) {
            dayPicker.setValue(maxDay);
        }
        dayPicker.setMaxValue(maxDay);
    }

    /**
     * Pads month and day to two digits but not the year: month 3 and day 5 give the year followed
     * by "-03-05".
     */
    public String getDate() {
        String monthStr = month < 10 ? ("0" + month) : (month + "");
        String dayStr = day < 10 ? ("0" + day) : (day + "");
        return year + "-" + monthStr + "-" + dayStr;
    }
}
