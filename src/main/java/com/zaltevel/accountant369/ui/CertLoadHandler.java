/*
 * Only doSuccess is handled. Other message codes, errors included, are ignored, so the list is not
 * reloaded after a failure.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;

/**
 * Basic data arrived: the certificate list is read again.
 */
class CertLoadHandler extends Handler {

    final ChooseCertActivity activity;

    CertLoadHandler(ChooseCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.doSuccess) {
            activity.loadCertList();
        }
    }
}
