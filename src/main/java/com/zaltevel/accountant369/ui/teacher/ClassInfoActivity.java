/*
 * Shows one class: its name, invite code, taught subjects and its students. onCreate first reads
 * the classInfo and isAdmin extras plus the user token, and joins the subject names once. It then
 * builds listeners in setupSkin, which must happen before initViews attaches them to the views.
 * After that it binds the class data and requests the students through ClassApi, with
 * studentsHandler as the receiver. A broadcast receiver for subject changes is registered at the
 * end of onCreate and removed in onDestroy. applySkin restyles rows and dividers for the current
 * skin mode.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ClassApi;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.open.umeng.ShareManager;
import com.zaltevel.accountant369.ui.adapter.ClassStudentEditAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.model.StudentsInfo;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级信息
 * 
 */
public class ClassInfoActivity extends SkinableActivity {
	
	private static final String TAG = "ClassInfoActivity";
	
	/**
	 * User token from UserManager, passed as the user id in the student request.
	 */
	String userId;

	/**
	 * Decides whether the generate view is shown and is handed to the student adapter.
	 */
	boolean isAdmin;
	
	/**
	 * Activity results are forwarded to it only when it is non-null.
	 */
	ShareManager umengAgent;

	ClassInfo classInfo;

	BaseAdapter studentAdapter;
	
	/**
	 * Subject names joined once in readIntent and shown in subjectNamesView.
	 */
	String subjectNames;

	/**
	 * Built in setupSkin; initViews attaches them, so they must exist before it runs.
	 */
	public View.OnClickListener clickListener;
	public View.OnClickListener actionClickListener;
	public AdapterView.OnItemClickListener itemClickListener;

	private TextView classNameView;
	TextView inviteCodeView;
	private TextView shareView;
	private TextView generateView;
	private Button stopClassButton;
	private LinearLayout subjectLayout;
	private LinearLayout classInfoLayout;
	TextView subjectNamesView;
	private ImageView subjectArrowView;

	private ListView studentListView;
	TextView studentNumView;

	/**
	 * Shared with the student adapter created in createAdapter.
	 */
	List<StudentsInfo> students = new ArrayList<StudentsInfo>();
	
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy; the two calls must stay
	 * paired.
	 */
	private BroadcastReceiver modifySubjectReceiver = new ClassInfoModifyReceiver(this);
	
	private void readIntent() {
		Intent intent = this.getIntent();
		classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
		isAdmin = intent.getBooleanExtra("isAdmin", false);

		userId = UserManager.getInstance(this).getToken();
		
		// Requires the classInfo extra, since its subjectIds are read here straight away; names
		// are joined with "、".
		subjectNames = BasicDataCache.joinSubjectNames(this, classInfo.subjectIds, "、");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_class_info);
		
		readIntent();
		
		// Must run before initViews, or the list and buttons would get null listeners.
		setupSkin();

		initViews();
		
		// Asynchronous; the adapter and views already exist, so the result has somewhere to go.
		loadStudents();
		
		registerModifyReceiver();
	}
	
	public void setupSkin() {
		// 构造相关事件监听对象
		clickListener = new ClassInfoEmptyClickListener(this);
		actionClickListener = new ClassInfoActionClickListener(this);
		itemClickListener = new StudentItemClickListener(this);
	}

	private void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, R.string.class_info);
		TopBarHelper.hideRight(this);
		
		classNameView = (TextView) findViewById(R.id.tv_class_name);
		inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
		shareView = (TextView) findViewById(R.id.tv_share);
		generateView = (TextView) findViewById(R.id.tv_generate);
		stopClassButton = (Button) findViewById(R.id.btn_stop_class);

		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
		classInfoLayout = (LinearLayout) findViewById(R.id.ll_class_info);
		subjectNamesView = (TextView) findViewById(R.id.tv_subject_names);
		subjectArrowView = (ImageView) findViewById(R.id.iv_subject_right);

		studentListView = (ListView) findViewById(R.id.lv_student_list);
		studentNumView = (TextView) findViewById(R.id.tv_student_num);

		// The stop-class button is always hidden on this screen.
		stopClassButton.setVisibility(View.GONE);

		studentAdapter = createAdapter();
		studentListView.setAdapter(studentAdapter);

		studentListView.setOnItemClickListener(itemClickListener);
		shareView.setOnClickListener(actionClickListener);
		generateView.setOnClickListener(actionClickListener);
		subjectLayout.setOnClickListener(actionClickListener);

		bindData();
	}

	private void bindData() {
		classNameView.setText(classInfo.className);

		// Without an invite code the code text is blanked and sharing is hidden.
		if (StringUtils.isEmpty(classInfo.inviteCode)) {
			inviteCodeView.setText("");
			shareView.setVisibility(View.GONE);
		} else {
			// Shown as the invite_code string, ": " and the code, e.g. a code ABC12 becomes
			// "<label>: ABC12".
			inviteCodeView.setText(getResources().getString(R.string.invite_code) + ": " + classInfo.inviteCode);
			shareView.setVisibility(View.VISIBLE);
		}

		if (isAdmin) {
			generateView.setVisibility(View.VISIBLE);
		} else {
			generateView.setVisibility(View.GONE);
		}

		subjectArrowView.setVisibility(View.VISIBLE);
		subjectNamesView.setText(subjectNames);
	}

	/**
	 * 设置学生列表adapter
	 * 
	 */
	private BaseAdapter createAdapter() {
		// Sets the field as well as returning it; initViews assigns the same object again.
		studentAdapter = new ClassStudentEditAdapter(this, students, isAdmin);
		return studentAdapter;
	}

	private void loadStudents(){
		ClassApi.getInstance().getStudentsByClass(this, studentsHandler, userId, classInfo.classId);
	}
	
	@Override
	protected void applySkin() {
		int skinId = SkinManager.getInstance(this).getMode();
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);
		
		// Background resources are looked up by name for the active skin mode.
		subjectLayout.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_list_item"));
		classInfoLayout.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_list_item"));
		studentListView.setDivider(new ColorDrawable(getResources().getColor(SkinResources.getResId(skinId, "line_color_main"))));
		studentListView.setDividerHeight(1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 111 reloads the student list before the normal result handling runs.
		if (requestCode == 111) {
			loadStudents();
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (umengAgent != null ) {
			umengAgent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration in onCreate.
		unregisterModifyReceiver();
		super.onDestroy();
	}
		
	/**
	 * Field initializers run at construction, so this handler exists before onCreate calls
	 * loadStudents.
	 */
	Handler studentsHandler = new StudentListHandler(this);	

	Handler exitHandler = new InviteCodeHandler(this);
	
	private void registerModifyReceiver(){
		IntentFilter filter = new IntentFilter();
		// Only broadcasts carrying exactly this action string reach modifySubjectReceiver.
		filter.addAction("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT");
		registerReceiver(modifySubjectReceiver, filter);
	}
	
	private void unregisterModifyReceiver(){
		unregisterReceiver(modifySubjectReceiver);
	}
}
