/*
 * Builds the three-row side menu view and wires each row to this fragment's click handler. It then
 * hands the row index from the arguments to the role subclass. newInstance always creates the
 * student subclass. setupItems, applyStyle and onItemSelected receive this fragment so they can
 * reach the public row icons, texts and backgrounds.
 */
package com.zaltevel.accountant369.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.BaseSlidingMenuFragment;
import com.zaltevel.accountant369.ui.menu.MenuFragmentStudent;

/**
 * Side menu with the user's avatar and nickname and three item rows. The subclass for the role
 * fills the rows, styles the selected one and handles a tap on a row. The settings row below
 * opens the settings screen.
 */
public abstract class SlidingMenuFragment extends BaseSlidingMenuFragment implements View.OnClickListener {

	public static final String TAG = "SlidingMenuFragment";

	/**
	 * These are public so the role subclass can set icons, texts and backgrounds; they stay null
	 * until onCreateView has run.
	 */
	public ImageView firstIcon, secondIcon, thirdIcon;
	public TextView firstText, secondText, thirdText;
	public View firstBackground, secondBackground, thirdBackground;

	/**
	 * The student menu with row index (0..2, the subject) selected.
	 */
	public static Fragment newInstance(int index) {
		// The concrete class is fixed to the student menu here; the index travels in the arguments
		// and is read back in onCreateView.
		SlidingMenuFragment f = new MenuFragmentStudent();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	public abstract void setupItems(SlidingMenuFragment view, int index);

	public abstract void applyStyle(SlidingMenuFragment view, int index);

	public abstract void onItemSelected(SlidingMenuFragment view, int index);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sliding_menu, container, false);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_menu_avatar);
		nicknameView = (TextView) rootView.findViewById(R.id.tv_menu_nickname);
		firstBackground = rootView.findViewById(R.id.ll_menu_first);
		secondBackground = rootView.findViewById(R.id.ll_menu_second);
		thirdBackground = rootView.findViewById(R.id.ll_menu_third);
		firstIcon = (ImageView) rootView.findViewById(R.id.iv_menu_first);
		secondIcon = (ImageView) rootView.findViewById(R.id.iv_menu_second);
		thirdIcon = (ImageView) rootView.findViewById(R.id.iv_menu_third);
		firstText = (TextView) rootView.findViewById(R.id.tv_menu_first);
		secondText = (TextView) rootView.findViewById(R.id.tv_menu_second);
		thirdText = (TextView) rootView.findViewById(R.id.tv_menu_third);
		firstBackground.setOnClickListener(this);
		secondBackground.setOnClickListener(this);
		thirdBackground.setOnClickListener(this);
		rootView.findViewById(R.id.ll_menu_setting).setOnClickListener(new SettingMenuClickListener());

		// The views are looked up first because setupItems and loadUserInfo work on them; with no
		// arguments the first row (0) is used.
		setupItems(this, getArguments() == null ? 0 : getArguments().getInt("index"));
		loadUserInfo();
		registerUserInfoReceiver();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Maps the tapped row to its index: firstBackground gives 0, secondBackground gives 1, and
		// any other view gives 2. That last case covers thirdBackground, since onCreateView
		// registers this listener on only these three views.
		onItemSelected(this, v == firstBackground ? 0 : v == secondBackground ? 1 : 2);
	}
}
