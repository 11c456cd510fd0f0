/*
 * Feeds an expandable list whose groups are three fixed subject buckets (subject ids 1, 2 and 3)
 * and whose children are the ErrorpageInfo entries passed to the constructor, each placed in the
 * bucket whose subjectId matches its own. rebuildList creates the buckets on its first run and
 * afterwards only empties and refills them from the same caller-owned list, so a caller that
 * changes that list calls updateList to regroup and redraw. Each child row puts its ErrorpageInfo
 * in the tag of both image buttons and wires them to the caller's click listener. Group titles
 * come from the subject id, and child text comes from a chapter lookup through DataManager.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;

import java.util.ArrayList;
import java.util.List;

public class AdapterCollection extends BaseExpandableListAdapter{ 
	public static String TAG = "AdapterCollection";
	private Context context;  
    LayoutInflater inflater = null;  
    /**
     * Held by reference, not copied, so each rebuild reads whatever the caller's list holds at
     * that moment.
     */
    List<ErrorHomepageInfo.ErrorpageInfo> mAllErrorpageInfo = null;
    /**
     * Group data; created once as three buckets and afterwards only cleared and refilled, so
     * bucket order and identity stay the same across rebuilds.
     */
    List<ErrorHomepageInfo.ErrorpageInfoSort> showList = new ArrayList<ErrorHomepageInfo.ErrorpageInfoSort>();
    View.OnClickListener mOnClickListener = null;
    
    
    public AdapterCollection(Context con,List<ErrorHomepageInfo.ErrorpageInfo> infos,View.OnClickListener ocl){
    	this.context = con; 
    	this.inflater = LayoutInflater.from(this.context);
    	this.mAllErrorpageInfo = infos;
    	this.mOnClickListener = ocl;
    	// Must run after mAllErrorpageInfo is assigned, because the grouping loop reads it.
    	rebuildList();
    }
    
    /**
     * Returns the adapter's live bucket list itself, not a copy.
     */
    public List<ErrorHomepageInfo.ErrorpageInfoSort> getShowList(){
    	return showList;
    }
    
    
	/**
	 * Regroups from the current contents of the caller's list, then asks the list view to redraw
	 * with the new children.
	 */
	public void updateList(){
		rebuildList();
		notifyDataSetChanged();
	}
	
	private void rebuildList(){
		// An empty showList creates buckets for subjects 1, 2 and 3, all with chapterId -1, in
		// that order, which fixes them at group positions 0, 1 and 2.
		if(showList.size() == 0){
			ErrorHomepageInfo.ErrorpageInfoSort e1 = new ErrorHomepageInfo.ErrorpageInfoSort(); 
			showList.add(e1);
			e1.subjectId = 1;
			e1.chapterId = -1;
			e1.list = new ArrayList<ErrorHomepageInfo.ErrorpageInfo>();
			
			ErrorHomepageInfo.ErrorpageInfoSort e2 = new ErrorHomepageInfo.ErrorpageInfoSort(); 
			showList.add(e2);
			e2.subjectId = 2;
			e2.chapterId = -1;
			e2.list = new ArrayList<ErrorHomepageInfo.ErrorpageInfo>();
			
			ErrorHomepageInfo.ErrorpageInfoSort e3 = new ErrorHomepageInfo.ErrorpageInfoSort(); 
			showList.add(e3);
			e3.subjectId = 3;
			e3.chapterId = -1;
			e3.list = new ArrayList<ErrorHomepageInfo.ErrorpageInfo>();
		}else{
			// On later calls the bucket objects are kept and only their lists are emptied, so
			// refilling does not add the same entries twice.
			for(int j=0 ;j<showList.size();j++){
				showList.get(j).list.clear();
				
			}
			
		}
			
		// Each entry is appended to the bucket with its subjectId; an entry with subjectId 4, for
		// example, finds no bucket, is skipped and never shows as a child.
		for(int i=0;i<mAllErrorpageInfo.size();i++){
			ErrorHomepageInfo.ErrorpageInfo einfo = mAllErrorpageInfo.get(i);
			ErrorHomepageInfo.ErrorpageInfoSort eisort = findErrorpageInfoSort(einfo.subjectId);
			if(eisort!=null)
			   eisort.list.add(einfo);
		}
		
		
	}
	
	
	/**
	 * Linear search that returns the first bucket with the given subject id, or null when none
	 * matches.
	 */
	private ErrorHomepageInfo.ErrorpageInfoSort findErrorpageInfoSort(int subjectid){
		for(int i=0;i<showList.size();i++){
			ErrorHomepageInfo.ErrorpageInfoSort e = showList.get(i);
			if(e.subjectId == subjectid)
				return e;
		}
		return null;
	}
	
	
	@Override  
    public int getGroupCount() {  
        return showList.size();
    }  
	
	@Override  
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {  
        View view = null;  
       if(convertView== null){  
           view = inflater.inflate(R.layout.activity_collection_grouptop, null);  
       }else{  
    	   view = convertView;  
       }  
       
       ErrorHomepageInfo.ErrorpageInfoSort epinfo = showList.get(position);
       TextView tv_collect_groupTop = (TextView)view.findViewById(R.id.tv_collect_groupTop);
      
       // Chooses the title by subject id; any id other than 1, 2 or 3 falls back to the generic
       // label.
       switch(epinfo.subjectId){
       case 1:
    	   tv_collect_groupTop.setText("会计基础");
    	   break;
       case 2:
    	   tv_collect_groupTop.setText("初级会计电算化");
    	   break;
       case 3:
    	   tv_collect_groupTop.setText("财经法规与会计职业道德");
    	   break;
    	 default:
    		 tv_collect_groupTop.setText("题库");
    		 break;
       }
       
        return view;  
    }  
	
	
	@Override  
    public int getChildrenCount(int groupPosition) {  
		int childNum = 0;
		// A bad group position or a bucket whose list is null throws, is logged here and is
		// reported as zero children.
		try{
			childNum =  showList.get(groupPosition).list.size();
		}catch(Exception ex){
			ex.printStackTrace();
		}
        return childNum;
    }  
	
	
	 public View getChildView(int position, int position2, boolean isLastChild, View convertView, ViewGroup parent) {  
	  	    View view = null; 

	  	    if(convertView== null){  
	              view = inflater.inflate(R.layout.activity_collection_item, null);  
	          }else{  
	       	   view = convertView;  
	          }  
	    	
	  	    ErrorHomepageInfo.ErrorpageInfoSort epinfo = showList.get(position);
	    	ErrorHomepageInfo.ErrorpageInfo einfo = epinfo.list.get(position2);
	    	// Looks up chapter details from the entry's chapterId; a null result selects the
	    	// fallback text below.
	    	ExamChaptersInfo.Chapters chapter = DataManager.getInstance(context).findChapter(einfo.chapterId);
	    	
	    	
	    	 
	    	TextView tv_collect_display = (TextView)view.findViewById(R.id.tv_collect_display);
	       	TextView tv_collect_content = (TextView)view.findViewById(R.id.tv_collect_content);
	       	ImageView img_exercise = (ImageView)view.findViewById(R.id.img_exercise);
	       	ImageView img_check = (ImageView)view.findViewById(R.id.img_check);
	       	// Both buttons share one listener, so the tag gives the listener the entry of the row
	       	// that was tapped.
	       	img_exercise.setTag(einfo);
	       	img_check.setTag(einfo);
	       	img_exercise.setOnClickListener(mOnClickListener);
	       	img_check.setOnClickListener(mOnClickListener);
	       	
	       	if(chapter != null){
		       	tv_collect_display.setText(chapter.chapterName);
		       	// Example: content "X" with questionSum 7 displays "X(7)".
		       	tv_collect_content.setText(chapter.content+"("+einfo.questionSum+")");
	       	}else{
	       		tv_collect_display.setText("");
		       	tv_collect_content.setText("题库");
	       	}

	       return view;  
	    }  
	 
	 
	@Override  
    public boolean hasStableIds() {  
        return false;  
    }  
   
	
	@Override  
    public boolean isChildSelectable(int arg0, int arg1) { 
        return true;  
    } 

	/**
	 * Returns the boxed child position, not the ErrorpageInfo; the entry itself is reached through
	 * getShowList.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	} 
   
	
	
	/**
	 * Like getChild, this returns the boxed position, not the bucket object.
	 */
	@Override
	public Object getGroup(int groupPosition) {
			return groupPosition;
	}


	 
}
