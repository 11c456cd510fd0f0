/*
 * Base for two-button confirm boxes. show builds a fresh ConfirmDialog from the two-button layout,
 * lets setupContent fill the texts, then attaches one TwoButtonClickListener to both buttons and
 * shows the dialog. The left button closes it; the right button calls onConfirm, which must
 * dismiss the dialog itself if that is wanted. After showing, the object registers with the
 * SkinRegistry, and setSkin restyles the background and both lines from the current mode.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.Skinnable;

public abstract class TwoButtonTipDialog implements Skinnable{

	public ConfirmDialog dialog;
	public TextView contentView;
	public Button leftButton;
	public Button rightButton;
	public Activity activity = null;
	View.OnClickListener clickListener = new TwoButtonClickListener(this);

	public TwoButtonTipDialog(Activity activity)
	{
		this.activity = activity;
	}
	
	public abstract void setupContent();
	
	public abstract void onConfirm();		
    	
	public void show(Activity activity) {
		this.activity = activity;
		dialog = new ConfirmDialog(activity,R.layout.dialog_tip_box_two_button, R.style.Theme_dialog);
		contentView = (TextView) dialog.findViewById(R.id.tv_content);
		leftButton = (Button) dialog.findViewById(R.id.btn_left);
		rightButton = (Button) dialog.findViewById(R.id.btn_right);
		// setupContent runs after the lookups, so subclasses can rely on contentView and both
		// buttons being set, but before the listeners are attached and the dialog is shown.
		setupContent();
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		SkinRegistry.getInstance(dialog.getContext()).register(this);
	}
	
	public void close()
	{
		dialog.dismiss();
	}

	@Override
	public void setSkin() {
		LinearLayout background = (LinearLayout) dialog
				.findViewById(R.id.ll_main_layout);
		View line1 = dialog.findViewById(R.id.line1);
		View line2 = dialog.findViewById(R.id.line2);

		int mode = SkinManager.getInstance(dialog.getContext()).getMode();
		if (mode == 1) {
			background.setBackgroundResource(R.drawable.shape_bg_round_corner_night);
		} else {
			background.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
		}
		line1.setBackgroundResource(SkinResources.getResId(mode, "line_color_main"));
		line2.setBackgroundResource(SkinResources.getResId(mode, "line_color_main"));
	}
}
