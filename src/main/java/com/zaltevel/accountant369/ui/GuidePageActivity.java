/*
 * onCreate first registers the client, then reads the first-launch flag. On a later launch it
 * picks login or the main screen from the saved token and finishes. On the first launch it builds
 * one page and one dot per entry in guide_page_texts and keeps the dots in dotImages, which
 * onPageSelected recolours. The login button is handled by GuidePageLoginClickListener.
 */
package com.zaltevel.accountant369.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import app.api.ClientApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher. Registers the device with the server, then on the first launch shows the guide pages
 * and a login button; on later launches it goes straight to the main page when a session is
 * saved, otherwise to login.
 */
public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener {

	private final List<ImageView> dotImages = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reply (the device id) is not used by the app, so it goes to a plain handler.
		ClientApi.getInstance().registerClient(getApplicationContext(), new Handler());

		// The flag defaults to true, so a missing preference counts as a first launch; nothing in
		// this class sets it to false.
		boolean firstIn = getSharedPreferences(AppConfig.welcomePrefKey, Context.MODE_PRIVATE)
				.getBoolean(AppConfig.isFirstInKey, true);
		if (!firstIn) {
			Intent intent;
			// An empty or null token means there is no saved session.
			if (TextUtils.isEmpty(UserManager.getInstance(this).getToken())) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, MainActivity.class);
				// This path passes userTypeKey 1 to MainActivity.
				intent.putExtra(AppConfig.userTypeKey, 1);
			}
			startActivity(intent);
			// finish removes the launcher from the back stack, so Back does not return to it.
			finish();
			return;
		}

		setContentView(R.layout.activity_guide_page);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.ll_guide_dot);
		List<View> pages = new ArrayList<View>();
		for (String text : getResources().getStringArray(R.array.guide_page_texts)) {
			View page = getLayoutInflater().inflate(R.layout.item_guide_page, pager, false);
			((TextView) page.findViewById(R.id.tv_guide_text)).setText(text);
			pages.add(page);
			ImageView dot = new ImageView(this);
			// Only the first dot starts selected, matching the pager's initial page 0.
			dot.setImageResource(dotImages.isEmpty() ? R.drawable.icon_viewpager_selsect
					: R.drawable.icon_viewpager_unselect);
			dot.setPadding(5, 0, 5, 0);
			dotImages.add(dot);
			dotLayout.addView(dot);
		}
		pager.setAdapter(new ViewPagerAdapter(pages, this));
		pager.setOnPageChangeListener(this);
		findViewById(R.id.btn_guide_login).setOnClickListener(new GuidePageLoginClickListener(this));
	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is reset on each call, so exactly one is selected. Positions line up because
		// pages and dots are added in the same loop.
		for (int i = 0; i < dotImages.size(); i++) {
			dotImages.get(i).setImageResource(i == position ? R.drawable.icon_viewpager_selsect
					: R.drawable.icon_viewpager_unselect);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
