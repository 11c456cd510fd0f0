/*
 * Turns message codes from exam data loading into UI on the Looper given at construction.
 * doGetting shows the loading dialog. doSuccess closes it and shows the subject list for the tab
 * in arg1. doError passes handling to the ErrorInfo in obj. BadOnline closes the dialog and shows
 * a network error.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class MainExamHandler extends Handler {
    final MainExamFragment fragment;

    MainExamHandler(MainExamFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
        case R.id.doGetting:
            DialogUtils.showLoadingDialog(fragment.getActivity(), R.string.loading);

            break;
        case R.id.doSuccess:
            DialogUtils.dismissLoadingDialog();
            fragment.showSubjectList(m.arg1);

            break;
        case R.id.doError:
            // Senders of doError must put an ErrorInfo in obj, or this cast throws. This branch
            // does not itself close the loading dialog.
            ErrorInfo error = (ErrorInfo) m.obj;
            error.processErrorCode(fragment.getActivity());
            break;

        case R.id.BadOnline:
            DialogUtils.dismissLoadingDialog();
            String strBadNetwork = fragment.getResources().getString(R.string.Bad_network_loading_fail);
            DialogUtils.showErrorDialog(fragment.getActivity(), strBadNetwork);

            break;

        default:
            break;
        }
    }
}
