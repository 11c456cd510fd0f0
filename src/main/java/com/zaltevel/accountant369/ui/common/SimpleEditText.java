/*
 * Plain Activity, not a skinnable one, that inflates its own editor layout and runs its data, view
 * and listener setup steps in that order. It then registers itself with ManageActivity.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;

/**
 * <p>
 * 用于显示自定义编辑器
 * <p>
 *
 */

public class SimpleEditText extends Activity {

    /* debug */
    private static final String TAG = "SimpleEditText";

    /* views */
    private LinearLayout topLayout, contentLayout, bottomLayout;

    private TextView titleView;
    private ImageView iconView;
    private EditText editText;
    private Button confirmButton;

    /* 初始化界面 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_edittext);

        initData();

        initViews();

        initListeners();

        // Registration happens only after the layout and the three setup steps are done.
        ManageActivity.getInstance().addActivity(this);
    }

    /* 初始化数据 */
    private void initData() {

    }

    /* 初始化组件 */
    private void initViews() {
    }

    /* 初始化监听事件 */
    private void initListeners() {
    }

}
