/*
 * Paper screen that builds question pages on demand. onCreate inflates the layout, applies the
 * skin, looks up views and starts the network load, and setupPagerAdapter then wraps the shared
 * questions list in a LazyloadPaperFragmentPagerAdapter. The inner listener keeps currentIndex and
 * lastIndex in step with the pager, hides any open video, and records per-question time outside
 * analysis mode. It also asks paperManager for more questions when a scroll settles on the last
 * page. The settings popup receives this activity's handler.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import popup.PaperSettingPopup;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;

public class LazyloadPaperActivity extends BasePaperActivity {

	private static final String TAG = "LazyloadPaperActivity";
	
	Handler handler = new LazyloadPaperHandler(this);
	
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
		pagerAdapter = new LazyloadPaperFragmentPagerAdapter(getSupportFragmentManager(), questions, isShowAnalysis(), answerPublished, paperType);
		contentPager.setAdapter(pagerAdapter);
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		// The listener is attached only on the next line, so it would never hear about the
		// starting page. Calling onPageSelected by hand runs the page setup for the initial
		// currentIndex.
		myOnPageChangeListener.onPageSelected(currentIndex);
		contentPager.setOnPageChangeListener(myOnPageChangeListener);
		timingEnabled = true;
	}

	@Override
	protected void initSettingPopup() {
		// Works as a toggle: while settingPopup is non-null, a call hides it instead of opening
		// another popup.
		if (settingPopup != null) {
    		hideSettingPopup();
    	} else {
    		settingPopup = new PaperSettingPopup(this, paperType, handler);
    		settingPopup.show();
    	}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            LogUtil.warn(TAG,"onPageSelected=" + position + " questionNum:" + questions.size());
            lastIndex = currentIndex;
        	currentIndex = position;
        	hideVideo();
            updateQuestionHeader();
            // Choice questions show the bottom bar. Here the answer card is opened only for page
            // 0; other pages get it when the scroll settles in onPageScrollStateChanged.
            if (QuestionUtils.isChoiceQuestion(questions.get(currentIndex).questionType)) {
				setBottomVisibility(View.VISIBLE);
				if (currentIndex == 0) {
					showAnswerCard(currentIndex);
				}
			} else{
				setBottomVisibility(View.GONE);
			}
            if(!isShowAnalysis()){
    			recordQuestionTime();
			}
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // State 0 is the idle state, reached when a swipe or a programmatic page change
                // has finished.
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    int nextPage = contentPager.getAdapter().getCount() - 1;
                    // enabled is set true on any settle before the last page and false on the last
                    // page, and loadMore runs only while it is false. With 10 pages, settling on
                    // index 9 after index 8 only clears the flag. A further settle on index 9,
                    // such as an over-swipe past the end, triggers loadMore(true).
                    if (contentPager.getCurrentItem() == nextPage) {
                        // 下一页面
                        if (!enabled) {
                        	LogUtil.debug(TAG, "mPager.getAdapter().getCount()" + contentPager.getAdapter().getCount());
                            try {
                            	if(!isShowAnalysis()){
	                            	lastIndex = currentIndex;
		    	        			recordQuestionTime();
		    	                    paperManager.setAnswerPublished(isAnswerPublished());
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
                    // After every settle, the answer card is reopened if the question at
                    // currentIndex is a choice question.
                    if (QuestionUtils.isChoiceQuestion(questions.get(currentIndex).questionType)) {
        				showAnswerCard(currentIndex);
					}
                    break;
            }
        }
    }
}
