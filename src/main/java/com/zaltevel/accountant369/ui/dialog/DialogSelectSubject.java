/*
 * Shows a list of strings in a dialog and writes the tapped string into a caller-supplied
 * TextView, then dismisses the dialog. The cancel button only dismisses it. openDialog sets every
 * field, builds the views and wires both listeners before showing the dialog. It then registers
 * this object as a skin observer. setSkin reads mDialog, lvList and mActivity, so it only works
 * after openDialog has run.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;
import com.zaltevel.accountant369.ui.adapter.SimpleListAdapter;
import com.zaltevel.accountant369.ui.skin.ISkin;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResourceManager;
import com.zaltevel.accountant369.ui.skin.Skinable;

import java.util.List;

/**
 * 类描述：列表选择对话框，选中项的文本显示到传入的TextView
 */
public class DialogSelectSubject implements ISkin {
    public Activity mActivity;
    public Button btnCancel;
    public ListView lvList;
    public TextView mTextView;
    public ConfirmDialog mDialog;
    public List<String> mDataList;

    /**
     * Only the cancel button id is handled; clicks from any other view id fall to default and do
     * nothing.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    mDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 功能描述：ListView项目点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        /**
         * @param parent
         * @param view
         * @param position
         * @param id
         * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
         * android.view.View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The position indexes mDataList directly, and the adapter is built from the same
            // dataList in openDialog, so row n shows and returns element n.
            String text = mDataList.get(position);
            mTextView.setText(text);
            mDialog.dismiss();
        }
    };


    /**
     * Each call creates a new ConfirmDialog and overwrites all fields. The listeners then act on the
     * latest dialog, data list and target TextView, and this object is registered as a skin
     * observer again.
     */
    public void openDialog(Activity activity, TextView tvContent,
                           List<String> dataList) {
        mActivity = activity;
        mTextView = tvContent;
        mDataList = dataList;
        // 创建对话框
        mDialog = new ConfirmDialog(activity, R.layout.dialog_select_subject,
                R.style.Theme_dialog);
        // 取得各控件
        lvList = (ListView) mDialog.findViewById(R.id.lv_list);
        btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);

        // 适配器
        lvList.setAdapter(new SimpleListAdapter(mActivity, dataList));

        // 设置文本信息
        setViewInfo();

        // 注册按钮的监听器
        btnCancel.setOnClickListener(btnClickListener);
        // 注册ListView项目的监听器
        lvList.setOnItemClickListener(itemClickListener);
        // 显示对话框
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        // Registration comes last, after the list and layout exist, because a skin callback reads
        // mDialog and lvList.
        Skinable.getInstance(mDialog.getContext()).registerObserver(this);
    }

    /**
     * Empty hook; no text is set for this dialog, unlike DialogTwoButton where subclasses must
     * fill it.
     */
    public void setViewInfo() {
    }

    @Override
    public void setSkin() {
        LinearLayout llMainLayout = (LinearLayout) mDialog
                .findViewById(R.id.ll_main_layout);
        // A saved mode of 1 selects the night background; every other value falls to the day
        // background.
        int skinType = SkinManager.getInstance(mDialog.getContext())
                .getSavedMode();

        // 1：夜间皮肤
        if (skinType == 1) {
            llMainLayout.setBackgroundResource(R.drawable.shape_bg_round_corner_night);
        } else {
            llMainLayout.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
        }

        // The divider colour comes from the skin resource keyed by the same skinType and
        // "line_color_main", so it follows the day or night choice above.
        lvList.setDivider(new ColorDrawable(mActivity.getResources().getColor(
                SkinResourceManager.getSkinResource(skinType, "line_color_main"))));
        lvList.setDividerHeight(1);
    }
}
