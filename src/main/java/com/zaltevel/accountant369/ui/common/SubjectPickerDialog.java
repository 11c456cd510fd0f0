/*
 * Shows a ConfirmDialog holding two NumberPickers: np_string steps through six fixed labels, and
 * np_number steps through 0 to 24 shown as two digits. This object is the formatter, value
 * listener and scroll listener of the numeric picker only. It reports each event in a toast, which
 * needs the activity that show stores.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;

/**
 * 数字与字符串选择对话框
 */
public class SubjectPickerDialog implements NumberPicker.Formatter,
        NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {
    private static final String TAG = "DialogSubjectPicker";

    private Activity activity;
    private NumberPicker valuePicker;
    private NumberPicker hourPicker;
    private ConfirmDialog dialog;

    /**
     * The activity is stored before anything else because every toast shown by the listeners uses
     * it.
     */
    public void show(Activity act) {
        this.activity = act;
        dialog = new ConfirmDialog(activity,
                R.layout.activity_common_number_picker, R.style.Theme_dialog);

        hourPicker = (NumberPicker) dialog.findViewById(R.id.np_number);
        valuePicker = (NumberPicker) dialog.findViewById(R.id.np_string);
        setupPickers();

        dialog.show();
        // A touch outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 滚动状态：0 不滑动，1 滑动中，2 惯性滑动
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // Every state change shows a toast.
        switch (scrollState) {
        // Each state change shows a long toast, so a single drag that ends in a fling can produce
        // several in a row.
        case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
            Toast.makeText(activity, "不滑动", Toast.LENGTH_LONG).show();
            break;
        case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            Toast.makeText(activity, "滑动中", Toast.LENGTH_LONG).show();
            break;
        case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
            Toast.makeText(activity, "后续滑动(飞呀飞，根本停下来)", Toast.LENGTH_LONG)
                    .show();
            break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Toast.makeText(activity, "原来的值 " + oldVal + "--新值: " + newVal,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 个位数前补0
     */
    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        // Pads single digits: 7 gives "07", while 12 stays "12".
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    /**
     * 为numPicker设置属性
     */
    private void setupPickers() {
        // 字符串选择器例子
        String[] numString = new String[] { "立水桥", "霍营", "回龙观", "龙泽", "西二旗",
                "上地" };
        // Index i of this array labels value i, so the range is set to 0..5 to match its six
        // entries.
        valuePicker.setDisplayedValues(numString);
        valuePicker.setMinValue(0);
        valuePicker.setMaxValue(numString.length - 1);
        // Starts on index 4, the fifth label.
        valuePicker.setValue(4);

        // Only hourPicker gets this object as formatter and listeners, so moving valuePicker shows
        // no toasts.
        hourPicker.setFormatter(this);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setOnScrollListener(this);
        hourPicker.setMaxValue(24);
        hourPicker.setMinValue(0);
        // Starts at 9, which format displays as "09".
        hourPicker.setValue(9);
    }
}
