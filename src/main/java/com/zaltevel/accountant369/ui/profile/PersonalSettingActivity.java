/*
 * Shows the user's profile (avatar, nickname, sex, birthday and the bound phone, Weixin and QQ
 * accounts) and starts the editor or binding flow for each row. onCreate first copies the cached
 * values from UserManager in initData and then renders them in initViews. Edits are carried out by
 * separate listener and handler objects, each built with this activity. Weixin binding answers
 * through a broadcast receiver registered on demand. QQ login answers through onActivityResult,
 * which forwards to the Tencent SDK. On destroy the activity unregisters both listeners and calls
 * finishAll on ManageActivity.
 */
package com.zaltevel.accountant369.ui.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserApi;
import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.YsActivity;
import com.zaltevel.accountant369.framework.accutils.AvatarHelper;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.global.IntentKeys;
import com.zaltevel.accountant369.open.weixin.WeixinLogin;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.dialog.AlertDialogFragmentDateSelector;
import com.zaltevel.accountant369.ui.dialog.DialogHelper;
import com.zaltevel.accountant369.ui.login.RegisterActivity;
import com.zaltevel.accountant369.ui.manager.UserInfoObserver;
import com.zaltevel.accountant369.ui.setting.SettingModificationNickNameActivity;
import com.zaltevel.accountant369.ui.setting.SettingUpdatePasswordActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class PersonalSettingActivity extends YsActivity implements View.OnClickListener,
        UserInfoObserver.UserInfoListener {

	private ImageView headImage;
	private LinearLayout headImageLayout;
	private LinearLayout nickNameLayout;
	private TextView nickNameText;
	private LinearLayout sexLayout;
	private TextView sexText;
	private LinearLayout birthdayLayout;
	private TextView birthdayText;
	private LinearLayout phoneLayout;
	private TextView phoneText;
	private LinearLayout weixinLayout;
    private TextView weixinText;
    private LinearLayout qqLayout;
    private TextView qqText;
	private LinearLayout passwordLayout;

	/**
	 * These cached values, together with pendingFlag, context and two of the handlers, are
	 * package-private, unlike the views. Classes in this package, such as the listener and handler
	 * objects given this activity, can reach them directly.
	 */
	String userId;
	String sex;
	String birthday;
	private String phone;
    String weixinId;
    String qqId;
    private final String TAG = "PersonalSettingActivity";
    int pendingFlag;
    private boolean receiverRegistered;
    private ImageView phoneArrow;
    private ImageView weixinArrow;
    private ImageView qqArrow;
    private Tencent tencent;
    private static final int SEX_MALE_INDEX = 0;
    private static final int SEX_FEMALE_INDEX = 1;
    Context context;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		// initData must come first, because initViews renders sex, birthday, phone, weixinId and
		// qqId from the fields that initData fills.
		initData();
		initViews();
	}

	protected void initData() {
		// Handlers are created before anything else so that uploadHandler and weixinHandler exist
		// before any click or activity result can use them.
		initHandlers();
		UserInfoObserver.register(this);
        ManageActivity.getInstance().addTemporaryActivity(this);
        context = this;
		// The user id is kept as a string because it is handed to
		// AvatarHelper.handleActivityResult in that form.
		userId = String.valueOf(UserManager.getInstance(this).getUserId());
		sex = UserManager.getInstance(this).getSex();
		birthday = UserManager.getInstance(this).getBirthday();
		phone = UserManager.getInstance(this).getPhone();
		weixinId = UserManager.getInstance(this).getWeixinId();
		qqId = UserManager.getInstance(this).getQqId();
	}

	protected void initViews() {
		TitleBarHelper.applySkin(this);
		TitleBarHelper.showTitle(this, "我的资料");
		TitleBarHelper.showBackButton(this);
		headImageLayout = (LinearLayout) findViewById(R.id.ll_headimg);
		headImage = (ImageView) findViewById(R.id.iv_head);
		headImageLayout.setOnClickListener(this);
		nickNameLayout = (LinearLayout) findViewById(R.id.ll_nick_name);
		nickNameText = (TextView) findViewById(R.id.tv_nickname);
		nickNameLayout.setOnClickListener(this);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		sexLayout.setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.tv_sex);
		birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
		birthdayLayout.setOnClickListener(this);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneArrow = (ImageView) findViewById(R.id.iv_phone);
		weixinLayout = (LinearLayout) findViewById(R.id.ll_wei);
		weixinText = (TextView) findViewById(R.id.tv_wei);
		weixinArrow = (ImageView) findViewById(R.id.iv_wei);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        qqText = (TextView) findViewById(R.id.tv_qq);
        qqArrow = (ImageView) findViewById(R.id.iv_qq);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_modify_password);
		passwordLayout.setOnClickListener(this);
		nickNameText.setText(UserManager.getInstance(this).getNickname());
		updateSexText();
		updateBirthdayText();
		updatePhoneState();
        updateWeixinState();
        updateQqState();
		showHeadImage();
	}

	/**
	 * The comparison ignores case, so "M" and "m" both show the male label. A null or unknown
	 * value, including an empty string, gets the fallback label, because equalsIgnoreCase returns
	 * false for null.
	 */
	final void updateSexText() {
		if ("m".equalsIgnoreCase(sex)) {
			sexText.setText("男");
		} else if ("w".equalsIgnoreCase(sex)) {
			sexText.setText("女");
		} else {
			sexText.setText("我是外星人");
		}
	}

	final void updateBirthdayText() {
		// TextUtils.isEmpty treats both null and "" as not set, so either shows the placeholder.
		if (TextUtils.isEmpty(birthday)) {
			birthdayText.setText("这是个秘密");
		} else {
			birthdayText.setText(birthday);
		}
	}

	/**
	 * The phone row gets its click listener here rather than in initViews, and only while no phone
	 * is bound. Once a phone is bound, the number is shown, the arrow is hidden and the row is
	 * made unclickable. This also covers a row that gained a listener earlier and is refreshed
	 * after binding.
	 */
	private void updatePhoneState() {
		if (TextUtils.isEmpty(phone)) {
			phoneLayout.setOnClickListener(this);
			phoneText.setText("去绑");
			phoneArrow.setVisibility(View.VISIBLE);
		} else {
			phoneText.setText(phone);
			phoneArrow.setVisibility(View.GONE);
			phoneLayout.setClickable(false);
		}
	}

    /**
     * Follows the same rule as the phone row: the row is clickable with an arrow while unbound,
     * and otherwise shows the stored Weixin id without an arrow.
     */
    final void updateWeixinState() {
        if (TextUtils.isEmpty(weixinId)) {
            weixinLayout.setOnClickListener(this);
            weixinText.setText("去绑");
            weixinArrow.setVisibility(View.VISIBLE);
        } else {
            weixinText.setText(weixinId);
            weixinArrow.setVisibility(View.GONE);
            weixinLayout.setClickable(false);
        }
    }

    /**
     * Follows the same rule as the phone row, using the stored QQ id.
     */
    final void updateQqState() {
        if (TextUtils.isEmpty(qqId)) {
            qqLayout.setOnClickListener(this);
            qqText.setText("去绑");
            qqArrow.setVisibility(View.VISIBLE);
        } else {
            qqText.setText(qqId);
            qqArrow.setVisibility(View.GONE);
            qqLayout.setClickable(false);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_headimg:
			// The chosen option's index is handled by avatarListener, so the order of these labels
			// must match what that listener expects.
			DialogHelper.show(this, "修改头像", new String[] { "拍照上传", "本地上传" }, avatarListener, null);
			break;

		case R.id.ll_nick_name:
			startActivity(new Intent(this, SettingModificationNickNameActivity.class));
			break;

		case R.id.ll_sex:
			// The index delivered to sexListener follows this array order: 0 for the first label
			// and 1 for the second.
			DialogHelper.show(this, "性别", new String[] { "男", "女" }, sexListener, null);
			break;

		case R.id.ll_birthday:
			DialogHelper.showDatePicker(this, birthdayListener, null);
			break;
			
		//修改或绑定手机
		case R.id.ll_phone:
			Intent registerBIntent = new Intent(PersonalSettingActivity.this, RegisterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.LOGIN_TYPE, "b");
            registerBIntent.putExtras(bundle);
            startActivity(registerBIntent);
			break;

        case R.id.ll_wei:
            // The receiver is registered before the login call so that the callback broadcast has
            // a listener when it is sent.
            registerWeixinReceiver();
            WeixinLogin.login();
            break;
        case R.id.ll_qq:
            loginQq();
            break;
		case R.id.ll_modify_password:
			startActivity(new Intent(this, SettingUpdatePasswordActivity.class));
			break;

		default:
			break;
		}
	}

	private void showHeadImage() {
		AvatarHelper.load(this, headImage);
	}

	private DialogInterface.OnClickListener sexListener = new SexSelectListener(this);
	private DialogInterface.OnClickListener avatarListener = new AvatarSelectListener(this);
	private AlertDialogFragmentDateSelector.OnDateSelectedListener birthdayListener = new BirthdaySelectListener(this);

    /**
     * A new Tencent instance is created on every tap. Any existing session is logged out first,
     * and login starts only if no valid session remains. The outcome reaches qqListener through
     * the forwarding done in onActivityResult.
     */
    private void loginQq() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        LogUtil.debug(TAG, "openId:" + tencent.getOpenId());
        tencent.logout(this);
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqListener);
        }
    }

    IUiListener qqListener = new QqAuthListener(this);

    private void registerWeixinReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action reach weixinReceiver.
        filter.addAction("com.zaltevel.accountant369.open.weixin.WEIXIN_CALLBACK");
        registerReceiver(weixinReceiver, filter);
        receiverRegistered = true;
    }

    private void unregisterWeixinReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag gates the call. The flag is cleared in every case.
        if (receiverRegistered) {
            unregisterReceiver(weixinReceiver);
        }
        receiverRegistered = false;
    }

    private BroadcastReceiver weixinReceiver = new WeixinCallbackReceiver(this);

	final void pickAvatar() {
		// Requests the user's info from UserApi with the stored token. The reply is delivered to
		// weixinHandler.
		UserApi.getInstance().getUserInfo(this, weixinHandler, UserManager.getInstance(this).getToken());
	}

	private Handler uploadHandler;
	Handler nickNameHandler;
	Handler phoneHandler;
    private Handler weixinHandler;

	private void initHandlers() {
		uploadHandler = new UploadHandler(this);
		nickNameHandler = new NickNameHandler(this);
		phoneHandler = new PhoneHandler(this);
        weixinHandler = new WeixinHandler(this);
	}

	@Override
	public void onUserInfoChanged(int type) {
		switch (type) {
		case R.id.iv_head:
			showHeadImage();
			break;
		case R.id.tv_nickname:
			nickNameText.setText(UserManager.getInstance(this).getNickname());
			break;
		case R.id.tv_phone:
			phone = UserManager.getInstance(this).getPhone();
			updatePhoneState();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onDestroy() {
        // Both listeners are removed before the activity is torn down, so no observer callback or
        // broadcast reaches a destroyed activity.
        UserInfoObserver.unregister(this);
        unregisterWeixinReceiver();
        ManageActivity.getInstance().finishAll();
        super.onDestroy();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// Every result is offered to AvatarHelper first, together with uploadHandler and the user
		// id. Only afterwards are the QQ request codes forwarded.
		AvatarHelper.handleActivityResult(requestCode, resultCode, data, this, uploadHandler, userId);
		// forward results of the QQ SDK's own requests
		if ((requestCode == 11101) || (requestCode == 10102)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
}
