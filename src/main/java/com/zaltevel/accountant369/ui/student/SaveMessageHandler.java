/*
 * Reacts to a notebook dialog's save status messages. doGetting shows a loading dialog, and
 * doError hides it and shows a failure toast. doSuccess hides it, shows a success toast, passes
 * the saved text on and closes the dialog.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;

class SaveMessageHandler extends Handler {
    final NoteBookDialog owner;

    SaveMessageHandler(NoteBookDialog notebookDialog) {
        owner = notebookDialog;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(owner.activity, R.string.loading);
                break;
            case R.id.doError:
                DialogUtils.dismissLoadingDialog();
                Toast.makeText(owner.activity, "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                break;

            case R.id.doSuccess:
                DialogUtils.dismissLoadingDialog();
                Toast.makeText(owner.activity, "保存成功！", Toast.LENGTH_SHORT).show();
                // The saved text goes to callbackHandler as a doUpdateData message before the
                // dialog is dismissed, so the receiver gets the newest content the watcher
                // recorded.
                Message message1 = new Message();
                message1.obj = owner.content;
                message1.what = R.id.doUpdateData;
                owner.callbackHandler.sendMessage(message1);
                owner.dialog.dismiss();
                break;
        }
    }
}
