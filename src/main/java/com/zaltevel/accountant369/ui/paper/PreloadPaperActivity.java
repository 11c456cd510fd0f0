/*
 * Paper screen that creates one PreloadPaperFragment per question up front and fills each page
 * only when it is selected. setupPagerAdapter builds the fragment list only while it is empty,
 * hands it to a PaperFragmentPagerAdapter, and runs the page listener once for the starting index.
 * The listener updates the header, bottom bar and answer card, records time outside analysis mode,
 * and calls loadPage on the selected fragment. It also requests more questions when a scroll
 * settles on the last page.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import popup.PaperSettingPopup;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.model.Question;

import java.util.ArrayList;

public class PreloadPaperActivity extends BasePaperActivity {

	private static final String TAG = "PreloadPaperActivity";
	
	Handler handler = new PreloadPaperHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_2);
		initSkin();
		initViews();
		loadNetData();
	}

	@Override
	protected void setupPagerAdapter() {
		//titlebar
		updateTopbar();
		//answer header
		updateQuestionHeader();
		//adapter
		if(fragments.size() <= 0){
			for (int i = 0; i < questions.size(); i++) {
				fragments.add(PreloadPaperFragment.newInstance((ArrayList<Question>) questions, 0, paperType, isShowAnalysis(), answerPublished));
			}
		}
		pagerAdapter = new PaperFragmentPagerAdapter(this, getSupportFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		// The listener is attached only afterwards, so it is called by hand once to set up the
		// starting page.
		myOnPageChangeListener.onPageSelected(currentIndex);
		contentPager.setOnPageChangeListener(myOnPageChangeListener);
		timingEnabled = true;
	}

	@Override
	protected void initSettingPopup() {
		if (settingPopup != null) {
    		hideSettingPopup();
    	} else {
    		settingPopup = new PaperSettingPopup(this, paperType, handler);
    		settingPopup.show();
    	}
	}
	
	@Override
	protected void applySkin() {
		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        	LogUtil.warn(TAG,"onPageSelected=" + position + " questionNum:" + questions.size());
            lastIndex = currentIndex;
        	currentIndex = position;
        	updateQuestionHeader();
            if (QuestionUtils.isChoiceQuestion(questions.get(currentIndex).questionType)) {
				setBottomVisibility(View.VISIBLE);
				// Unlike the lazy screen, this screen opens the answer card on every selected
				// choice question.
				showAnswerCard(currentIndex);
			} else{
				setBottomVisibility(View.GONE);
			}
            if(!isShowAnalysis()){
    			recordQuestionTime();
			}
			if (questions != null && currentIndex < questions.size() - 1) {
			}
			((PreloadPaperFragment) fragments.get(currentIndex)).loadPage(currentIndex, isShowAnalysis(), answerPublished, questions);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    int nextPage = contentPager.getAdapter().getCount() - 1;
                    // Uses the same enabled latch as the lazy screen: loadMore(true) runs only on
                    // a settle at the last page that follows an earlier settle there. Unlike the
                    // lazy screen, no published flag is passed first and no answer card is shown
                    // here.
                    if (contentPager.getCurrentItem() == nextPage) {
                        // 下一页面
                        if (!enabled) {
                        	LogUtil.debug(TAG, "mPager.getAdapter().getCount()" + contentPager.getAdapter().getCount());
                            try {
                            	if(!isShowAnalysis()){
	                            	lastIndex = currentIndex;
		    	        			recordQuestionTime();
		    	        			paperManager.loadMore(true);
                            	}
							} catch (Exception e) {
								e.printStackTrace();
							}
                        }
                        enabled = false;
                        LogUtil.debug(TAG, " isFirstPage:" + enabled);
					} else if (contentPager.getCurrentItem() < nextPage) {
                        enabled = true;
                        LogUtil.debug(TAG, " isFirstPage:" + enabled);
					}
                	break;
            }
        }
    }
}
