/*
 * Lists strings in a dialog and writes the tapped one into a caller-given TextView, then
 * dismisses. show stores the activity, target view and items first, because
 * SubjectItemClickListener and CancelClickListener read those public fields at click time. Each
 * show builds a new ConfirmDialog and registers this object with the SkinRegistry as a Skinnable.
 */
package dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;
import com.zaltevel.accountant369.ui.adapter.SimpleListAdapter;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.Skinnable;

import java.util.List;

public class SelectSubjectDialog implements Skinnable{
	
	public ConfirmDialog dialog;
	public List<String> items;
	public ListView	listView;
	public TextView targetView;
	public Button cancelButton;
	public Activity activity;
	View.OnClickListener cancelListener = new CancelClickListener(this);
	AdapterView.OnItemClickListener itemListener = new SubjectItemClickListener(this);

	public void show(Activity activity, TextView targetView, List<String> items) {
		this.activity = activity;
		this.targetView = targetView;
		this.items = items;
		dialog = new ConfirmDialog(activity,R.layout.dialog_select_subject, R.style.Theme_dialog);
		listView = (ListView) dialog.findViewById(R.id.lv_list);
		cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		listView.setAdapter(new SimpleListAdapter(this.activity, items));
		// onInit runs after the adapter is set but before the listeners are attached and the
		// dialog is shown, so an override can adjust the list or dialog first.
		onInit();
		cancelButton.setOnClickListener(cancelListener);
		listView.setOnItemClickListener(itemListener);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		SkinRegistry.getInstance(dialog.getContext()).register(this);
		
	}
	
	//重写此方法做一些初始化的工作或自定义
	public void onInit() {
		
	}
	

	@Override
	public void setSkin() {
		LinearLayout background = (LinearLayout) dialog
				.findViewById(R.id.ll_main_layout);
		// Mode 1 picks the night-named background and any other mode the day one; the same mode
		// value selects the divider colour id.
		int mode = SkinManager.getInstance(dialog.getContext()).getMode();
		if (mode == 1) {
			background.setBackgroundResource(R.drawable.shape_bg_round_corner_night);
		} else {
			background.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
		}
		listView.setDivider(new ColorDrawable(activity.getResources()
				.getColor(
						SkinResources.getResId(mode, "line_color_main"))));
		listView.setDividerHeight(1);
	}
		

}
