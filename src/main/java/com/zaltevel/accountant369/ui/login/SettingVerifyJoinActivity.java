/*
 * Collects a name and a job or student number, reads the invite code from the intent and the
 * session token from UserManager, and sends all four to joinProxyOrg, with replies going to
 * VerifyJoinHandler.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;

/**
 * 上报机构成员信息界面
 */
public class SettingVerifyJoinActivity extends Activity implements OnClickListener {

    private EditText nameInput, jobNumberInput;
    private Button joinButton;
    /**
     * Built at field initialisation, before onCreate runs, with this activity passed in.
     */
    private Handler joinHandler = new VerifyJoinHandler(this);

    String memberName;
    String studentNumber;
    public String sessionId;
    String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_school);
        ManageActivity.getInstance().addActivity(this);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        // The invite code comes from the invite code key. A missing extra leaves it null, and
        // it is sent as null.
        inviteCode = getIntent().getStringExtra(AppConfig.inviteCodeParamKey);
        // The session token is read once here; a token changed later is not seen by this screen.
        sessionId = UserManager.getInstance(this).getToken();
    }

    private void initViews() {
        nameInput = (EditText)findViewById(R.id.et_user_name);
        jobNumberInput = (EditText)findViewById(R.id.et_student_number);
        joinButton = (Button)findViewById(R.id.bt_verify_join);
        joinButton.setOnClickListener(this);

        TopBarHelper.setTitle(this, getResources().getString(R.string.verify));
        TopBarHelper.showBackButton(this);
        TopBarHelper.applyTopBarTheme(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.bt_verify_join:
                memberName = nameInput.getText().toString().trim();
                studentNumber = jobNumberInput.getText().toString().trim();

                // Name is checked before number, so with both empty only the name message appears;
                // whitespace-only input counts as empty after trimming.
                if (TextUtils.isEmpty(memberName)) {
                    DialogUtils.showToast(this, getResources().getString(R.string.name_not_null));
                } else if (TextUtils.isEmpty(studentNumber)) {
                    DialogUtils.showToast(this, getResources().getString(R.string.job_number_not_null));
                } else {
                    // Values are sent trimmed; for example "  123 " is sent as "123".
                    UserApi.getInstance().joinProxyOrg(this, joinHandler, memberName, studentNumber, inviteCode, sessionId);
                }
                break;
        }
    }
}
