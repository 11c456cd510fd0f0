/*
 * Shows an app upgrade prompt that the back key and outside touches cannot close, and starts a
 * background download of the new version when the user agrees. configure stores the upgrade type,
 * the text describing the changes and the download URL, and must run before onCreateDialog.
 * onCreateDialog inflates a full-width layout and lets bindViews pick the button row: type 3 shows
 * a single button, and any other type shows a two-button row. All five clickable views share one
 * UpgradeClickListener built with this instance. startDownload dismisses the dialog, starts
 * DownloadService with the URL and then calls finishAll on ManageActivity.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.download.DownloadService;
import com.zaltevel.accountant369.ui.common.YsDialogFragment;

public class AlertDialogFragmentUpgradeVersion extends YsDialogFragment {

    private static final String TAG = "AlertDialogFragmentUpgradeVersion";
    /**
     * Defaults to 0, which gives the two-button layout if configure is never called.
     */
    protected int upgradeType = 0;
    protected String label;
    protected String updateContent;
    protected String notes;

    protected String downloadUrl;

    public static AlertDialogFragmentUpgradeVersion newInstance() {
        return new AlertDialogFragmentUpgradeVersion();
    }

    public void configure(int upgradeType, String content, String downloadUrl) {
        this.upgradeType = upgradeType;
        this.updateContent = content;
        this.downloadUrl = downloadUrl;
    }

    protected Dialog dialog;

    protected TextView titleView;
    protected TextView contentView;
    protected LinearLayout oneButtonLayout;
    protected LinearLayout twoButtonLayout;
    // 一键型 
    protected TextView forceUpgradeView; // 强制更新
    // 提示型
    protected LinearLayout leftLayout;
    protected LinearLayout rightLayout;
    protected TextView leftButton; // 左侧按钮 取消
    protected TextView rightButton; // 右侧按钮 确定更新
    View.OnClickListener clickListener = new UpgradeClickListener(this);
    protected Activity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_upgrade_version, null);

        dialog = new Dialog(activity, R.style.Theme_dialog);
        // The width is the whole display width in pixels, and the height request is MATCH_PARENT.
        dialog.setContentView(view, new ViewGroup.LayoutParams((activity
                .getWindowManager().getDefaultDisplay().getWidth()),
                ViewGroup.LayoutParams.MATCH_PARENT));

        bindViews(view);
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        // Both the dialog and the fragment are made non-cancelable. DialogFragment applies its own
        // cancelable flag to its dialog, so without setCancelable(false) on the fragment the back
        // key could still close it.
        dialog.setCancelable(false);
        setCancelable(false);
        return dialog;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        contentView = (TextView) view.findViewById(R.id.tv_update_content);
        oneButtonLayout = (LinearLayout) view.findViewById(R.id.ll_one_button);
        twoButtonLayout = (LinearLayout) view.findViewById(R.id.ll_two_button);
        leftLayout = (LinearLayout) view.findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) view.findViewById(R.id.ll_right);

        forceUpgradeView = (TextView) view.findViewById(R.id.tv_force_upgrade);
        leftButton = (TextView) view.findViewById(R.id.tv_left);
        rightButton = (TextView) view.findViewById(R.id.tv_right);

        // The title is always the same string resource; only the button row and the content text
        // depend on configure.
        updateViews(upgradeType, R.string.dialog_download_title, updateContent);

        oneButtonLayout.setOnClickListener(clickListener);
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    private void updateViews(int upgradeType, int titleResId, String content) {
        // Type 3 is the only value that selects the single-button layout. Every other value,
        // including the default 0, shows the left and right buttons, which get their labels below
        // even when hidden.
        if (upgradeType == 3) {
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        } else {
            oneButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
        }

        titleView.setText(titleResId);
        contentView.setText(content);
        leftButton.setText(R.string.next_time_handle);
        rightButton.setText(R.string.immediate_update);
    }

    /**
     * Package-private, so same-package classes such as the click listener can call it. The toast
     * text and app name are read through getResources, which needs the fragment to be attached to
     * an activity. The extras "title" and "downloadUrl" carry the app name and the configured URL,
     * which is passed on as is, even when it is null.
     */
    final void startDownload() {
        dialog.dismiss();
        DialogUtils.showToast(activity, getResources().getString(R.string.download_progress));

        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("title", getResources().getString(R.string.app_name));
        intent.putExtra("downloadUrl", downloadUrl);
        activity.startService(intent);

        ManageActivity.getInstance().finishAll();
    }

}
