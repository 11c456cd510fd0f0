/*
 * Builds a centred upgrade dialog that neither a back press nor an outside touch can dismiss. show
 * sets the activity, creates and shows the window, looks up the views and only then fills them, so
 * fillContent always sees the current views. Every clickable area gets the same caller-supplied
 * listener. The no-argument constructor leaves all fields unset until show is called.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;

import java.util.List;

public class UpgradeDialog implements Skinnable{

	public Activity activity;
	public Dialog dialog;
	public List<String> items;
	public TextView titleView;
	public TextView contentView;
	public LinearLayout oneButtonLayout;
	public LinearLayout twoButtonLayout;
	public LinearLayout leftLayout;
	public LinearLayout rightLayout;
	public TextView forceUpgradeView;
	public TextView leftTextView;
	public TextView rightTextView;
	
	public UpgradeDialog(){}
	
	public UpgradeDialog(Activity activity, int type, int title, String content,
			int kind, int isForce, int leftString, int rightString, View.OnClickListener clickListener){
		this.show(activity, type, title, content, kind, isForce, leftString, rightString, clickListener);
	}
	
	/**
	 * The window spans the display's width. With both cancel flags false, only code holding the
	 * dialog can close it.
	 */
	private void createDialog(){
		View rootView = activity.getLayoutInflater().inflate(
				R.layout.dialog_upgrade_version, null);
		dialog = new Dialog(activity, R.style.Theme_dialog);
		android.view.ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				activity.getWindowManager().getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(rootView, param);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}
	
	/**
	 * title, isForce, leftString and rightString are string resource ids, because they go to
	 * setText(int). The shown dialog is returned so the caller can dismiss it.
	 */
	public Dialog show(Activity activity, int type, int title, String content,
			int kind, int isForce, int leftString, int rightString, View.OnClickListener clickListener) {
		this.activity = activity;
		createDialog();
		//components init
		titleView = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		contentView = (TextView)dialog.findViewById(R.id.tv_update_content);
		oneButtonLayout = (LinearLayout)dialog.findViewById(R.id.ll_one_button);
		twoButtonLayout = (LinearLayout)dialog.findViewById(R.id.ll_two_button);
		leftLayout = (LinearLayout)dialog.findViewById(R.id.ll_left);
		rightLayout = (LinearLayout)dialog.findViewById(R.id.ll_right);
		forceUpgradeView = (TextView)dialog.findViewById(R.id.tv_force_upgrade);
		leftTextView = (TextView)dialog.findViewById(R.id.tv_left);
		rightTextView = (TextView)dialog.findViewById(R.id.tv_right);
		//fill in data
		fillContent(type, title, content, kind, isForce, leftString, rightString);
		
		oneButtonLayout.setOnClickListener(clickListener);
		leftLayout.setOnClickListener(clickListener);
		rightLayout.setOnClickListener(clickListener);
		leftTextView.setOnClickListener(clickListener);
		rightTextView.setOnClickListener(clickListener);
		SkinRegistry.getInstance(dialog.getContext()).register(this);
		return dialog;
	}
	
	/**
	 * VERSION_MUST_UPDATE shows only the one-button row, and any other type shows the two-button
	 * row. The force, left and right texts are applied only for ids above zero, so leftString 0
	 * keeps the left label as inflated from the layout.
	 */
	private void fillContent(int type, int title, String content,
			int kind, int isForce, int leftString, int rightString){
		if(type == ConstParam.VERSION_MUST_UPDATE){
			oneButtonLayout.setVisibility(View.VISIBLE);
			twoButtonLayout.setVisibility(View.GONE);
		}else{
			oneButtonLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.VISIBLE);
		}
		titleView.setText(title);
		contentView.setText(content);
		if(isForce > 0){
			forceUpgradeView.setText(isForce);
		}
		if(leftString > 0){
			leftTextView.setText(leftString);
		}
		if(rightString > 0){
			rightTextView.setText(rightString);
		}
	}

	@Override
	public void setSkin() {
		
	}
	

}
