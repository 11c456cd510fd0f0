/*
 * Second step of setting up an exercise: it lists the chapters of the chosen subject in an
 * expandable list. setupSkin copies the values carried over from the first step (class ids,
 * subject, name and times) into package-visible fields, where SelectChapterNextClickListener can
 * read them. It also loads the chapters before initViews builds the adapter. onViewsReady,
 * onDataReady and createAdapter are public, so a subclass can override them.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.adapter.ChapterExpandableAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.List;

/**
 * 选择练习章节
 */
public class SelectChapterListActivity extends SkinableActivity {
	String classId;
	List<String> classIds;
	String assignType;
	String exerciseName;
	int subjectId;
	long publishTime;
	long endTime;
	long publishAnswerTime;

    public LinearLayout headerLayout;
    public TextView tipText;
    public TextView descText;
    public ExpandableListView chapterList;
    public Button confirmButton;

    public BaseExpandableListAdapter chapterAdapter;
    /**
     * Because chapters is static, every instance shares one list, and each setupSkin overwrites it
     * with the chapters for its own subject.
     */
    private static List<BasicDataInfo.ChapterInfo> chapters = null;

    public View.OnClickListener confirmListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chapter_list);

        setupSkin();
        initListeners();
        initViews();
        onDataReady();

		ManageActivity.getInstance().addActivity(this);
    }

    public void setupSkin(){
        Intent i = getIntent();
        classId = i.getStringExtra("classId");
		// This is an unchecked cast, so the list is null if the extra is missing.
		classIds = (List<String>) i.getSerializableExtra("classIds");
        // A missing subject defaults to 0, and missing times default to 0.
        subjectId = i.getIntExtra("subjectId", 0);
        assignType = i.getStringExtra("CHAssignType");
        exerciseName = i.getStringExtra("exerciseName");
        publishTime = i.getLongExtra("publishTime", 0);
        endTime = i.getLongExtra("endTime", 0);
        publishAnswerTime = i.getLongExtra("publishAnswerTime", 0);

        // The chapters must be loaded here, before initViews calls createAdapter, or the adapter
        // would receive null.
        chapters = BasicDataCache.getChaptersBySubject(this, subjectId);
    }

	/**
	 * 初始化点击事件监听器
	 */
    public void initListeners(){
        confirmListener = new SelectChapterNextClickListener(this);
    }

	/**
	 * 初始化Views
	 */
    public void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, assignType);
		TopBarHelper.setRightText(this, getResources().getString(R.string._continue), confirmListener);

        tipText = (TextView) findViewById(R.id.tv_tip);
        descText = (TextView) findViewById(R.id.tv_desc);
        chapterList = (ExpandableListView) findViewById(R.id.elv_list);
        chapterAdapter = createAdapter();
        chapterList.setAdapter(chapterAdapter);
        // Passing null removes the default expand and collapse arrow from the groups.
        chapterList.setGroupIndicator(null);

        // This hook runs only after the adapter is attached, so an override can use chapterList
        // and chapterAdapter.
        onViewsReady();
    }

    /**
     * Empty by default. initViews calls it once the list is ready.
     */
    public void onViewsReady(){

    }

    /**
     * Empty by default. onCreate calls it after initViews and before the screen is registered.
     */
    public void onDataReady(){

    }

    /**
     * This method both stores the adapter in the field and returns it, and initViews assigns the
     * returned value to the same field again.
     */
    public BaseExpandableListAdapter createAdapter() {
        chapterAdapter = new ChapterExpandableAdapter(this, chapters);
        return chapterAdapter;
    }

	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(SelectChapterListActivity.this);
		SkinBackground.applyBackground(this);

		final int mode = SkinManager.getInstance(SelectChapterListActivity.this).getMode();
		// The divider takes the skin's line colour and is set to one pixel high.
		chapterList.setDivider(new ColorDrawable(getResources().getColor(SkinResources.getResId(mode, "line_color_main"))));
		chapterList.setDividerHeight(1);
	};

}
