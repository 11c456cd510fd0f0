/*
 * Abstract screen with two clearable input fields, their icons, a tip line and a confirm button,
 * with both fields watched in password mode. onCreate fixes the order of the subclass hooks:
 * setupSkin, readIntentParams, initHandler, then the view lookup that ends in setupHints, then
 * onViewsReady. Registration with ManageActivity comes last. Taps on the confirm button go to this
 * activity's onClick.
 */
package com.zaltevel.accountant369.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.manager.ButtonChangedManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

/**
 * <p>
 * 通用的双输入基类
 * <p>
 *
 */
public abstract class CommonDoubleInput extends SkinableActivity implements
        View.OnClickListener {

    protected Handler handler;
    protected ImageView firstIcon;
    protected ImageView secondIcon;
    protected ClearEditText firstInput;
    protected ClearEditText secondInput;
    protected TextView tipView;
    protected View inputLayout;
    protected Button confirmButton;
    private ButtonChangedManager buttonManager;

    protected String firstLabel;
    protected String secondLabel;
    protected String password;
    protected String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_double_input);
        setupSkin();
        // readIntentParams and initHandler run before initViews, so the view fields are still null
        // at that point.
        readIntentParams();
        initHandler();
        initViews();
        // When onViewsReady runs, every view field is assigned and the hints are set.
        onViewsReady();
        ManageActivity.getInstance().addActivity(this);
    }

    @Override
    protected void applySkin() {
    }

    protected void setupSkin() {
    }

    protected void initViews() {
        TopBarHelper.showBackButton(this);
        TopBarHelper.hideRight(this);
        tipView = (TextView) findViewById(R.id.tv_tip);
        inputLayout = findViewById(R.id.ll_input);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstInput = (ClearEditText) findViewById(R.id.et_first);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondInput = (ClearEditText) findViewById(R.id.et_second);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // Unlike CommonSingleInput, this manager gets only the two watched fields and no submit
        // button.
        buttonManager = new ButtonChangedManager();
        buttonManager.bindWatcher(firstInput, ButtonChangedManager.MODE.PASSWORD);
        buttonManager.bindWatcher(secondInput, ButtonChangedManager.MODE.PASSWORD);
        confirmButton.setOnClickListener(this);
        // setupHints runs last, after every view is found, so it may set hint and tip text.
        setupHints();
    }

    /**
     * 初始化视图完成，绘制之前
     */
    protected void onViewsReady() {
    }

    /**
     * 读取intent参数
     */
    protected abstract void readIntentParams();

    /**
     * 创建消息处理对象 (handler)
     */
    protected void initHandler() {
    }

    protected abstract void setupHints();
}
