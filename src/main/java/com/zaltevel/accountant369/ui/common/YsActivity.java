package com.zaltevel.accountant369.ui.common;

import com.umeng.analytics.MobclickAgent;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

/**
 * Common base Activity (also the old BaseActivity / UmengAnalyseActivity): skinable, reports page
 * resume/pause to umeng analytics, and declares the setup steps that subclasses override and call
 * from their own onCreate (after setContentView).
 */
public abstract class YsActivity extends SkinableActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Applying a skin does nothing here; skinned subclasses override it.
     */
    @Override
    protected void applySkin() {
    }

    /** 读取参数、初始化数据 */
    protected void initData() {
    }

    /** 绑定视图 */
    protected void initViews() {
    }

    /** 绑定视图 (旧名) */
    protected void initView() {
    }

    /** 设置视图内容与事件 */
    protected void setupViews() {
    }

    /** 显示数据到视图 */
    protected void setViewInfo() {
    }

    /** 标题栏 */
    protected void initTopBar() {
    }

    /** 加载数据 */
    protected void loadData() {
    }
}
