/*
 * Base fragment for a sliding menu header that shows the signed-in user's nickname and avatar.
 * loadUserInfo reads both from UserManager. When the avatar file in the avatar directory has
 * content it is decoded directly. Otherwise AvatarDownloadThread fetches the image and writes it
 * there, then signals FragmentAvatarHandler, which reads the file back into avatarView. A
 * broadcast receiver, added by registerUserInfoReceiver and removed in onDestroy, updates the
 * nickname or avatar when they change elsewhere. avatarFileName is the state these paths share,
 * and the fragment stays registered with SkinRegistry from onStart until onDestroy.
 */
package com.zaltevel.accountant369.ui.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseSlidingMenuFragment extends Fragment implements Skinnable {


    public static String logTag = "BaseSlidingMenuFragment";

    protected LinearLayout container;
    /**
     * avatarView and nicknameView must be assigned before loadUserInfo runs; a null view throws,
     * and loadUserInfo catches and prints that exception, leaving the header unchanged.
     */
    protected ImageView avatarView;
    protected TextView nicknameView;
    /**
     * This is the file name taken from the avatar URL. loadUserInfo and the user-info receiver
     * write it, and it is read when the downloaded file is decoded.
     */
    protected String avatarFileName;

    @Override
    public void setSkin() {
    }

    @Override
    public void onStart() {
        super.onStart();
        SkinRegistry.getInstance(getActivity()).register(this);
    }

    protected void loadUserInfo() {
        Log.v(logTag,
                "setUserInfosetUserInfosetUserInfosetUserInfosetUserInfosetUserInfosetUserInfosetUserInfosetUserInfosetUserInfosetUserI");
        try {
            String nickName = UserManager.getInstance(getActivity()).getNickname();
            nicknameView.setText(nickName);
            String avatarFullUrl = UserManager.getInstance(getActivity()).getUserInfo(
                    AppConfig.avatarMiddleKey);
            Log.v(logTag, nickName + " avatar:" + avatarFullUrl);
            // With no stored avatar URL, only the nickname is set and the avatar view keeps its
            // current image.
            if(avatarFullUrl != null) {
                avatarFileName = AspireUtils.getFileName(avatarFullUrl);
                loadAvatar(avatarFullUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAvatar(String avatarFullUrl) {
        if (avatarFullUrl != null) {
            File localDir = new File(AppConfig.userHeadImageDirPath);
            if (!localDir.exists()) {
                // mkdir creates only the last directory level, so the parent path must already
                // exist.
                localDir.mkdir();
            }
            File file = new File(AppConfig.userHeadImageDirPath + avatarFileName);
            // A missing or empty file means the avatar has not been fetched. An empty placeholder is
            // created, then the thread fills it. A non-empty file is treated as already downloaded
            // and decoded directly.
            if (!file.exists() || file.length() == 0) {
                try {
                    // The empty file marks the avatar as pending; if creating it fails, the error
                    // is printed and the download still starts.
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                new AvatarDownloadThread(avatarFullUrl, avatarFileName, avatarHandler)
                        .start();
            } else {
                Bitmap bm = StringUtils.loadBitmap(
                        AppConfig.userHeadImageDirPath + avatarFileName, getActivity());
                if (bm != null) {
                    avatarView.setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * This is built with the fragment, so the no-argument Handler binds to the looper of the
     * constructing thread, and the download thread's messages are handled there.
     */
    Handler avatarHandler = new FragmentAvatarHandler(this);

    /**
     * This inner class writes the downloaded image to the avatar file and then posts doSuccess; it
     * does not pass the bitmap, because the handler reads the file again.
     */
    class AvatarDownloadThread extends Thread {

        private Handler handler;

        private String url;
        private String fileName;
        private Bitmap avatarBitmap;

        private AvatarDownloadThread(String url, String fileName, Handler handler) {
            this.url = url;
            this.fileName = fileName;
            this.handler = handler;
        }

        @Override
        public void run() {
            avatarBitmap = StringUtils.downloadBitmap(url);
            FileOutputStream outStream = null;
            try {
                // Opening the stream truncates the file. When the download yields null, the file
                // stays empty, so the next loadAvatar sees length 0 and downloads again.
                outStream = new FileOutputStream(AppConfig.userHeadImageDirPath
                        + fileName);
                if (avatarBitmap != null) {
                    // The file is written as JPEG at quality 100, the highest setting, whatever
                    // format the server sent.
                    avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                avatarBitmap = null;
            } finally {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success is signalled only for a non-null bitmap; a failure sends nothing, and the
            // view keeps its image.
            if (avatarBitmap != null) {
                Message msg = new Message();
                msg.what = R.id.doSuccess;
                handler.sendMessage(msg);
            }
        }

    }

    private BroadcastReceiver userInfoReceiver = new FragmentUserInfoReceiver(this);

    protected void registerUserInfoReceiver() {
        try {
            IntentFilter changeHeadImageFilter = new IntentFilter();
            changeHeadImageFilter.addAction(AppConfig.changeHeadKey);
            changeHeadImageFilter.addAction(AppConfig.changeNickNameKey);
            // Exceptions are swallowed, for example when the fragment is detached and getActivity
            // returns null.
            getActivity().registerReceiver(userInfoReceiver, changeHeadImageFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterUserInfoReceiver() {
        getActivity().unregisterReceiver(userInfoReceiver);
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // this empty catch absorbs it when a subclass never called registerUserInfoReceiver.
            unregisterUserInfoReceiver();
        } catch (Exception e) {
        }
        SkinRegistry.getInstance(getActivity()).unregister(this);
        super.onDestroy();
    }
}
