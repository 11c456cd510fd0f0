/*
 * Binds the rows of an accounting-entry answer, either as one fill-in box or as a list of
 * debit/credit rows, each row backed by a string map in the caller's list. getView reads each
 * row's type, subject and value from its map. Radio listeners, a text watcher and a subject picker
 * dialog write edits straight back into that same map, so the caller's list holds the current
 * answers. The row count is kept in count, which add and del move in step with the list. Tapping a
 * row's subject opens a full-screen dialog that lists subjects parsed from a bundled JSON asset
 * and sends every tap to onClickSubject.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.AccSubjectInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterJobCqC extends BaseAdapter {

	public static String TAG = "AdapterJobCqC";

	/**
	 * Name tag of the subject last tapped in the picker, written by onClickSubject.
	 */
	String firstStr = "";

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Row data held by reference, so edits here are seen by the caller. Each map keeps one row's
	 * type under jobRecordTKey, subject under jobRecordSKey and value under jobRecordVKey.
	 */
	List<Map<String, String>> anwserSet = null;

	/**
	 * When true only row 0 is shown, as a single fill-in box, whatever the list size.
	 */
	private boolean isFill = false;

	private int jobID;

	private View.OnClickListener onClick = null;

	View.OnTouchListener onTouch = null;

	/**
	 * Editable mode: when false, the inputs are disabled and getView attaches no tags or
	 * listeners.
	 */
	private boolean isWork = false;

	AdapterAccSubject adapterAcc;

	/**
	 * Title of the picker dialog, showing the long name of the current subject level.
	 */
	TextView tvSubjectName;

	/**
	 * Label of the row being edited; the picked subject is written here when the dialog closes.
	 */
	TextView tvCurrentName;

	/**
	 * Rows reported to the ListView: 1 in fill mode, otherwise the list size at construction, then
	 * moved by add and del.
	 */
	private int count;

	Dialog dialog;

	/**
	 * Skin mode read once at construction; 1 selects grey night backgrounds and text, any other
	 * value the white ones.
	 */
	private int skinSelect;

	private SkinManager SkinSetting;

	public AdapterJobCqC(Context context, List<Map<String, String>> list, int jobID,
			View.OnClickListener onclick, View.OnTouchListener onTouch, boolean isFill, boolean isWork) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.anwserSet = list;

		this.onClick = onclick;
		this.onTouch = onTouch;

		this.isFill = isFill;
		this.isWork = isWork;
		this.jobID = jobID;

		if (isFill) {
			count = 1;
		} else {
			count = anwserSet.size();
		}

		SkinSetting = SkinManager.getInstance(mContext);
		skinSelect = SkinSetting.getSavedMode();

	}

	@Override
	public int getCount() {
		LogUtil.verbose(TAG, "getcount" + count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			LogUtil.verbose(TAG, "mOnFocusChangeListener=" + hasFocus);

			if (!hasFocus) {
				try {
					EditText view = (EditText) v;
					HashMap<String, String> maplist = (HashMap<String, String>) view
							.getTag();
					String info = view.getText().toString();
					if (!TextUtils.isEmpty(info)) {
						maplist.put(AppConfig.jobRecordVKey, info);
					}
					LogUtil.verbose(TAG, "maplist newinfo=" + info);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Every child view is looked up by id on each call, because no holder is stored on the
	 * inflated row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.verbose(TAG, "count" + count + "jobid" + jobID);
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_answer_secondary, null);
		}

		RadioButton rbtnLoan = (RadioButton) convertView
				.findViewById(R.id.radioLoan);
		RadioButton rbtnBorrow = (RadioButton) convertView
				.findViewById(R.id.radioBorrow);
		ImageButton btnAdd = (ImageButton) convertView
				.findViewById(R.id.btn_item_add);
		ImageButton btnDel = (ImageButton) convertView
				.findViewById(R.id.btn_item_del);
		LinearLayout ltSubject = (LinearLayout) convertView
				.findViewById(R.id.lt_item_acc_subject);
		LinearLayout ltContentR = (LinearLayout) convertView
				.findViewById(R.id.lt_item_job_r);
		LinearLayout ltContentRview = (LinearLayout) convertView
				.findViewById(R.id.lt_content_r_view);
		LinearLayout ltContentF = (LinearLayout) convertView
				.findViewById(R.id.lt_item_job_f);
		LinearLayout ltREt = (LinearLayout) convertView
				.findViewById(R.id.lt_item_acc_subject_value);
		LinearLayout ltFEt = (LinearLayout) convertView
				.findViewById(R.id.lt_item_acc_fill_value);

		EditText etSubjectValue = (EditText) convertView
				.findViewById(R.id.et_subjectValue);
		EditText etFillValue = (EditText) convertView
				.findViewById(R.id.et_fillValue);
		final TextView tvSubject = (TextView) convertView
				.findViewById(R.id.tv_acc_subject);

		if (skinSelect == 1) {
			ltSubject.setBackgroundResource(R.drawable.greyrounded_half_bg);
			ltREt.setBackgroundResource(R.drawable.greyrounded_half_bg);
			ltFEt.setBackgroundResource(R.drawable.greyrounded_half_bg);
			rbtnBorrow
					.setTextColor(mContext.getResources().getColor(R.color.color_Night_gray));
			rbtnLoan
					.setTextColor(mContext.getResources().getColor(R.color.color_Night_gray));
		} else {
			ltSubject.setBackgroundResource(R.drawable.whiterounded_half_bg);
			ltREt.setBackgroundResource(R.drawable.whiterounded_half_bg);
			ltFEt.setBackgroundResource(R.drawable.whiterounded_half_bg);
			rbtnBorrow
					.setTextColor(mContext.getResources().getColor(R.color.dark_text));
			rbtnLoan
					.setTextColor(mContext.getResources().getColor(R.color.dark_text));
		}

		// With count fixed at 1, only position 0 reaches this branch, so only the first map's
		// value is shown.
		if (isFill) {
			ltContentF.setVisibility(View.VISIBLE);
			String s = anwserSet.get(position).get(AppConfig.jobRecordVKey);
			etFillValue.setText(anwserSet.get(position).get(AppConfig.jobRecordVKey));
			ltContentR.setVisibility(View.GONE);
		} else {
			String blinfo = anwserSet.get(position).get(AppConfig.jobRecordTKey);
			LogUtil.verbose(TAG, "JOB_RECORD_TYPE(" + position + ")=" + blinfo);

			// Listeners are cleared before setChecked so that binding a recycled row does not fire
			// occl, which would write this row's type into the map of the row the view showed
			// before.
			rbtnBorrow.setOnCheckedChangeListener(null);
			rbtnLoan.setOnCheckedChangeListener(null);
			// A type equal to neither string leaves both buttons unchecked.
			if (mContext.getResources().getString(R.string.borrow)
					.equals(blinfo)) {
				rbtnBorrow.setChecked(true);
			} else {
				rbtnBorrow.setChecked(false);
			}

			if (mContext.getResources().getString(R.string.lorn).equals(
					blinfo)) {
				rbtnLoan.setChecked(true);
			} else {
				rbtnLoan.setChecked(false);
			}
			tvSubject.setText(anwserSet.get(position).get(AppConfig.jobRecordSKey));

			// Clearing the tag first makes any watcher already on this recycled box skip the map
			// write that setText triggers, because CTextWatcher writes only when the tag is a map.
			// In work mode the tag is set to this row's map again below.
			etSubjectValue.setTag(null);
			etSubjectValue.setText(anwserSet.get(position).get(AppConfig.jobRecordVKey));

			ltContentF.setVisibility(View.GONE);
			ltContentR.setVisibility(View.VISIBLE);

			// The first two rows always show their content with no add button. A later row shows
			// only the add button if it is last, or a delete button otherwise. For example, with
			// count 4: rows 0 and 1 are fixed, row 2 can be deleted, and row 3 shows only add.
			// With count 2 no add button appears.
			if (position < 2) {
				ltContentRview.setVisibility(View.VISIBLE);
				btnAdd.setVisibility(View.GONE);
				btnDel.setVisibility(View.INVISIBLE);
			} else if (position == count - 1) {
				ltContentRview.setVisibility(View.GONE);
				btnAdd.setVisibility(View.VISIBLE);
				btnDel.setVisibility(View.INVISIBLE);
			} else {
				ltContentRview.setVisibility(View.VISIBLE);
				btnAdd.setVisibility(View.GONE);
				btnDel.setVisibility(View.VISIBLE);
			}
		}

		if (isWork) {
			ltSubject.setTag(R.id.tag_job_id, jobID);
			rbtnBorrow.setTag(R.id.tag_job_id, jobID);
			rbtnLoan.setTag(R.id.tag_job_id, jobID);
			etFillValue.setTag(R.id.tag_job_id, jobID);
			etFillValue.setOnTouchListener(onTouch);
			// The plain tag is the row map that CTextWatcher writes into; the keyed tag carries
			// the job ID.
			etSubjectValue.setTag(anwserSet.get(position));
			etSubjectValue.setTag(R.id.tag_job_id, jobID);
			etSubjectValue.addTextChangedListener(new CTextWatcher(
					etSubjectValue));// 添加编辑内容变更监听器
			etSubjectValue.setOnTouchListener(onTouch);
			ltSubject.setOnTouchListener(onTouch);
			rbtnLoan.setOnTouchListener(onTouch);
			rbtnBorrow.setOnTouchListener(onTouch);
			rbtnLoan.setOnCheckedChangeListener(occl);
			rbtnBorrow.setOnCheckedChangeListener(occl);
			// The plain tag tells occl which button fired, and UserFor tells it which row.
			rbtnLoan.setTag("dai");
			rbtnBorrow.setTag("jie");
			rbtnLoan.setTag(R.id.UserFor, position);
			rbtnBorrow.setTag(R.id.UserFor, position);

			etFillValue.setEnabled(true);
			etSubjectValue.setEnabled(true);
			rbtnBorrow.setEnabled(true);
			rbtnLoan.setEnabled(true);

			// Add and delete share the caller's click listener, so each carries the job ID and row
			// position.
			btnAdd.setTag(R.id.tag_job_id, jobID);
			btnAdd.setTag(R.id.tag_answer_position, position);
			btnAdd.setOnClickListener(onClick);

			btnDel.setTag(R.id.tag_job_id, jobID);
			btnDel.setTag(R.id.tag_answer_position, position);
			btnDel.setOnClickListener(onClick);

			ltSubject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row is remembered before the dialog opens. On close, onClickSubject
					// writes the choice into currentP's map and into tvCurrentName.
					currentP = position;
					showDialog();
					tvCurrentName = tvSubject;
				}
			});
		} else {
			etFillValue.setEnabled(false);
			etSubjectValue.setEnabled(false);
			rbtnBorrow.setEnabled(false);
			rbtnLoan.setEnabled(false);
		}

		return convertView;
	}

	/**
	 * Appends a default row at the end of the list (type borrow, the choose-subject placeholder,
	 * value "0") and bumps count to match the new size.
	 */
	public void add(int position, HashMap<String, String> save) {
		count++;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(AppConfig.jobRecordTKey, mContext.getResources().getString(R.string.borrow));
		map.put(AppConfig.jobRecordSKey, mContext.getResources().getString(R.string.choose_subject));
		map.put(AppConfig.jobRecordVKey, "0");

		anwserSet.add(map);

		LogUtil.verbose(TAG, "add" + count);
	}

	/**
	 * Removes the map at position and lowers count so it stays equal to the list size. An
	 * out-of-range position makes List.remove throw.
	 */
	public void del(int position) {

		count--;
		anwserSet.remove(position);

		LogUtil.verbose(TAG, "del" + count);
	}

	private final class ViewHolder {

		private RadioButton rbtnLoan;

		private RadioButton rbtnBorrow;

		private ImageButton btnAdd;

		private ImageButton btnDel;

		private LinearLayout ltSubject;

		private LinearLayout ltContentR;

		private LinearLayout ltContentRview;

		private LinearLayout ltContentF;

		private EditText etSubjectValue;

		private EditText etFillValue;

		private TextView tvSubject;

		private LinearLayout ltREt;

		private LinearLayout ltFEt;
	}

	/**
	 * Row whose subject the open picker edits.
	 */
	int currentP = 0;

	/**
	 * mContext must be an Activity, or the casts below throw ClassCastException.
	 */
	private void showDialog() {

		// Resetting the pick makes closing without a choice take the plain-dismiss branch in
		// onClickSubject.
		mClazz = null;
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View layout = inflater.inflate(R.layout.page_acc_subject, null);

		dialog = new Dialog(mContext, R.style.Theme_dialog);

		dialog.setContentView(layout, new ViewGroup.LayoutParams(((Activity) mContext)
				.getWindowManager().getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setContentView(layout);

		initAccSubjectView(layout);
		dialog.show();

		Window window = dialog.getWindow();
		dialog.show();
		Rect frame = new Rect();
		((Activity) mContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the activity's visible frame is taken as the status bar height. For example,
		// a 1920-pixel-high display with a 72-pixel bar gives a 1848-pixel dialog at full width,
		// pinned to the top.
		int statusBarHeight = frame.top;

		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight() - statusBarHeight;
		window.setAttributes(p);
		dialog.getWindow().setGravity(
				Gravity.TOP);
	}

	private void initAccSubjectView(View v) {

		tvSubjectName = (TextView) v.findViewById(R.id.tvSubjectName);
		Button btnClose = (Button) v.findViewById(R.id.btn_close);
		ImageView btnBack = (ImageView) v.findViewById(R.id.btn_back);
		btnClose.setOnClickListener(onClickSubject);
		btnBack.setOnClickListener(onClickSubject);

		ListView lv = (ListView) v.findViewById(R.id.lv_acc_subject);

		FrameLayout layout = (FrameLayout) v.findViewById(R.id.lt_ex_top_bar);
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.tvSubjectName_bgll);
		LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.lv_acc_subject_bgll);
		View borderLine = (View) v.findViewById(R.id.border_line);
		try {

			// The whole subject tree is read as UTF-8 from the accsubject.json asset on every
			// open, then parsed with Gson into AccSubjectInfo.
			String json = AspireUtils.getInputStreamText(mContext.getAssets().open("accsubject.json"), "UTF-8");
			Gson gson;
			gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			if (json != null) {
				try {
					AccSubjectInfo acc = gson.fromJson(json, AccSubjectInfo.class);
					acc.rebuildParent();

					// Passing onClickSubject routes item taps, back and close through one handler.
					adapterAcc = new AdapterAccSubject(mContext, acc, onClickSubject, skinSelect);
					lv.setAdapter(adapterAcc);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Subject node last tapped; null means nothing was picked in this dialog.
	 */
	AccSubjectInfo.Clazz mClazz = null;

	/**
	 * Name of that node, copied into the row when the dialog closes.
	 */
	String tvCurrentinfo = null;

	View.OnClickListener onClickSubject = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_back:
				// False means there is no level to go back to, so the dialog closes. Otherwise the
				// title shows the new level's long name.
				boolean isback = adapterAcc.backSubject();
				if (!isback) {
					dialog.dismiss();
				} else {
					tvSubjectName.setText("" + adapterAcc.getLongName());
				}
				break;

			case R.id.btn_close:
				// Only a leaf node (null or empty children) is saved to the label and the row map.
				// Closing with nothing picked just dismisses the dialog, and a non-leaf pick keeps
				// the dialog open with a prompt.
				if (mClazz != null
						&& ((mClazz.children == null) || (mClazz.children.size() <= 0))) {
					try {
						tvCurrentName.setText(tvCurrentinfo);

						anwserSet.get(currentP)
								.put(AppConfig.jobRecordSKey, tvCurrentinfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				} else if (mClazz == null) {
					dialog.dismiss();
				} else {
					Toast.makeText(mContext, "请选择一个类型", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.lt_adapter_item:
				// The tapped row carries its node as plain tag, its index under
				// tag_answer_position and its name under tag_job_r_value.
				mClazz = (AccSubjectInfo.Clazz) v.getTag();
				int p = (Integer) v.getTag(R.id.tag_answer_position);
				firstStr = v.getTag(R.id.tag_job_r_value).toString();
				adapterAcc.selectSubject(p);

				tvSubjectName.setText("" + adapterAcc.getLongName());
				tvCurrentinfo = v.getTag(R.id.tag_job_r_value).toString();
				break;
			default:
				break;
			}

		}
	};

	public void updateChecked(String info) {
	}

	/**
	 * Only the button turning on writes: "jie" stores the borrow string and "dai" the lorn string,
	 * while the button turning off is ignored. Errors such as a missing UserFor tag are printed
	 * and dropped.
	 */
	CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			try {
				String tag = (String) buttonView.getTag();
				int index = (Integer) buttonView.getTag(R.id.UserFor);

				if (tag != null) {
					HashMap<String, String> maplist = (HashMap<String, String>) anwserSet
							.get(index);

					if (maplist != null) {

						if (tag.equals("jie") && isChecked) {
							maplist.put(AppConfig.jobRecordTKey, mContext.getResources()
									.getString(R.string.borrow));
						}

						if (tag.equals("dai") && isChecked) {
							maplist.put(AppConfig.jobRecordTKey, mContext.getResources()
									.getString(R.string.lorn));
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Copies the box text into the row map kept as the EditText's plain tag. Empty text is never
	 * stored, so clearing the box leaves the map's previous value.
	 */
	class CTextWatcher implements TextWatcher {

		EditText mEditText = null;

		public CTextWatcher(EditText editText) {
			mEditText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			// Here s is still the old text. afterTextChanged runs later and overwrites it with the
			// new text.
			HashMap<String, String> maplist = (HashMap<String, String>) mEditText
					.getTag();
			String info = s.toString();
			if (maplist != null && !TextUtils.isEmpty(info)) {
				maplist.put(AppConfig.jobRecordVKey, info);
			}
			LogUtil.verbose(TAG, "maplist before_newinfo=" + info);
		}

		@Override
		public void afterTextChanged(Editable s) {

			HashMap<String, String> maplist = (HashMap<String, String>) mEditText
					.getTag();
			String info = s.toString();
			if (maplist != null && !TextUtils.isEmpty(info)) {
				maplist.put(AppConfig.jobRecordVKey, info);
			}

			LogUtil.verbose(TAG, "maplist after_newinfo=" + info);
		}
	}
}
