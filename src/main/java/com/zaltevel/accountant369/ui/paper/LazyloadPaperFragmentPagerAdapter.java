/*
 * Pager adapter that creates a fresh LazyloadPaperFragment for each position from a shared
 * question list. The page count follows the list's current size, and refreshPages forces every
 * page to be rebuilt.
 */
package com.zaltevel.accountant369.ui.paper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zaltevel.accountant369.model.Question;

import java.util.ArrayList;
import java.util.List;

public class LazyloadPaperFragmentPagerAdapter extends FragmentStatePagerAdapter {
    List<Question> questions;
    private boolean showAnalysis;
    private boolean showExplain;
    private int paperType;

    public LazyloadPaperFragmentPagerAdapter(FragmentManager fm, List<Question> questions, boolean isShowAnalysis, boolean isShowExplain, int paperType) {
        super(fm);
        this.questions = questions;
        this.showAnalysis = isShowAnalysis;
        this.showExplain = isShowExplain;
        this.paperType = paperType;
    }

    @Override
    public Fragment getItem(int position) {
        // The stored list is cast to ArrayList, so the constructor must receive an ArrayList or
        // this throws ClassCastException.
        return LazyloadPaperFragment.newInstance((ArrayList<Question>) questions, position, showAnalysis, showExplain, paperType);
    }

    @Override
    public int getCount() {
        // Reads the live list size, so questions appended to the same list object appear after
        // notifyDataSetChanged.
        return questions.size();
    }

    @Override  
    public int getItemPosition(Object object) {   
        // Returning POSITION_NONE marks every existing page as stale. notifyDataSetChanged then
        // destroys and recreates all fragments instead of keeping them.
        return POSITION_NONE;  
    }
    
    /**
     * Rebuilds all pages whatever rotation value is passed.
     */
    public void refreshPages(float rotation) {
        notifyDataSetChanged();
    }
}
