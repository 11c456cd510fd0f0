/*
 * A TopbarChoice whose choices are the subjects of the user's current certificate and whose title
 * is the current subject's name. While attached to a window it is registered with
 * SubjectIdManager. Each change() call refreshes the title and forwards to an optional listener
 * set through setISubjectIdChange.
 */
package com.zaltevel.accountant369.ui.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.accountant369.model.CertSubjectInfo;
import com.zaltevel.accountant369.ui.adapter.CertSubjectAdapter;
import com.zaltevel.accountant369.ui.manager.CertManager;
import com.zaltevel.accountant369.ui.manager.SubjectIdManager;

import java.util.ArrayList;
import java.util.List;

public class TopbarChoiceSubject extends TopbarChoice implements SubjectIdManager.ISubjectIdChange {

    private static final String TAG = "TopChoiceSubject";

    private SubjectIdManager.ISubjectIdChange subjectChange;// 接口监听
    
    public TopbarChoiceSubject(Context context) {
        super(context);
    }

    public TopbarChoiceSubject(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so change()
        // notifications only reach a bar that is attached.
        SubjectIdManager.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SubjectIdManager.unregister(this);
    }
    
    @Override
    protected void inflateViews() {
        super.inflateViews();

        // In the layout editor, UserManager and CertManager are not consulted; a fixed placeholder
        // title is shown.
        if(isInEditMode()) {
            setTitle("test");
        } else {
            setTitle(getSubjectName()); //指定标题
        }
        
    }
    
	@Override
	protected void createAdapter() {
        // This is called from the super constructor, where adapter is still null. A null subject
        // list becomes an empty list, so an adapter is always created.
        if (adapter == null) {
            List<CertSubjectInfo> subjects = CertManager
                    .getSubjects(UserManager.getInstance(context).getCertId());
            if (subjects == null) {
                subjects = new ArrayList<CertSubjectInfo>();
            }
            adapter = new CertSubjectAdapter(context, subjects);
        }
	}

	@Override
	protected void createItemListener() {
        // createAdapter runs first in setup and always leaves an adapter, so this listener is
        // created in practice.
        if (adapter != null) {
            itemListener = new SubjectItemSelectListener(this);
        }
	}
	
    // -- 科目切换监听 --
    public void setISubjectIdChange(SubjectIdManager.ISubjectIdChange subjectChange) {
        this.subjectChange = subjectChange;
    }

    @Override
    public void change() {
        //上报科目切换
        setTitle(getSubjectName()); //指定标题

        // Without an outside listener, a subject change only updates the title.
        if (subjectChange != null) {
            subjectChange.change();
        }
    }
    
    /** 获取科目名称 */
    public String getSubjectName() {
        // The name is derived from the subject id currently stored for the user, so it reflects
        // any switch already saved there.
        int subjectId = UserManager.getInstance(context).getSubjectId();
        return CertManager.getSubjectName(context, subjectId);
    }
}
