/*
 * Handles the loading, success and error messages of the save request. Loading shows a dialog, and
 * both outcomes dismiss it. On success the user's certificate and first subject are stored, and
 * SubjectIdManager is notified before the screen closes.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.model.CertSubjectInfo;
import com.zaltevel.accountant369.ui.manager.CertManager;
import com.zaltevel.accountant369.ui.manager.SubjectIdManager;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

import java.util.List;

/**
 * Reply to saving the chosen certificate: it is stored with its first subject as the current one.
 * The first choice (type 0, after registering) goes on to the main screen; a change just closes.
 */
class CertChooseHandler extends Handler {

    final ChooseCertActivity activity;

    CertChooseHandler(ChooseCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                UserManager user = UserManager.getInstance(activity);
                // selectedCertId and certType are read from the activity when the reply arrives,
                // so they must not change while the request is running.
                user.setCertId(activity.selectedCertId);
                List<CertSubjectInfo> subjects = CertManager.getSubjects(activity.selectedCertId);
                // If the certificate has no subjects, the previous subject id is left as it was.
                if (subjects.size() > 0) {
                    user.setSubjectId(subjects.get(0).subjectId);
                }
                // Listeners are notified only after both ids are stored, so they read the new
                // pair.
                SubjectIdManager.notifyChange();
                if (activity.certType == 0) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.finish();
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
