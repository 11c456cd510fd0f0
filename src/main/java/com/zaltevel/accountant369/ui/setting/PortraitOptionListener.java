/*
 * Handles clicks on the avatar chooser's rows by starting either the system camera or the gallery
 * picker for a result. It then closes the chooser dialog, whichever view was clicked.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.AvatarHelper;

import java.io.File;

/**
 * The avatar chooser's two rows: take a photo (request 2, saved as head.jpg on external storage)
 * or pick an existing image (request 1). SettingPersonalCenterActivity.onActivityResult crops the result.
 */
/*package*/ class PortraitOptionListener implements View.OnClickListener {
    final SettingPersonalCenterActivity activity;

    /*package*/ PortraitOptionListener(SettingPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_photograph_uploading:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full photo to this fixed file instead of
                // returning it in the intent. Each capture overwrites the same path, so the result
                // is found there.
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                activity.startActivityForResult(camera, AvatarHelper.REQUEST_CAMERA);
                break;
            case R.id.lt_existing_uploading:
                Intent pick = new Intent(Intent.ACTION_PICK);
                // Limiting the pick to image MIME types on external media keeps the picker from
                // offering other files.
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(pick, AvatarHelper.REQUEST_GALLERY);
                break;
            default:
                break;
        }
        // The dialog is dismissed after the intent is started, and also for unknown ids. The null
        // check covers a click arriving when no dialog exists.
        if (activity.portraitDialog != null) {
            activity.portraitDialog.dismiss();
        }
    }
}
