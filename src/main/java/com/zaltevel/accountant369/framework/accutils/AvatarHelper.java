/*
 * Runs the avatar change as a chain of activity results. A picker from the gallery or the camera
 * returns into handleActivityResult, which starts a square crop. The cropped bitmap is written as
 * head.jpg in the head-image directory and uploaded with FinalHttp. A reply parsed by Gson with
 * result state true stores the new avatar in UserManager; load separately shows the stored
 * middle-size avatar.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.common.UserImageLoader;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GetHeadPictureNameInfo;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The user's avatar: shows the stored one, lets the user pick a new one (gallery or camera, then
 * crop) and uploads it. The upload reply (GetHeadPictureNameInfo) goes to the given handler as
 * doSuccess / doError (obj: the reply, an ErrorInfo); on success the new avatar is saved in UserManager.
 */
public class AvatarHelper {

    /**
     * These codes chain the flow: the host activity must forward onActivityResult with them to
     * handleActivityResult, and its own request codes must not clash with 1 to 3.
     */
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;

    /**
     * One name serves both the camera output on external storage and the saved crop in the
     * head-image directory; each new pick overwrites the previous file.
     */
    private static final String HEAD_FILE = "head.jpg";

    /** Shows the user's middle-size avatar (loaded from the cache dir or downloaded). */
    public static void load(final Activity activity, final ImageView imageView) {
        String url = UserManager.getInstance(activity).getAvatarByType(AppConfig.avatarMiddleKey);
        String fileName = AspireUtils.getFileName(url);
        // No load happens when the URL gives no file name or ends in the text "null".
        if (fileName == null || fileName.length() == 0 || url.endsWith("null")) {
            return;
        }
        new UserImageLoader().loadImage(activity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.doLoadImage) {
                    // The loader reports the saved file's name in msg.obj; the bitmap is read back
                    // from the head-image directory, and a failed decode leaves the current image
                    // as it is.
                    Bitmap bitmap = StringUtils.loadBitmap(AppConfig.userHeadImageDirPath + msg.obj, activity);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }, fileName, url);
    }

    /** 本地上传 */
    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** 拍照上传 */
    public static void pickFromCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes its picture to this file instead of returning it in
        // the result, so the REQUEST_CAMERA branch reads the file back by URI and ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), HEAD_FILE)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picked image -> crop; cropped image -> saved and uploaded. Other request codes are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
            Handler handler, String userId) {
        switch (requestCode) {
            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    crop(activity, data.getData());
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    crop(activity, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), HEAD_FILE)));
                }
                break;
            case REQUEST_CROP:
                // The crop's result code is not checked; only a "data" bitmap, asked for through
                // return-data, moves the flow on, and upload runs only after save returns true.
                if (data != null && data.getExtras() != null) {
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null && save(bitmap)) {
                        upload(activity, handler);
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void crop(Activity activity, Uri uri) {
        Intent intent = new Intent(AppConfig.cropImageActionKey);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop result is a 150 by 150 square (aspect 1:1) returned inline as the "data" extra.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private static boolean save(Bitmap bitmap) {
        File dir = new File(AppConfig.userHeadImageDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(AppConfig.userHeadImageDirPath + HEAD_FILE);
            // JPEG at quality 100; save returns true once the file opens, whatever compress
            // returns.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline a toast is shown and the handler gets no message, so the caller sees neither
     * doSuccess nor doError.
     */
    private static void upload(final Activity activity, final Handler handler) {
        if (!NetworkManager.isNetworkAvailable(activity)) {
            DialogUtils.showToastRes(activity, R.string.checkNetwork);
            return;
        }
        AjaxParams params = new AjaxParams();
        try {
            // The saved head.jpg is attached as a file; if it is missing, the upload is dropped
            // without any handler message.
            params.put(AppConfig.avatarKey, new File(AppConfig.userHeadImageDirPath + HEAD_FILE));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        params.put(AppConfig.methodKey, "user.avatar.update");
        params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
        params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
        params.put(AppConfig.channelKey, AppConfig.channelValue);
        params.put(AppConfig.sessionIdKey, UserManager.getInstance(activity).getToken());
        new FinalHttp().post(AppConfig.updateAvatarUrl, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object value) {
                GetHeadPictureNameInfo info = null;
                try {
                    // A body that is not valid JSON leaves info null, which is then treated as an
                    // error.
                    info = new Gson().fromJson(String.valueOf(value), GetHeadPictureNameInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                // Only a reply with result.state true counts; result.avatar then replaces the
                // stored avatar before doSuccess is sent.
                if (info != null && info.result != null && info.result.state) {
                    UserManager.getInstance(activity).setAvatar(info.result.avatar);
                    msg.what = R.id.doSuccess;
                } else {
                    msg.what = R.id.doError;
                }
                // msg.obj is never null: a missing or unparsable reply becomes an empty
                // GetHeadPictureNameInfo, so handlers can cast it without a null check.
                msg.obj = info != null ? info : new GetHeadPictureNameInfo();
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                Message msg = new Message();
                msg.what = R.id.doError;
                // A transport failure also sends doError with an empty reply object; the failure
                // text is not passed on.
                msg.obj = new GetHeadPictureNameInfo();
                handler.sendMessage(msg);
            }
        });
    }
}
