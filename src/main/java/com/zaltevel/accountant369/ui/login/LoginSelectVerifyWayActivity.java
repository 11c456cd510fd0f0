/*
 * Lets a user who forgot their password choose whether the reset message goes to their verified
 * phone or to their verified email, then asks the server to send it. The intent extras supply the
 * user name, the verified phone and email, and one flag for each. Only the flagged choice rows are
 * shown, and judgeNumber picks the starting choice from whether the user name looks like a mobile
 * number or an email. The next button calls handlePhoneCheck or handleMailCheck according to
 * verifyWay; each one posts doGetting to the Handler to show a loading dialog and sends a JSON-RPC
 * request with a parser. The parsers open the next screen on success, and their doSuccess or
 * doError message makes the Handler close the dialog and report any error.
 */
package com.zaltevel.accountant369.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.Topbar;
import com.zaltevel.accountant369.framework.accutils.Validate;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.EmailVerifyCodeInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.RegisterInfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * Turns off lint's NewApi check for this class, which covers calls such as the two-argument
 * Bundle.getString in GetData.
 */
@SuppressLint("NewApi")
public class LoginSelectVerifyWayActivity extends Activity implements View.OnClickListener{
	
	// 当手机短信和邮箱校验都开启的情况下进行选择
	// 选择器
	private RelativeLayout lt_SelectVerWay;
	// 已验证手机验证
	private LinearLayout lt_PhoneWay;
	// 已验证邮箱验证
	private LinearLayout lt_EmailWay;
	// 选择验证方式父窗
	private LinearLayout lt_WaySelect;
	// 提示用户验证方式
	private TextView tv_ToastVerWay;
	// 提示信息
	private TextView tv_ToastInfo;
	// 已验证手机验证标号
	private ImageView checkPhone;
	// 已验证邮箱验证标号
	private ImageView checkEmail;
	// 下一步
	private Button bt_Next;
	// 下拉选择(收缩)标识
	private ImageView selectWay;
	
	// 用户验证方式标识 手机：0 邮件：1
	private int verifyWay; 
	// 用户名
	private String userName;
	// 手机验证码（用于传递）
	private String validateCode;
	// 上一个页面接受
	private String onceToken; 
	// 已验证手机号
	private String phone;
	// 已验证邮箱
	private String email;
	// 用户是否已验证手机
	private boolean phoneVerify;
	// 用户是否已验证邮箱
	private boolean emailVerify;
	
	/**
	 * Created in dataHandler; the click handlers and both parsers send their messages through it.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_find_password_way);
		initActivity();
		ManageActivity.getInstance().addActivity(this);
	}
	
	private void initActivity() {
		//获取数据
		GetData();
		//初始化控件
		findView();
		//设置返回键
		Topbar.back(this);
		//设置标题
		Topbar.setTitle(this, getResources().getString(R.string.forget_password_title));
	}

	/**
	 * 获取数据
	 */
	private void GetData() {
		Intent intent = this.getIntent();
		// The screen must be started with extras, because the bundle is used without a null check.
		Bundle bundle = intent.getExtras();
		userName = bundle.getString(AppConfig.phoneNumberKey);
		onceToken = bundle.getString(AppConfig.userCredentialKey);
		// A missing key leaves phone and email as null and both verified flags as false, which
		// hides the matching rows.
		phone = bundle.getString(AppConfig.mobileKey, null);
		email = bundle.getString(AppConfig.emailKey, null);
		phoneVerify = bundle.getBoolean(AppConfig.phoneVerifyKey, false);
		emailVerify = bundle.getBoolean(AppConfig.emailVerifyKey, false);
	}
	
	/**
	 * 初始化控件
	 */
	private void findView() {
		// The Handler is built first, so it exists before any click or parser response posts to
		// it.
		dataHandler();
		checkPhone = (ImageView) findViewById(R.id.iv_checkbox_phone);
		checkEmail = (ImageView) findViewById(R.id.iv_checkbox_email);
		lt_SelectVerWay = (RelativeLayout) findViewById(R.id.lt_select_find_way);
		lt_PhoneWay = (LinearLayout) findViewById(R.id.lt_select_phone);
		lt_EmailWay = (LinearLayout) findViewById(R.id.lt_select_email);
		lt_WaySelect = (LinearLayout) findViewById(R.id.lt_select_ver_way);
		tv_ToastVerWay = (TextView) findViewById(R.id.tv_toast_ver_way);
		tv_ToastInfo = (TextView) findViewById(R.id.tv_ver_way_number);
		bt_Next = (Button) findViewById(R.id.bt_find_password_next_step);
		selectWay = (ImageView) findViewById(R.id.img_select_verifycation_way);
		//显示已验证的验证方式
		verifyWay();
		//默认收起验证方式选择
		lt_WaySelect.setVisibility(View.GONE);
		//添加监听事件
		lt_SelectVerWay.setOnClickListener(this);
		lt_PhoneWay.setOnClickListener(this);
		lt_EmailWay.setOnClickListener(this);
		bt_Next.setOnClickListener(this);
		//显示用户名
		tv_ToastInfo.setText(userName);
		//判断验证方式
		judgeNumber();
	}
	
	

	/**
	 * 判断验证方式
	 */
	private void judgeNumber() {
		// If the user name is neither a mobile number nor an email, verifyWay keeps its default of
		// 0, so the next button takes the phone path and the hint keeps its layout text.
		if (Validate.isMobileNO(userName)) {
			// 为手机号码
			tv_ToastVerWay.setText(R.string.verified_phone);
			verifyWay = 0;
		} else if (Validate.IsEmail(userName)){
			// 为邮箱
			tv_ToastVerWay.setText(R.string.verified_email);
			verifyWay = 1;
		}
	}
	
	/**
	 * 判断该用户是否已验证手机或邮箱
	 */
	private void verifyWay() {
		// Each choice row is shown only when its verified flag is true; with both flags false, the
		// list opens empty.
		if (phoneVerify) {
			lt_PhoneWay.setVisibility(View.VISIBLE);
		} else {
			lt_PhoneWay.setVisibility(View.GONE);
		}
		if (emailVerify) {
			lt_EmailWay.setVisibility(View.VISIBLE);
		} else {
			lt_EmailWay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the choice list and swaps the arrow icon, then redraws both check marks from
		// verifyWay, because picking a row below only sets the chosen mark.
		case R.id.lt_select_find_way:
			// 展开验证方式中控件变化
			if (lt_WaySelect.getVisibility() == View.GONE) {
				lt_WaySelect.setVisibility(View.VISIBLE);
				selectWay.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_retract));
			} else if (lt_WaySelect.getVisibility() == View.VISIBLE) {
				lt_WaySelect.setVisibility(View.GONE);
				selectWay.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_unfold));
			}
			// 单击Title之后checkVew变化
			//通过邮箱进行验证
			if (verifyWay == 1) {
				checkEmail.setImageDrawable(getResources().getDrawable(R.drawable.icon_check));
				checkPhone.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheck));
			}
			//通过手机验证
			else if (verifyWay == 0) {
				checkEmail.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheck));
				checkPhone.setImageDrawable(getResources().getDrawable(R.drawable.icon_check));
			}
			break;
		// Choosing phone collapses the list, shows the verified phone number instead of the user
		// name, and switches the next step to the SMS request.
		case R.id.lt_select_phone:
			// 选择通过手机验证方式
			lt_WaySelect.setVisibility(View.GONE);
			tv_ToastVerWay.setText(R.string.verified_phone);		// 验证方式
			selectWay.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_unfold));
			tv_ToastInfo.setText(phone);
			verifyWay = 0;
			checkPhone.setImageDrawable(getResources().getDrawable(R.drawable.icon_check));
			break;
		// Choosing email does the same for the verified email address and the email request.
		case R.id.lt_select_email:
			// 选择通过邮箱形式验证
			lt_WaySelect.setVisibility(View.GONE);
			tv_ToastVerWay.setText(R.string.verified_email);		// 验证方式
			selectWay.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_unfold));
			tv_ToastInfo.setText(email);
			verifyWay = 1;
			checkEmail.setImageDrawable(getResources().getDrawable(R.drawable.icon_check));
			break;
		case R.id.bt_find_password_next_step:
			// 下一步
			// 手机验证下一步操作
			if (verifyWay == 0) {
				handlePhoneCheck();
			} 
			// 邮件验证下一步操作
			else if (verifyWay == 1) {
				handleMailCheck();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 邮件验证逻辑
	 */
	private void handleMailCheck() {
		// With no network, nothing happens: no dialog is shown and no message is sent.
		if (NetworkManager.isNetworkAvailable(this)) {
			// 开启loading dialog
			Message msg = new Message();
			msg.what = R.id.doGetting;
			// The loading dialog is requested before the request is sent, and doSuccess or doError
			// later closes it.
			handler.sendMessage(msg);
			// The request carries the app id, client version and channel, plus the verified email
			// the reset mail goes to.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			map.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			map.put(AppConfig.channelKey, AppConfig.channelValue);
			map.put(AppConfig.emailKey, email);
			EmailCheckParser mailParser = new EmailCheckParser(this);
			// The JSON-RPC method name is passed along with the URL, and EmailCheckParser handles
			// the reply.
			AspireUtils.loadUrl(this, "https://app.example/app-proxy/jsonrpc/email.pwd.reset.send", map, "email.pwd.reset.send", mailParser);
		}
	}

	/**
	 * 下一步获取验证码逻辑
	 */
	private void handlePhoneCheck() {
		if (NetworkManager.isNetworkAvailable(this)) {
			// 开启loading dialog
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			map.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			map.put(AppConfig.channelKey, AppConfig.channelValue);
			// Same request fields as the email path, but keyed by the verified phone number for
			// the SMS request.
			map.put(AppConfig.mobileKey, phone);
			PhoneCheckParser registerParser = new PhoneCheckParser(this);
			AspireUtils.loadUrl(this, "https://app.example/app-proxy/jsonrpc/sms.pwd.find.send", map, "sms.pwd.find.send", registerParser);
		}
	}
	
	
	/**
	 * 处理接口 Handler
	 */
	private void dataHandler() {
		// A Handler built without a Looper uses the thread that creates it, here the main thread
		// in onCreate, so the dialog and toast calls from parser messages run on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 取号出错
				case R.id.doError:
					Validate.closeLoadingDialog();
					// A message with no object gets the generic send-failure toast; otherwise the
					// object is cast to ErrorInfo, which handles its own error code.
					if (null != msg.obj) {
						ErrorInfo info = (ErrorInfo) msg.obj;
						info.processErrorCode(LoginSelectVerifyWayActivity.this);
					} else {
						Validate.Toast(LoginSelectVerifyWayActivity.this, getResources().getString(R.string.verifySendFail));
					}
					break;
				// 获取信息中
				case R.id.doGetting:
					Validate.creatLoadingDialog(LoginSelectVerifyWayActivity.this, getResources().getString(R.string.verifynow));
					break;
				// 取号成功
				case R.id.doSuccess:
					// Success only closes the dialog, because the parser has already started the
					// next screen.
					Validate.closeLoadingDialog();
					break;
				default:
					break;
				}
			}
		};

	}
	
	/**
	 * @describe 邮件验证结果分析
	 */
	class EmailCheckParser extends HttpJsonParser {
		Context context;
		public EmailCheckParser(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected boolean parseJsonData(JsonStreamReader jsonReader, String reason, boolean fromcache) throws UniformErrorException {
			EmailVerifyCodeInfo emailInfo = new EmailVerifyCodeInfo();
			// A read failure is only printed, and the code goes on with whatever fields were
			// filled, so a missing result falls into the error branch.
			try {
				jsonReader.readObject(emailInfo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Success needs both a result and a true state; a missing result or a false state
			// sends doError.
			if (null != emailInfo.result &&  false != emailInfo.result.state) {
				// The email verification screen is started without extras.
				Intent nextIntent = new Intent(LoginSelectVerifyWayActivity.this,LoginEmailVerifyActivity.class);
				startActivity(nextIntent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				Message msg = new Message();
				msg.what = R.id.doSuccess;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = R.id.doError;
				// The object is attached only when the reply has an error, so with no error the
				// Handler shows the generic toast.
				if (emailInfo.error != null) { // 异常提示
					msg.obj = emailInfo;
				}
				handler.sendMessage(msg);
			}
			return true;
		}
	}

	class PhoneCheckParser extends HttpJsonParser {
		Context context;

		public PhoneCheckParser(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected boolean parseJsonData(JsonStreamReader urlReader, String url, boolean fromCache) throws UniformErrorException {
			RegisterInfo registerInfo = new RegisterInfo();
			try {
				urlReader.readObject(registerInfo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Success here depends only on a result being present, with no state check, unlike the
			// email parser.
			if (null != registerInfo.result) {
				validateCode = registerInfo.result.validateCode;
				Intent nextIntent = new Intent(LoginSelectVerifyWayActivity.this, LoginPhoneVerifyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(AppConfig.phoneNumberKey, userName);
				// The user name and the code from the reply go to LoginPhoneVerifyActivity in its
				// extras.
				bundle.putString(AppConfig.validateCodeKey, validateCode);
				nextIntent.putExtras(bundle);
				startActivity(nextIntent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				Message msg = new Message();
				msg.what = R.id.doSuccess;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = R.id.doError;
				// The reply is always attached, so a phone failure never gets the generic toast.
				msg.obj = registerInfo;
				handler.sendMessage(msg);
			}
			return false;
		}
	}
}
