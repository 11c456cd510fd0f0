/*
 * Abstract screen with one clearable input field watched in nickname mode, an icon, a tip line and
 * a confirm button. onCreate runs setupSkin, readIntentParams and initHandler before the views are
 * looked up, so those hooks cannot use view fields; setupHints is the first hook that can.
 * ButtonChangedManager watches the field and is handed the confirm button, whose taps go to this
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
 * 通用的单输入基类
 * <p>
 *
 */
public abstract class CommonSingleInput extends SkinableActivity implements View.OnClickListener {

    protected Handler handler;
    protected ImageView iconView;
    protected ClearEditText inputView;
    protected TextView tipView;
    protected Button confirmButton;
    public String inputText;
    private ButtonChangedManager buttonManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_input);
        setupSkin();
        readIntentParams();
        initHandler();
        initViews();
        setupExtras();
        ManageActivity.getInstance().addActivity(this);
    }

    @Override
    protected void applySkin() {
    }

    protected void setupSkin() {
    }

    /**
     * This is private, so subclasses can adjust the views only through setupHints and the later
     * hooks.
     */
    private void initViews() {
        TopBarHelper.showBackButton(this);
        TopBarHelper.hideRight(this);
        tipView = (TextView) findViewById(R.id.tv_tip);
        iconView = (ImageView) findViewById(R.id.iv_input);
        inputView = (ClearEditText) findViewById(R.id.et_input);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        buttonManager = new ButtonChangedManager(this);
        buttonManager.bindWatcher(inputView, ButtonChangedManager.MODE.NICKNAME);
        // The manager gets both the watched field and the confirm button it controls.
        buttonManager.setSubmitButton(confirmButton);
        confirmButton.setOnClickListener(this);

        setupHints();
    }

    private void setupExtras() {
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
