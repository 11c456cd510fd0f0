/*
 * Builds the teacher side menu from the same layout the student menu uses, hiding the three fixed
 * rows and showing the organisation list instead. The list's adapter wraps organList, and both the
 * item click listener and the user info handler are given this fragment. The base class's
 * loadUserInfo and receiver fill the avatar and nickname.
 */
package com.zaltevel.accountant369.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.adapter.OrganAdapter;
import com.zaltevel.accountant369.ui.common.BaseSlidingMenuFragment;
import com.zaltevel.accountant369.ui.model.UserInfo;

import app.api.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Teacher side menu: the avatar and nickname, then the teacher's organisations (schools and
 * private classes), loaded with the user info. Picking one shows its home page. The settings row
 * below opens the settings screen.
 */
public class SlidingMenuFragmentTeacher extends BaseSlidingMenuFragment {

	public static final String TAG = "SlidingMenuFragmentTeacher";

	UserInfo userInfo;
	/**
	 * The field is final and the adapter holds this same list, so entries are changed in place
	 * rather than the list being replaced.
	 */
	final List<UserInfo.Organs> organList = new ArrayList<UserInfo.Organs>();
	BaseAdapter adapter;

	public static Fragment newInstance(int index) {
		SlidingMenuFragmentTeacher f = new SlidingMenuFragmentTeacher();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sliding_menu, container, false);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_menu_avatar);
		nicknameView = (TextView) rootView.findViewById(R.id.tv_menu_nickname);
		// The three fixed item rows are hidden because teachers pick from the organisation list
		// instead.
		rootView.findViewById(R.id.ll_menu_first).setVisibility(View.GONE);
		rootView.findViewById(R.id.ll_menu_second).setVisibility(View.GONE);
		rootView.findViewById(R.id.ll_menu_third).setVisibility(View.GONE);
		ListView organListView = (ListView) rootView.findViewById(R.id.lv_menu_organ);
		organListView.setVisibility(View.VISIBLE);
		// The adapter is in place before the user info request below is sent.
		adapter = new OrganAdapter(getActivity(), organList);
		organListView.setAdapter(adapter);
		organListView.setOnItemClickListener(new TeacherMenuItemClickListener(this));
		rootView.findViewById(R.id.ll_menu_setting).setOnClickListener(new SettingMenuClickListener());

		loadUserInfo();
		registerUserInfoReceiver();
		// Requests the user info with the stored token; TeacherMenuHandler receives the result.
		UserApi.getInstance().getUserInfo(getActivity(), new TeacherMenuHandler(this),
				UserManager.getInstance(getActivity()).getToken());
		return rootView;
	}
}
