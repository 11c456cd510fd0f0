package com.zaltevel.accountant369.ui;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of the older side-menu header that SlideMenuHandler and SlideMenuReceiver update: the
 * avatar, loaded from the saved head image file headPicName, and the nickname.
 * The menus shown now (SlidingMenuFragment, SlidingMenuFragmentTeacher) use BaseSlidingMenuFragment.
 */
public class MainSlideMenuFragment extends Fragment {

	public static final String TAG = "MainSlideMenuFragment";

	String headPicName;
	ImageView avatarView;
	TextView nickNameView;
}
