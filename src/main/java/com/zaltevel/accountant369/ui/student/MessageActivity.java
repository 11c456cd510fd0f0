/*
 * Hosts a message centre with two tabs, notifications and trades, in a FragmentTabHost. onCreate
 * sets the layout, then initSkin fills the parallel fragmentClasses and tabTitles arrays.
 * loadArguments then styles the title bar and adds one tab per array entry. This order matters
 * because loadArguments reads both arrays.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.base.YsFragmentActivity;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.fragment.NotificationFragment;
import com.zaltevel.accountant369.ui.fragment.TradeFragment;

public class MessageActivity extends YsFragmentActivity {

    /**
     * fragmentClasses and tabTitles are parallel arrays: entry i of each describes tab i, so both
     * must have the same length.
     */
    private Class fragmentClasses[];
    private String tabTitles[];
    protected FragmentTabHost tabHost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initSkin();
        loadArguments(savedInstanceState);
    }


    @Override
    protected void initSkin() {

        Class classes[] = {NotificationFragment.class, TradeFragment.class};
        String titles[] = {getResources().getString(R.string.notification), getResources().getString(R.string._trade)};
        fragmentClasses = classes;
        tabTitles = titles;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadArguments(Bundle savedInstanceState) {

        TitleBarHelper.applySkin(this);
        TitleBarHelper.showTitle(this, R.string.message_center);
        TitleBarHelper.initBarActions(this);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // setup must be called before addTab, and tab content is placed in
        // android.R.id.tabcontent.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(R.color.transparent);

        for (int i = 0; i < fragmentClasses.length; i++) {
            // Each tab's tag is its title, and its indicator is a custom view built by
            // createTabView.
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(spec, fragmentClasses[i], null);
        }
        // The strip is switched off only after all tabs have been added.
        tabHost.getTabWidget().setStripEnabled(false);

    }

    /**
     * Inflates one view_tab_item layout and sets only its title text from tabTitles at the given
     * index, which must be within the array.
     */
    private View createTabView(int index) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = null;
        view = inflater.inflate(R.layout.view_tab_item, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab_item);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_tab_item);

        tvTitle.setText(tabTitles[index]);
        return view;

    }
}
