/*
 * Web view screen for study cards. onCreate reads the type, link URL, user id and certificate id,
 * binds the bottom confirm button and customer service icon, then requests study card data, but
 * only when type is 1. updateBottomVisibility shows or hides both bottom controls from a flag in
 * the page URL's query. Tapping the service icon opens CustomServiceActivity. The activity is
 * added to ManageActivity in onCreate and removed in onDestroy.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.api.StudyCardApi;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.model.ResultCourseList;
import com.zaltevel.accountant369.ui.base.YsAbstractWebViewActivity;
import com.zaltevel.accountant369.ui.chat.CustomServiceActivity;

/**
 * 学习卡
 *
 */
public class StudyCardActivity extends YsAbstractWebViewActivity implements View.OnClickListener {
    private static final String TAG = "StudyCardActivity";

    private ImageView customServiceIcon;
    private Button confirmButton;

    private int type;
    private int gradeId;
    private String userId;

    /**
     * Receives the result of requestStudyCard; it is created in a field initializer, so it exists
     * before onCreate runs.
     */
    Handler studyCardHandler = new AnalysisCheckedListener(this);
    ResultCourseList courseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op);
        // initData must run before requestPurchase, because that reads type, userId and gradeId
        // from it.
        initData();
        initViews();
        requestPurchase();
        ManageActivity.getInstance().addActivity(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing type extra becomes 2, which skips the study card request in requestPurchase.
        type = intent.getIntExtra("type", 2);
        url = intent.getStringExtra("linkUrl");
        title = getResources().getString(R.string.study_card);
        userId = String.valueOf(UserManager.getInstance(this).getUserId());
        gradeId = UserManager.getInstance(this).getCertId();
        LogUtil.info(TAG, "type:" + type + " linkUrl:" + url + "" + gradeId);
    }

    @Override
    protected void initViews() {
        customServiceIcon = (ImageView) findViewById(R.id.iv_custom_service);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        customServiceIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        super.initViews();
    }

    /**
     * Shows both bottom controls only when the URL query has acc369ShowBottom=1; the key matches
     * in any case. Example: "page?a=2&acc369ShowBottom=1#top" gives the query
     * "a=2&acc369ShowBottom=1", the value 1, and both controls become visible. A URL with no
     * query, or with any other value, hides them.
     */
    void updateBottomVisibility(String url) {
        LogUtil.debug(TAG, "hideBottom...." + url);
        // url must not be null, since indexOf is called on it directly.
        int index = url.indexOf("?");
        if (index == -1) {
            confirmButton.setVisibility(View.GONE);
            customServiceIcon.setVisibility(View.GONE);
            return;
        }
        // The query ends where a #fragment starts.
        String serviceStr = url.substring(index + 1).split("#")[0].trim();
        int isShowBottom = 0;
        String[] keyValues = serviceStr.split("[&]");
        for (String kvStr : keyValues) {
            // A pair without '=' splits into one element and is skipped; the break means only the
            // first matching key counts.
            String[] kvs = kvStr.split("[=]");
            LogUtil.debug(TAG, "key:" + kvs[0] + " ,value:" + (kvs.length > 1 ? kvs[1] : ""));
            if (kvs.length > 1) {
                if (kvs[0].equalsIgnoreCase("acc369ShowBottom")) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric value such as
                    // "yes".
                    isShowBottom = Integer.valueOf(kvs[1]);
                    break;
                }
            }
        }
        if (isShowBottom == 1) {
            confirmButton.setVisibility(View.VISIBLE);
            customServiceIcon.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            customServiceIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setViewInfo() {
        LogUtil.debug(TAG, "setViewInfo()...");
        if (type == 1) {
            confirmButton.setVisibility(View.GONE);
            customServiceIcon.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            customServiceIcon.setVisibility(View.VISIBLE);
        }
    }

    protected void requestPurchase() {
        // Only type 1 fetches study card data; for other types the screen shows just the web page.
        if (type == 1) {
            StudyCardApi.getInstance().requestStudyCard(activity, studyCardHandler, userId, gradeId);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_custom_service:
                // 客服
                intent = new Intent(activity, CustomServiceActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ManageActivity.getInstance().removeCurrent();
        super.onDestroy();
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }
}
