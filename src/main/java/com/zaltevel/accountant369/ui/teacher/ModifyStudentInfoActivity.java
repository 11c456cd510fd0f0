/*
 * Edits one student's name and number. Despite its name, setupSkin reads the class id, student
 * uid, name and number extras and the user token. createListeners builds the save listener, and
 * initViews puts it on the top bar and fills the two inputs with the current values. saveHandler
 * receives the save result.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

public class ModifyStudentInfoActivity extends SkinableActivity {
	
	private static final String TAG = "ModifyStudentInfoActivity";
	
	public View.OnClickListener saveClickListener;
	
	/**
	 * Read from the intent in setupSkin; package-private so same-package classes can use them.
	 */
	String classId;
	String studentUid;
	String studentName;
	String studentNo;
	String userId;
	
	private LinearLayout nameLayout;
	private LinearLayout noLayout;
	
	EditText nameInput;
	EditText noInput;
	
	private View dividerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_student_info);
		
		// Must run first, since bindData in initViews shows studentName and studentNo.
		setupSkin();
		// The save listener must exist before initViews gives it to the top bar.
		createListeners();
		initViews();
		afterInit();
		
	}
	
	private void setupSkin() {
		Intent intent = this.getIntent();
		classId = intent.getStringExtra("classId");
		studentUid = intent.getStringExtra("studentUid");
		studentName = intent.getStringExtra("studentName");
		studentNo = intent.getStringExtra("studentNo");
		
		userId = UserManager.getInstance(this).getToken();
	}

	private void createListeners(){
		saveClickListener = new SaveStudentInfoClickListener(this);
	}
	
	private void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, R.string.modify_student_info);
		TopBarHelper.setRightText(this, R.string.save, saveClickListener);
		
		nameInput = (EditText)findViewById(R.id.et_student_name);
		noInput = (EditText)findViewById(R.id.et_student_no);
		nameLayout = (LinearLayout)findViewById(R.id.ll_student_name);
		noLayout = (LinearLayout)findViewById(R.id.ll_student_no);
		dividerView = (View)findViewById(R.id.line);
		
		bindData();
	}
	
	private void bindData(){
		// Missing extras log as "null"; setText with null shows an empty field.
		Log.v(TAG, String.format("%s : %s", studentName, studentNo));
		nameInput.setText(studentName);
		noInput.setText(studentNo);
	}

	/**
	 * Empty hook called at the end of onCreate.
	 */
	private void afterInit() {
		
	}
	
	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);
		
		int skinId = SkinManager.getInstance(this).getMode();
		nameLayout.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_list_item"));
		noLayout.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_list_item"));
		// The divider between the two rows takes the skin's line colour as its background.
		dividerView.setBackgroundResource(SkinResources.getResId(skinId, "line_color_main"));
		
	}
	
	/**
	 * Created at construction, before any save can be triggered from the top bar.
	 */
	Handler saveHandler = new ModifyStudentResultHandler(this);
}
