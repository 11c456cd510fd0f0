/*
 * Overrides two refresh hooks of LazyloadPaperHandler for a pager holding one prebuilt page per
 * question: a refresh reloads only the page at currentIndex, and after a deletion the last page is
 * dropped first so the page count matches the list.
 */
package com.zaltevel.accountant369.ui.paper;

/**
 * 设置弹窗的点击, 同 LazyloadPaperHandler; 预先建好的页在这里重新载入当前题。
 */
class PreloadPaperHandler extends LazyloadPaperHandler {

	PreloadPaperHandler(PreloadPaperActivity activity) {
		super(activity);
	}

	@Override
	protected void refreshPages() {
		reloadCurrentPage();
	}

	@Override
	protected void refreshAfterDelete() {
		// 每题一页: 去掉多出的一页
		activity.fragments.remove(activity.fragments.size() - 1);
		activity.pagerAdapter.notifyDataSetChanged();
		reloadCurrentPage();
	}

	private void reloadCurrentPage() {
		((PreloadPaperFragment) activity.fragments.get(activity.currentIndex)).loadPage(activity.currentIndex,
				activity.isShowAnalysis(), activity.answerPublished, activity.questions);
	}
}
