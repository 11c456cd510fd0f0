/*
 * Handles taps in the note dialog's title bar. Save sends the dialog's content to the server, and
 * the back arrow closes the dialog. The listener only reads fields of the NoteBookDialog it was
 * built with, and request results go to that dialog's resultHandler rather than back to this
 * class.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;

import app.api.NoteRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;

class NoteBookDialogClickListener implements View.OnClickListener {
    final NoteBookDialog dialog;

    NoteBookDialogClickListener(NoteBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                LogUtil.debug(NoteBookDialog.TAG, String.format(
                        "save commit... questionId:%s, useRange:%s, content:%s", dialog.questionId,
                        dialog.useRange, dialog.content));
                // Null or empty content stops here with a toast, and no request is sent.
                if (StringUtils.isEmpty(dialog.content)) {
                    DialogUtils.showToastRes(dialog.activity, R.string.empty_content);
                    return;
                }
                // The stored login token is what gets passed as the user id argument of both
                // requests.
                String userId = UserManager.getInstance(dialog.activity).getToken();
                // isEdit, fixed when the dialog was built, picks between an update request and an
                // add request. Both requests send the same arguments.
                if (dialog.isEdit) { // 修改笔记
                    NoteRequest.getInstance().updateNoteQuestion(dialog.activity, dialog.resultHandler,
                            userId, dialog.questionId, dialog.useRange, dialog.content);
                } else { // 写笔记
                    NoteRequest.getInstance().addNoteQuestion(dialog.activity, dialog.resultHandler,
                            userId, dialog.questionId, dialog.useRange, dialog.content);
                }
                break;
            // The back arrow only dismisses the dialog. Unsaved content is not sent.
            case R.id.iv_left:
                dialog.dialog.dismiss();
                break;
        }
    }
}
