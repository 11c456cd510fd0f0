/*
 * Defers image loads while a list is being flung, then hands them to an IViewDrawableLoader in one
 * batch. startImageLoader queues a LoadParams through ScheduleLoadRunnable, registers this object
 * with FlingObserver and schedules LoadImageRunnable one second later. Because every new request
 * first removes the pending LoadImageRunnable, loading waits until requests stop arriving.
 * stopFling, onFlingEnd or the delayed run drains the queue. stopFlingView prunes the queue for
 * one view. Queue changes from startImageLoader and stopFling run on the handler's looper thread,
 * and are posted there when called from another thread.
 */
package com.zaltevel.accountant369.framework.loader;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlingDrawableLoader implements FlingObserver.IFlingListener {
	static final int MAX_FLING_DURATION = 1000; // 1S
	IViewDrawableLoader mDrawableLoader;
	Handler mHandler;
	/**
	 * Pending requests. ScheduleLoadRunnable keeps at most one entry per view and
	 * foreground/background pair: a newer url and cache flag overwrite the older ones.
	 */
	List<LoadParams> mLoadingParams;
	/**
	 * A single shared instance, so removeCallbacks can cancel whichever drain is currently posted.
	 */
	LoadImageRunnable mLoadImageRunnable;

	public FlingDrawableLoader(IViewDrawableLoader interfa, Handler handler) {
		mDrawableLoader = interfa;
		mHandler = handler;
		mLoadingParams = new ArrayList<LoadParams>();
		mLoadImageRunnable = new LoadImageRunnable(this);
	}

	public void startImageLoader(View view, String url, boolean needCache, boolean background) {
		ScheduleLoadRunnable runnaworka = new ScheduleLoadRunnable(this, new LoadParams(view, url, needCache,
				background));
		// Cancels the pending drain so the one-second delay restarts from this request. For
		// example, requests at 0 ms and 600 ms both load at about 1600 ms.
		mHandler.removeCallbacks(mLoadImageRunnable);
		// "UI thread" here means the handler's looper thread, as isUIThread compares against that
		// thread.
		if (isUIThread())
			runnaworka.run();
		else
			mHandler.post(runnaworka);
	}

	public void stopFling() {
		// Drains the queue now rather than waiting out the delay.
		mHandler.removeCallbacks(mLoadImageRunnable);
		if (isUIThread())
			mLoadImageRunnable.run();
		else
			mHandler.post(mLoadImageRunnable);
	}

	public void stopFlingView(View view, boolean background, String url) {
		mHandler.removeCallbacks(mLoadImageRunnable);
		List<LoadParams> loadingParams = mLoadingParams;
		for (Iterator<com.zaltevel.accountant369.framework.loader.FlingDrawableLoader.LoadParams> it = loadingParams
				.iterator(); it.hasNext();) {
			LoadParams param = it.next();
			// Only entries for this exact view instance and the same slot are considered.
			if (param.mView == view && param.mBackground == background) {
				final String oriUrl = (String) view.getTag();
				// An entry survives only when url matches the view's current String tag. A null
				// url drops every matching entry.
				if (url == null || !url.equals(oriUrl)) {
					it.remove();
				}
			}
		}
		// Re-arms the drain that removeCallbacks cancelled above, so entries for other views still
		// load.
		if (loadingParams.size() > 0)
			mHandler.postDelayed(mLoadImageRunnable, 1000);
	}

	boolean isUIThread() {
		// Compares thread ids to decide between running inline and posting.
		return Thread.currentThread().getId() == mHandler.getLooper().getThread().getId();
	}

	public void onScrollStart(int i) {
	}

	public void onFlingEnd() {
		mHandler.removeCallbacks(mLoadImageRunnable);
		mHandler.post(mLoadImageRunnable);
		// Unregisters after a fling. The next ScheduleLoadRunnable registers this object again.
		FlingObserver.getInstance().removeFlingListener(this);
	}

	static class LoadParams {
		View mView;
		String mUrl;
		boolean mNeedCache;
		boolean mBackground;

		LoadParams(View view, String url, boolean needCache, boolean background) {
			mView = view;
			mUrl = url;
			mNeedCache = needCache;
			mBackground = background;
		}
	}

	static class LoadImageRunnable implements Runnable {
		FlingDrawableLoader mFlingDrawableLoader;

		LoadImageRunnable(FlingDrawableLoader flingdrawableloader) {
			mFlingDrawableLoader = flingdrawableloader;
		}

		public void run() {
			List<LoadParams> needLoadList = new ArrayList<LoadParams>();
			IViewDrawableLoader loader = mFlingDrawableLoader.mDrawableLoader;
			// Moves all entries to a local list first. Any request that the loader queues while
			// being called lands in the emptied shared list for a later pass.
			while (mFlingDrawableLoader.mLoadingParams.size() > 0)
				needLoadList.add(mFlingDrawableLoader.mLoadingParams.remove(0));
			
			for (LoadParams par:needLoadList) {
				// The background flag chooses between the loader's two entry points.
				if (par.mBackground)
					loader.startBackgroundImageLoader(par.mView, par.mUrl, par.mNeedCache);
				else
					loader.startImageLoader(par.mView, par.mUrl, par.mNeedCache);
			}
		}
	}

	static class ScheduleLoadRunnable implements Runnable {
		FlingDrawableLoader mFlingDrawableLoader;
		LoadParams mLoadParams;

		ScheduleLoadRunnable(FlingDrawableLoader flingdrawableloader, LoadParams loadparams) {
			mFlingDrawableLoader = flingdrawableloader;
			mLoadParams = loadparams;
		}

		public void run() {
			List<LoadParams> loadingParams = mFlingDrawableLoader.mLoadingParams;
			Handler handler = mFlingDrawableLoader.mHandler;
			LoadImageRunnable loadImageRunnable = mFlingDrawableLoader.mLoadImageRunnable;

			boolean hasContained = false;
			for (LoadParams param : loadingParams) {
				// Matches by view identity and slot, not by url, so a recycled view's new url
				// replaces its stale one.
				if (mLoadParams.mView == param.mView && mLoadParams.mBackground == param.mBackground) {
					hasContained = true;
					param.mUrl = mLoadParams.mUrl;
					param.mNeedCache = mLoadParams.mNeedCache;
					break;
				}
			}

			if (!hasContained) {
				loadingParams.add(mLoadParams);
			}

			FlingObserver.getInstance().addFlingListener(mFlingDrawableLoader);
			handler.postDelayed(loadImageRunnable, 1000);
		}
	}
}
