/*
 * Square tab fragment. onCreateView first runs initActivity, which sets the selected bottom tab
 * id, user id, certificate id and an initial page of 3. It then binds the ranking row and customer
 * service icon to one click listener and requests pager ads through the base class handler.
 * onActivityCreated hides the back and right title buttons and sets an empty title.
 */
package com.zaltevel.accountant369.ui.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.api.AdvertApi;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import android.support.annotation.Nullable;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.common.BaseOpFragment;

/**
 * 广场
 *
 */
public class SquareFragment extends BaseOpFragment {
    private LinearLayout rankingLayout;
    private ImageView customServiceIcon;

    public String userId = "";
    private int gradeId = 1;

    /**
     * position is ignored; every call returns a new, argument-free fragment.
     */
    public static Fragment newInstance(int position) {
        return new SquareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_square, null);
        // initActivity must run before setupPager, because requestAds reads the userId and gradeId
        // it fills in.
        initActivity();
        bindViews(view);
        setupPager();
        return view;
    }

    @Override
    protected void initActivity() {
        super.initActivity();
        selectedTabId = R.id.ll_bottom_square;
        userId = String.valueOf(UserManager.getInstance(activity).getUserId());
        // Replaces the field's default of 1 with the current certificate id.
        gradeId = UserManager.getInstance(context).getCertId();
        initialPage = 3;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TitleBarHelper.hideBack(activity);
        TitleBarHelper.showTitle(activity, "");
        TitleBarHelper.hideRightButtons(activity);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        rankingLayout = (LinearLayout) rootView.findViewById(R.id.ll_ranking);
        customServiceIcon = (ImageView) rootView.findViewById(R.id.iv_custom_service);
        rankingLayout.setOnClickListener(clickListener);
        customServiceIcon.setOnClickListener(clickListener);
    }

    public void setupPager() {
        AdvertApi.getInstance().requestAds(activity, handler, userId, gradeId, true);
    }

    /**
     * A field initializer runs at construction, so the listener already exists when bindViews
     * attaches it.
     */
    View.OnClickListener clickListener = new SquareClickListener(this);
}
