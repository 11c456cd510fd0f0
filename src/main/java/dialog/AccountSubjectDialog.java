/*
 * Shows a full-width, top-anchored list of child accounting subjects through a caller-supplied
 * adapter, wiring the caller's listeners to the close and back controls and to the rows.
 * showSubjects stores the adapter and listeners before inflating, because initViews and applySkin
 * read those fields. The window shown is the separate Dialog in the dialog field, so dismiss() and
 * the returned Dialog act on it. setSubjectName takes effect only once showSubjects has looked up
 * the name view.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.AccountBasicChildSubjectAdapter;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.List;

public class AccountSubjectDialog extends Dialog{
	
	/**
	 * The window actually shown; each showSubjects call replaces it, and dismiss() closes it.
	 */
	Dialog dialog;
	List<BasicDataInfo.AccountBasicChildSubject> subjects;
	TextView subjectName;
	public TextView titleView;
	View.OnClickListener clickListener;
	AdapterView.OnItemClickListener itemClickListener;
	AccountBasicChildSubjectAdapter adapter;
	public Context context;
	View rootView;
	FrameLayout topBar;
	LinearLayout subjectNameBg;
	LinearLayout listBg;
	View titleLine;
	View borderLine;
	ListView listView;
	private int skinType;
	public AccountSubjectDialog(Context context) {
		super(context);
	}
	
	/**
	 * context must be an Activity, because the inflater, window manager and decor view are all
	 * reached through a cast; any other Context throws ClassCastException.
	 */
	public Dialog showSubjects(Context context, 
			List<BasicDataInfo.AccountBasicChildSubject> subjects, AccountBasicChildSubjectAdapter adapter, 
			android.view.View.OnClickListener clickListener, AdapterView.OnItemClickListener itemListener) {
		this.context = context;
		this.subjects = subjects;
		this.clickListener = clickListener;
		this.itemClickListener = itemListener;
		this.adapter = adapter;
		rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.page_acc_subject, null);
		dialog = new Dialog(context, R.style.Theme_dialog);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(((Activity)context).getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(rootView, param);
		dialog.setContentView(rootView);
		initViews(rootView);
		dialog.show();
		Window win = dialog.getWindow();
		dialog.show();
		// The top of the visible display frame is used as the status bar height. For example, a
		// 1920-pixel display with frame.top 72 gives a window 1848 pixels tall.
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
	        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	        lp.width = display.getWidth();
	        lp.height = display.getHeight() - statusBarHeight; // 得到 屏幕高度 -状态栏的高度

	        dialog.getWindow().setAttributes(lp);
		win.setGravity(Gravity.TOP);
		return dialog;
	}
	
	/**
	 * Runs after the listener and adapter fields are set. applySkin must follow every skinned
	 * lookup, since it dereferences each of those views.
	 */
	private void initViews(View parentView){
		subjectName = (TextView)parentView.findViewById(R.id.tvSubjectName);
		Button cancel = (Button) parentView.findViewById(R.id.btn_close);
		ImageView back = (ImageView) parentView.findViewById(R.id.btn_back);
		listView = (ListView) parentView.findViewById(R.id.lv_acc_subject);
		
		cancel.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		topBar = (FrameLayout) parentView.findViewById(R.id.lt_ex_top_bar);
		subjectNameBg = (LinearLayout)parentView.findViewById(R.id.tvSubjectName_bgll);
		listBg = (LinearLayout)parentView.findViewById(R.id.lv_acc_subject_bgll);
		titleLine = parentView.findViewById(R.id.title_line);
		borderLine = parentView.findViewById(R.id.border_line);
		applySkin();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Before showSubjects runs, subjectName is null, so the text is dropped rather than kept for
	 * later.
	 */
	public void setSubjectName(String s){
		if(subjectName != null){
			subjectName.setText(s);
		}
	}
	
	@Override
	public void dismiss(){
		dialog.dismiss();
	}
	
	/**
	 * Reads the saved skin mode once and maps logical names to mode-specific ids. The three panels
	 * share the list-item colour, while both lines and the divider share the main line colour.
	 */
	private void applySkin(){
		SkinBackground.applyBackground(rootView);
		skinType = SkinManager.getInstance(context).getSavedMode();
		topBar.setBackgroundResource(SkinResources
				.getResId(skinType, "bg_color_list_item"));
		subjectNameBg.setBackgroundResource(SkinResources
				.getResId(skinType, "bg_color_list_item"));
		listBg.setBackgroundResource(SkinResources
				.getResId(skinType, "bg_color_list_item"));
		titleLine.setBackgroundResource(SkinResources.getResId(skinType, "line_color_main"));
		borderLine.setBackgroundResource(SkinResources.getResId(skinType, "line_color_main"));
		
		listView.setDivider(new ColorDrawable(context.getResources().getColor(
				SkinResources.getResId(skinType, "line_color_main"))));
		// setDividerHeight takes pixels, so the divider is one pixel thick at any density.
		listView.setDividerHeight(1);
	}

}
