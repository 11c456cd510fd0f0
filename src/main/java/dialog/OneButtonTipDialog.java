/*
 * Base for single-button tip boxes. show builds a fresh ConfirmDialog, looks up the title, content
 * and OK views, and then calls onConfirm before wiring the button. Subclasses therefore use
 * onConfirm to fill the views, not to react to a press; the OK button only closes the dialog.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;

public abstract class OneButtonTipDialog {

	public ConfirmDialog dialog;
	public TextView contentView;
	public TextView titleView;
	public Button okButton;
	public Activity activity = null;
	View.OnClickListener clickListener = new OkClickListener(this);

	public OneButtonTipDialog(Activity activity)
	{
		this.activity = activity;
	}
	
	public abstract void onConfirm();
    	
	public void show(Activity activity) {
		this.activity = activity;
		dialog = new ConfirmDialog(activity,R.layout.dialog_tip_box_one_button, R.style.Theme_dialog);
		contentView = (TextView) dialog.findViewById(R.id.tv_content);
		titleView = (TextView) dialog.findViewById(R.id.tv_title);
		okButton = (Button) dialog.findViewById(R.id.btn_ok);
		onConfirm();
		okButton.setOnClickListener(clickListener);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}
	
	public void close()
	{
		dialog.dismiss();
	}
}
