/*
 * Opens a NoteBookDialog for the question the dialog is showing at its current index. It passes
 * that question's id, a flag telling whether it already has note text, and the dialog's handler as
 * the reply target.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.student.NoteBookDialog;

class NoteEditClickListener implements View.OnClickListener
{
    final SubPaperDialog dialog;
    
    NoteEditClickListener(SubPaperDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        NoteBookDialog noteBook = new NoteBookDialog(dialog.activity, dialog.handler,
            dialog.questions.get(dialog.index).questionId, "o",
            !StringUtils.isEmpty(dialog.questions.get(dialog.index).noteContent));
        noteBook.showDialog();
    }
}
