/*
 * Applies note updates and loading states to the sub-question dialog, choosing the action by the
 * message's what code. An update stores the new note text on the current question and redraws the
 * note view. An error or a bad network closes the loading dialog and reports the problem, and a
 * getting message opens the loading dialog.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class SubPaperHandler extends Handler {

    final SubPaperDialog dialog;

    SubPaperHandler(SubPaperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doUpdateData:// 修改后的数据需要在这里更新
                // msg.obj must be a String for this code and an ErrorInfo for doError, or the
                // casts throw ClassCastException.
                String content = (String) msg.obj;
                dialog.questions.get(dialog.index).noteContent = content;
                dialog.updateNoteView(content);
                break;

            case R.id.doError:// 更新失败的处理
                DialogUtils.dismissLoadingDialog();
                ErrorInfo error = (ErrorInfo) msg.obj;
                error.processErrorCode(dialog.activity);
                break;
            case R.id.BadOnline:
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showToast(dialog.activity,
                        dialog.activity.getResources().getString(
                                R.string.Bad_network_loading_fail));

                break;
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(dialog.activity, R.string.loading);
                break;

        }

        super.handleMessage(msg);
    }

}
