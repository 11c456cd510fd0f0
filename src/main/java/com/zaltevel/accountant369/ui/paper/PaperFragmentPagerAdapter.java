/*
 * Serves a ready-made fragment list to a pager: getItem returns the entry at the position and
 * getCount the list size, so the constructor's list alone decides the pages and their order.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

import java.util.ArrayList;
import java.util.List;

public class PaperFragmentPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	List<Fragment> fragments = new ArrayList<Fragment>();
	List<ExamloadPaperInfo.Question> questions;

	public PaperFragmentPagerAdapter(Context context, FragmentManager fm,
			List<Fragment> list) {
		super(fm);
		this.fragments = list;
	}

	@Override
	public Fragment getItem(int postions) {
		// Logs each requested position, then returns that entry; a position outside the list
		// throws from List.get.
		LogUtil.error("StudentPaperActivity", "==========ps:" + postions);
		return fragments.get(postions);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
