/*
 * Shows the password-change success screen by reusing the activity_register_four layout: it sets
 * the title and message, hides the ll_verify_school section and relabels btn_enter as the way back
 * to the personal center. Tapping that button starts SettingPersonalCenterActivity and then calls
 * ManageActivity's finishAll, while applySkin recolors the top bar and the main layout for the
 * saved skin.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.Topbar;
import com.zaltevel.accountant369.ui.skin.SkinLayout;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

/**
 * 修改密码成功
 *
 */
public class SettingUpdatePwdSuccessActivity extends SkinableActivity implements View.OnClickListener {
    private Button  bt_Into;//返回个人中心按钮
    private TextView successInfo;//成功的信息内容
    private LinearLayout lt_hide;//需要隐藏的布局
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_four);
        initView();
        ManageActivity.getInstance().addActivity(this);
        ManageActivity.getInstance().addActivity(this);
    }
    
    private void initView() {
        Topbar.back(this);
        Topbar.setTitle(this, getResources().getString(R.string.modification_pwd_success));
        successInfo=(TextView) findViewById(R.id.tv_success);
        bt_Into = (Button) findViewById(R.id.btn_enter);
        // The borrowed layout's ll_verify_school block has no use on this screen, so it is looked
        // up only to be set GONE below.
        lt_hide= (LinearLayout) findViewById(R.id.ll_verify_school);
        bt_Into.setOnClickListener(this);
        lt_hide.setVisibility(View.GONE);
        bt_Into.setText(getResources().getString(R.string.back_personal_center));//前往个人中心
        successInfo.setText(getResources().getString(R.string.modification_success));//修改密码成功
    }
    
    //返回个人中心页面
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_enter:
            // 返回前的操作
            Intent intoPernsonIntent=new Intent(SettingUpdatePwdSuccessActivity.this,SettingPersonalCenterActivity.class);
            // The personal center is launched first, and only then is finishAll called on the
            // activities registered with ManageActivity, a group that onCreate adds this one to.
            startActivity(intoPernsonIntent);
            ManageActivity.getInstance().finishAll();
            break;
        default:
        }
    }
    
    
    @Override
    protected void applySkin() {
        Topbar.toggleSkin(this);
        SkinLayout.toggleSkin(this);
    }
    
}
