/*
 * Collects feedback text and sends it through FeedbackApi, together with the user's token and
 * stored contact; feedbackHandler receives the result. onCreate builds the handler, then binds the
 * views. Tapping the frame around the text box focuses it and opens the keyboard. The confirm
 * button checks the content and contact before sending. showFeedbackDialog is package-visible: it
 * shows a custom alert whose agree row goes to FeedBackDialogClickListener.
 */
package com.zaltevel.accountant369.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.FeedbackApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

public class SettingFeedBackActivity extends SkinableActivity implements
		android.view.View.OnClickListener {
	EditText describeEdit;
	private LinearLayout frameLayout;
	private Button confirmButton;
	private TextView linkNameText;
	private String contact;
	/**
	 * Holds the user token, which is sent as the first data argument to addFeedback.
	 */
	String userId;
	String content;
	
	private LinearLayout mainLayout;
	private Handler feedbackHandler;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_feedback);
		initHandler();
		setupSkin();
	}

	private void setupSkin() {
		userId = UserManager.getInstance(this).getToken();
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, getString(R.string.feedback));
		mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		frameLayout = (LinearLayout) findViewById(R.id.lt_feedbackFrame);
		describeEdit = (EditText) findViewById(R.id.et_feedback_describe);
		linkNameText = (TextView) findViewById(R.id.link_name);
		confirmButton.setOnClickListener(this);
		frameLayout.setOnClickListener(this);
		// The contact field stays hidden; the contact that is sent comes from UserManager.
		linkNameText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.lt_feedbackFrame:
			// Focus is granted and requested before showSoftInput, because the keyboard opens only
			// for a view that has focus.
			describeEdit.setFocusable(true);
			describeEdit.setFocusableInTouchMode(true);
			describeEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) describeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(describeEdit, 0);
		break;
		case R.id.bt_confirm:
			// Content is trimmed, so text made only of whitespace counts as empty.
			content = describeEdit.getText().toString().trim();
			contact = linkNameText.getText().toString().trim();
			// This assignment replaces the value read from the hidden field, so the contact stored
			// in UserManager is what gets sent.
			contact = UserManager.getInstance(this).getContact();
			// Empty content shows feedback_no_null. Non-empty content with no stored contact shows
			// link_info. The request is sent only when both are present.
			if (!TextUtils.isEmpty(content)) {
				if (!TextUtils.isEmpty(contact)) {
					
					FeedbackApi.getInstance().addFeedback(
						SettingFeedBackActivity.this,
						feedbackHandler,
						userId,
						content,
						contact
					);
				} else {
					DialogUtils.showToastRes(SettingFeedBackActivity.this, R.string.link_info);
				}
			} else {
				DialogUtils.showToastRes(SettingFeedBackActivity.this, R.string.feedback_no_null);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void applySkin() {
		// Mode 1 picks the night drawables and any other mode the day ones; the top bar theme is
		// applied in both branches.
		if (SkinManager.getInstance(this).getSavedMode() == 1) {
			TopBarHelper.applyTopBarTheme(this);
			mainLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
			describeEdit.setBackgroundResource(R.drawable.shape_round_corner_night);
			linkNameText.setBackgroundResource(R.drawable.shape_round_corner_night);
		} else {
			TopBarHelper.applyTopBarTheme(this);
			mainLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
			describeEdit.setBackgroundResource(R.drawable.shape_round_corner_day);
			linkNameText.setBackgroundResource(R.drawable.shape_round_corner_day);
		}
	}
	
	final void showFeedbackDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show runs before setContentView, so the custom layout replaces the content the alert
		// builds when it is first shown.
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.feedback_dialog);
		LinearLayout agree = (LinearLayout) window.findViewById(R.id.lt_agree);
		
		agree.setOnClickListener(new FeedBackDialogClickListener(
			SettingFeedBackActivity.this,
			dialog
		));
	}
	
	private void initHandler(){
		feedbackHandler =new FeedBackHandler(this);
	}
}
