/*
 * Loads images by URL into Android views, either as the image or as the background, and applies
 * them on the main thread. startImageLoader tries the BitmapReference cache first. If the view is
 * flinging it hands off to FlingDrawableLoader. Otherwise it drops the view's earlier request and
 * shares one MyBitmapEventListener per resolved URL through mLoadingUrlMap, so several views wait
 * on a single BitmapLoader request. On success the listener gives each waiting view its own
 * drawable and queues an UpdateTask. addQueue throttles these updates, and doUpdate applies them
 * only to views whose tag still holds that URL.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltevel.accountant369.framework.loader.BitmapLoader.BitmapEventListener;
import com.zaltevel.accountant369.framework.loader.BitmapLoader.Size;
import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;
import com.zaltevel.accountant369.framework.util.ReflectHelper;
import com.zaltevel.accountant369.framework.view.IRecycledImageView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewDrawableLoader implements IViewDrawableLoader {

	/**
	 * mFailCount is incremented before it is compared, so a value of 2 allows one reload after the
	 * first failure.
	 */
	private static final int MAX_FAIL_COUNT = 2;
	
	private static final String TAG = "ViewDrawableLoader";

	/**
	 * onViewDrawablePrepare may swap in a per-view drawable; returning null or an equal drawable
	 * keeps the loaded one. onViewDrawableChanged reports true after doUpdate applies a drawable,
	 * and false when loading fails.
	 */
	public interface ViewDrawableListener {

		void onViewDrawableChanged(View view, boolean issuccess);

		Drawable onViewDrawablePrepare(View view, Drawable drawable);
	}

	private BitmapLoader mBitmapLoader;
	private Context mContext;
	private Handler mHandler;
	private Thread mUiThread;
	/**
	 * Filled by listener callbacks on any thread and drained on the main thread; entries are
	 * removed one by one after copying, so tasks added meanwhile stay queued.
	 */
	private List<UpdateTask> mUpdateQueue = Collections
			.synchronizedList(new ArrayList<UpdateTask>());
	/**
	 * Keyed by the resolved URL, except on a cache hit where the raw URL is used; an entry lives
	 * only while its request is pending.
	 */
	private Map<String, MyBitmapEventListener> mLoadingUrlMap = new ConcurrentHashMap<String, MyBitmapEventListener>();
	private static final int MSG_LOAD_DRAWABLE_SUCCESS = 1;
	private static final int MSG_LOAD_DRAWABLE_FAIL = 2;
	private static final int MSG_DO_UPDATE_NOW = 3;
	private static final int MSG_LOAD_DRAWABLE_FAIL2 = 4;
	private static final int MSG_DO_UPDATE_LATER = 5;
	private static final int MAX_UPDATE_TIME_INTERNAL = 300;

	/**
	 * Set whenever the queue is flushed; canUpdate measures the 300 ms window from it.
	 */
	private long mLastUpdateTime;
	private ViewDrawableListener mViewImageListener;
	private FlingDrawableLoader mFlingDrawableLoader;
	private boolean mLoadOnlyInUI;
	private String mBaseUrl;

	public ViewDrawableLoader(Context context) {
		this(context, false);
	}

	/**
	 * The handler is bound to the main looper and its thread is recorded, so isUIThread can
	 * compare ids and failure and update messages run on that thread.
	 */
	public ViewDrawableLoader(Context context, boolean onlyinui) {
		mContext = context;
		mBitmapLoader = BitmapLoader.getInstance(context);
		Looper mlp = context.getMainLooper();
		mHandler = new MyHandler(mlp);
		mUiThread = mlp.getThread();
		mFlingDrawableLoader = new FlingDrawableLoader(this, mHandler);
		mLoadOnlyInUI = onlyinui;
	}

	public ViewDrawableLoader(Context context, ViewDrawableListener listener) {
		this(context, listener, false);
	}

	public ViewDrawableLoader(Context context, ViewDrawableListener listener,
			boolean onlyinui) {
		this(context, onlyinui);
		mViewImageListener = listener;
	}
	
	public void setBaseUrl(String baseurl){
		mBaseUrl = baseurl;
	}

	@Override
	public void stopFlingView(View view, boolean background, String url) {
		mFlingDrawableLoader.stopFlingView(view, background, url);
	}

	@Override
	public void startImageLoader(View view, String url, boolean needcache) {
		startImageLoader(view, url, needcache, false);
	}

	@Override
	public void startBackgroundImageLoader(View view, String url,
			boolean needcache) {
		startImageLoader(view, url, needcache, true);
	}

	/**
	 * With onlyinui set, calls from any other thread are dropped.
	 */
	private void startImageLoader(View view, String url, boolean needcache,
			boolean background) {
		if (mLoadOnlyInUI && !isUIThread()) {
			if (AspLog.isPrintLog)
				AspLog.w(TAG,
						"ViewDrawableLoader::startImageLoader is in working UIThread,skip it!url="
								+ url);

			return;
		}
		// A cache hit skips BitmapLoader: a fresh listener is registered, and its success callback
		// runs at once on the caller's thread. That callback removes the map entry again and
		// queues the update.
		Bitmap cachebmp = BitmapReference.getCache(url);
		if (cachebmp != null) {
			stopFlingView(view, background, url);
			// The tag is written under the view's lock because isMyViewBitmap reads it under the
			// same lock from other threads.
			synchronized (view) {
				view.setTag(url);
			}
			if (AspLog.isPrintLog)
				AspLog.i(TAG, "getCache url=" + url);
			MyBitmapEventListener listener = new MyBitmapEventListener(url,
					needcache);
			listener.addLoadingView(view, background);
			addLoadingUrlMap(url, listener);
			listener.onBitmapLoadSuccess(url, cachebmp, new BitmapDrawable(
					cachebmp));
		} else {
			FlingObserver flingObserver = FlingObserver.getInstance();
			// While FlingObserver reports the view as flinging, loading is left to
			// mFlingDrawableLoader and nothing is requested here.
			if (flingObserver.isFling(view)) {
				stopFlingView(view, background, url);
				synchronized (view) {
					view.setTag(url);
				}
				if (AspLog.isPrintLog)
					AspLog.i(TAG, "startImageLoader skip loading ,reason view is "
							+ (!isUIThread() ? "workingThread" : "Flinging")
							+ ", url=" + url);
				mFlingDrawableLoader.startImageLoader(view, url, needcache,
						background);

			} else {
				mFlingDrawableLoader.stopFling();
				
				// The old tag is the URL this view last asked for, so its slot is dropped from
				// that listener. A listener left with no views is canceled only while its request
				// is still waiting. A request already running finishes, and its result is recycled
				// in onBitmapLoadSuccess because no view wants it.
				Object tag = view.getTag();
				if (tag != null && tag instanceof String) {
					String tagurl = resolveUrl((String) tag);
					MyBitmapEventListener listener = mLoadingUrlMap.get(tagurl);
					if (listener != null) {
						listener.cancelLoading(view, background);

						if (listener.isEmptyView()
								&& !listener.isRequestSubmit()) {
							removeLoadingUrlMap(tagurl);
							listener.cancel();
						}
					}
				}
				// The tag holds the raw URL, not the resolved one; doUpdate and the failure
				// handler compare against mOrigUrl, which is also raw.
				synchronized (view) {
					view.setTag(url);
				}
				
				// Resolve a relative path against the base url
				String origUrl = url;
				url = resolveUrl(url);
				
				if (!AspireUtils.isUrlString(url)) {
					
					if (AspLog.isPrintLog)
						AspLog.w(TAG, "startImageLoader fail url=null or empty");
					// Only when a listener is set is the tag cleared and the failure posted;
					// without one the tag keeps the unusable URL.
					if (mViewImageListener != null) {
						synchronized (view) {
							view.setTag(null);
						}
						Message msg = mHandler.obtainMessage(MSG_LOAD_DRAWABLE_FAIL2,
								view);
						msg.sendToTarget();
					}
				} else {
					MyBitmapEventListener listener = mLoadingUrlMap.get(url);
					if (listener != null) {
						listener.addLoadingView(view, background);
						// If that load completed meanwhile, the view may have missed it, so a new
						// request is made.
						if (mLoadingUrlMap.get(url) != listener) {
							listener = null;
						}
					}
					// The new listener is keyed by the resolved URL but remembers the raw one for
					// the tag checks.
					if (listener == null) {
						listener = new MyBitmapEventListener(origUrl, needcache);
						listener.addLoadingView(view, background);
						addLoadingUrlMap(url, listener);
						ViewGroup.LayoutParams lp = view.getLayoutParams();
						Size desiredSize = null;
						// Layout sizes such as MATCH_PARAENT (-1) or WRAP_CONTENT (-2) fail the
						// positive test and fall back to the current width and height, which are 0
						// before the first layout.
						if (lp != null && lp.width > 0 && lp.height > 0) {
							desiredSize = new Size(lp.width, lp.height);
						}
						if (desiredSize == null) {
							desiredSize = new Size(view.getWidth(),
									view.getHeight());
						}
						// The token is kept for cancel and isRequestSubmit.
						Object loadToken = mBitmapLoader.startLoaderFromCacheOrServer(
								url, listener, desiredSize, needcache);
						listener.setLoadToken(loadToken);
					}
				}
			}
		}

	}

	private boolean isUIThread() {
		return mUiThread.getId() == Thread.currentThread().getId();
	}

	/**
	 * Returns the URL unchanged unless it counts as relative and a valid base URL is set.
	 */
	private String resolveUrl(String url) {
		String baseurl = mBaseUrl;
		if (!AspireUtils.isRelativePath(url) || !AspireUtils.isUrlString(baseurl)) {
			return url;
		}
		int index = baseurl.substring(baseurl.indexOf("://") + 3).lastIndexOf("/");
		if (index > 0) {
			index = baseurl.lastIndexOf("/");
		}
		return index > 0 ? baseurl.substring(0, index) + url : baseurl + url;
	}

	/**
	 * Both sides are url-encoded before comparing, and if encoding throws, the raw string is kept.
	 * Only the tag is trimmed. A null or non-String tag, or an empty url, gives false.
	 */
	public static boolean isMyViewBitmap(View view, String url) {
		synchronized (view) {
			Object tag = view.getTag();
			if (tag == null || TextUtils.isEmpty(url)
					|| !(tag instanceof String)) {

				return false;
			}
			String str = (String) view.getTag();
			try {
				str = UrlEncoder.encode(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			str = str.trim();
			try {
				url = UrlEncoder.encode(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return url.equals(str);
		}

	}

	private long getLastUpdateTime() {
		return mLastUpdateTime;
	}

	private void updateLastUpdateTime() {
		mLastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * With a last update at 1000 ms, a call at 1200 gives 200 < 300, false, and a call at 1300
	 * gives true.
	 */
	private boolean canUpdate() {
		return System.currentTimeMillis() - getLastUpdateTime() >= MAX_UPDATE_TIME_INTERNAL;
	}

	/**
	 * Runs on the listener's thread. On the UI thread it applies updates at once. Elsewhere it
	 * posts them, at most one immediate flush per 300 ms.
	 */
	private void addQueue(String url, MyBitmapEventListener listener) {
		// Any pending delayed flush is dropped, because this call either flushes now or schedules
		// a new one.
		mHandler.removeMessages(MSG_DO_UPDATE_LATER);
		if (isUIThread()) {
			updateLastUpdateTime();
			mUpdateQueue.add(new UpdateTask(url, listener));
			List<UpdateTask> updateQueue = null;
			// Copying then removing each copied task, rather than clearing, keeps tasks that other
			// threads add in between.
			updateQueue = new CopyOnWriteArrayList<UpdateTask>(mUpdateQueue);
			for (UpdateTask q : updateQueue) {
				mUpdateQueue.remove(q);
			}
			if (updateQueue != null)
				doUpdate(updateQueue);
		} else {
			mUpdateQueue.add(new UpdateTask(url, listener));
			if (canUpdate()) {
				updateLastUpdateTime();
				List<UpdateTask> updateQueue = null;
				// The copy and the removal share the list's lock, so no task added by another
				// thread is lost between them.
				synchronized (mUpdateQueue) {
					updateQueue = new CopyOnWriteArrayList<UpdateTask>(
							mUpdateQueue);
					for (UpdateTask q : updateQueue) {
						mUpdateQueue.remove(q);
					}
				}
				if (updateQueue != null && updateQueue.size() > 0) {
					Message msg = mHandler.obtainMessage(MSG_DO_UPDATE_NOW,
							updateQueue);
					msg.sendToTarget();
				}
			} else {
				// Inside the window the flush is delayed. With a flush at 1000, a task at 1100
				// schedules one for 1400; a task at 1250 replaces it with 1550; a task at 1350
				// flushes at once, since 350 >= 300.
				Message msg = mHandler.obtainMessage(MSG_DO_UPDATE_LATER);
				mHandler.sendMessageDelayed(msg, MAX_UPDATE_TIME_INTERNAL);
			}
		}
	}

	/**
	 * One listener per in-flight URL, shared by every view waiting on it. mSyncObj guards the view
	 * map, the per-view drawables and the cancel flag.
	 */
	private class MyBitmapEventListener implements BitmapEventListener {

		private Object mSyncObj = new Object();
		/**
		 * Bit 0 marks a background request and bit 1 an image request; one view can wait for both.
		 */
		private Map<View, BitSet> mLoadingViews = new HashMap<View, BitSet>();
		/**
		 * Set in onBitmapLoadSuccess to the drawable each view should get, and read by doUpdate.
		 */
		private Map<View, Drawable> mLoadingViewBitmaps = null;
		private boolean mBeCancel = false;
		private boolean mNeedCache;
		private String mOrigUrl;
		private int mFailCount;
		private Object mLoadToken = null;

		public MyBitmapEventListener(String origUrl,boolean needcache) {
			mNeedCache = needcache;
			mOrigUrl = origUrl;
			mFailCount = 0;
		}

		private int getBitIndex(boolean isbackground) {
			return isbackground ? 0 : 1;
		}

		/**
		 * Returns a copy so that callers can iterate without holding the lock.
		 */
		private Map<View, BitSet> getLoadingViews() {
			synchronized (mSyncObj) {
				return mLoadingViews != null ? new HashMap<View, BitSet>(
						mLoadingViews) : new HashMap<View, BitSet>();
			}
		}

		private Map<View, Drawable> getLoadingViewBitmaps() {
			synchronized (mSyncObj) {
				return mLoadingViewBitmaps != null ? new HashMap<View, Drawable>(
						mLoadingViewBitmaps) : new HashMap<View, Drawable>();
			}
		}

		private void addLoadingView(View view, boolean isbackground) {
			synchronized (mSyncObj) {
				BitSet bg = mLoadingViews.get(view);
				if (bg == null) {
					bg = new BitSet();
					bg.set(getBitIndex(isbackground));
					mLoadingViews.put(view, bg);
				} else {
					if (!bg.get(getBitIndex(isbackground))) {
						bg.set(getBitIndex(isbackground));
					}
				}
				if (AspLog.isPrintLog)
					AspLog.i(TAG, "addLoadingView view=" + view
							+ ",loadingcount=" + mLoadingViews.size()
							+ ",bitcout=" + bg.cardinality());

			}
		}

		/**
		 * Clears only the requested bit; the view leaves the map once both bits are clear.
		 */
		private void cancelLoading(View view, boolean isbackground) {
			synchronized (mSyncObj) {
				BitSet bg = mLoadingViews.get(view);
				if (bg != null && bg.get(getBitIndex(isbackground))) {
					bg.clear(getBitIndex(isbackground));
					if (bg.isEmpty()) {
						mLoadingViews.remove(view);
					}
				}
			}
		}

		private boolean isEmptyView() {
			synchronized (mSyncObj) {
				return mLoadingViews.isEmpty();
			}

		}

		/**
		 * True only once a token exists and the loader no longer reports the task as waiting.
		 */
		private boolean isRequestSubmit() {
			return mLoadToken != null
					&& !mBitmapLoader.isTaskWaiting(mLoadToken);
		}

		/**
		 * The flag makes a later success recycle the bitmap instead of showing it.
		 */
		public void cancel() {
			mBitmapLoader.cancelLoader(mLoadToken);
			synchronized (mSyncObj) {
				mBeCancel = true;
			}
		}

		public void setLoadToken(Object obj) {
			mLoadToken = obj;
		}

		private boolean isCanceled() {
			synchronized (mSyncObj) {
				return mBeCancel;
			}
		}

		@Override
		public void onBitmapLoadBegin(String url) {
			if (AspLog.isPrintLog)
				AspLog.i(TAG, "onBitmapLoadBegin url=" + url);
		}

		@Override
		public void onBitmapLoadFail(String url, String reason) {
			if (AspLog.isPrintLog)
				AspLog.w(TAG, "onBitmapLoadFail(" + mLoadingViews.size()
						+ ") url=" + url + " reason=" + reason
						+ " becanceled=" + isCanceled());
			// The count rises before the test: the first failure gives 1 < 2 and reloads, and the
			// second gives 2 and fails. A retry also needs the listener not canceled, at least one
			// waiting view and a valid URL.
			mFailCount++;
			boolean failed = true;
			if (mFailCount < MAX_FAIL_COUNT && !isCanceled() && mLoadingViews.size() > 0 && AspireUtils.isUrlString(url)) {
				if (AspLog.isPrintLog)
					AspLog.w(TAG, "onBitmapLoadFail (reload again) count="
							+ mFailCount);
				Set<Entry<View, BitSet>> loadingViews = mLoadingViews
						.entrySet();
				Size desiredSize = null;
				if (loadingViews != null) {
					// The size comes from whichever view the HashMap yields first, and its
					// measured size may be 0.
					for (Entry<View, BitSet> e : loadingViews) {
						View view = e.getKey();
						desiredSize = new Size(view.getMeasuredWidth(),
								view.getMeasuredHeight());
						break;
					}
				}
				// The same listener is passed again, so mFailCount carries over into the next
				// failure.
				Object loadToken = mBitmapLoader.startLoaderFromCacheOrServer(
						url, this, desiredSize, mNeedCache);
				setLoadToken(loadToken);
				failed = false;
			}
			if(failed){
				// On final failure the URL is freed for new requests, and the views are notified
				// on the main thread.
				removeLoadingUrlMap(url);
				Message msg = mHandler.obtainMessage(MSG_LOAD_DRAWABLE_FAIL,
						this);
				msg.sendToTarget();
			}
		}

		@Override
		public void onBitmapLoadSuccess(String url, Bitmap bitmap,
				Drawable drawable) {
			if (AspLog.isPrintLog)
				AspLog.w(TAG, "onBitmapLoadSuccess(" + mLoadingViews.size()
						+ ") url=" + url);
			// Removing first means any startImageLoader call from here on starts a new request;
			// the re-check there catches views added during this window.
			removeLoadingUrlMap(url);
			Set<Entry<View, BitSet>> viewset = null;
			Map<View, BitSet> loadingViews = null;
			synchronized (mSyncObj) {
				// When canceled or left with no views, the bitmap goes to the loader's recycle
				// list and the drawable is recycled.
				if (mBeCancel || mLoadingViews.size() == 0) {
					if (bitmap != null) {
						mBitmapLoader.addNeedRecycledBitmap(bitmap);
					}
					AspireUtils.recycleDrawable(drawable);
					return;
				}
				loadingViews = new HashMap<View, BitSet>(mLoadingViews);
				viewset = loadingViews.entrySet();
			}
			Map<View, Drawable> loadingViewBitmaps = new HashMap<View, Drawable>();
			Resources res = mContext.getResources();
			if (viewset != null) {
				boolean bitmapused = false;
				if (drawable == null) {
					drawable = new BitmapDrawable(res, bitmap);
				}
				Drawable newdrawable = null;
				// The first view that keeps the loaded drawable gets that instance, and each later
				// one gets a clone. With three views and no listener, one gets the original and
				// two get copies.
				for (Entry<View, BitSet> e : viewset) {
					if (mViewImageListener != null) {
						newdrawable = mViewImageListener
								.onViewDrawablePrepare(e.getKey(), drawable);
						if (newdrawable == null
								|| AspireUtils.compareDrawable(newdrawable,
										drawable)) {
							if (!bitmapused) {
								bitmapused = true;
								loadingViewBitmaps.put(e.getKey(), drawable);
							} else {
								newdrawable = cloneDrawable(mContext, drawable);
								loadingViewBitmaps.put(e.getKey(), newdrawable);
							}
						} else {
							loadingViewBitmaps.put(e.getKey(), newdrawable);
						}
					} else {
						if (!bitmapused) {
							bitmapused = true;
							loadingViewBitmaps.put(e.getKey(), drawable);
						} else {
							newdrawable = cloneDrawable(mContext, drawable);
							loadingViewBitmaps.put(e.getKey(), newdrawable);
						}
					}
				}
			}

			// If no assigned drawable refers to the bitmap, for example when the listener replaced
			// them all, the bitmap goes to the loader's recycle list. Otherwise the loaded
			// drawable is recycled if no view received that instance.
			if (bitmap != null && !containBitmap(loadingViewBitmaps, bitmap)) {
				mBitmapLoader.addNeedRecycledBitmap(bitmap);
			} else {
				if (drawable != null
						&& !containDrawable(loadingViewBitmaps, drawable)) {
					AspireUtils.recycleDrawable(drawable);
				}
			}
			synchronized (mSyncObj) {
				mLoadingViewBitmaps = loadingViewBitmaps;
			}
			// Queued under the raw URL, since that is what the view tags hold.
			addQueue(mOrigUrl, this);

		}

	}

	private void addLoadingUrlMap(String url, MyBitmapEventListener listener) {
		mLoadingUrlMap.put(url, listener);
	}

	private void removeLoadingUrlMap(String url) {
		mLoadingUrlMap.remove(url);
	}

	private class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Nothing posts this message, so it does nothing.
			case MSG_LOAD_DRAWABLE_SUCCESS:
				break;

			case MSG_DO_UPDATE_NOW:
				doUpdate((List<UpdateTask>) msg.obj);
				break;

			// Only views whose tag still equals the raw URL get a false callback and a cleared
			// tag; views rebound to another URL are left alone.
			case MSG_LOAD_DRAWABLE_FAIL:
				MyBitmapEventListener listener = (MyBitmapEventListener) msg.obj;
				Map<View, BitSet> views = listener.getLoadingViews();
				if (views != null) {
					Set<Entry<View, BitSet>> viewset = views.entrySet();
					if (viewset != null && views.size() > 0) {
						for (Entry<View, BitSet> e : viewset) {
							View view = e.getKey();
							if (isMyViewBitmap(view, listener.mOrigUrl)) {
								if (mViewImageListener != null) {
									mViewImageListener.onViewDrawableChanged(
											view, false);
								}
								synchronized (view) {
									view.setTag(null);
								}
							}
						}
					}
				}
				msg.obj = null;
				break;

			case MSG_DO_UPDATE_LATER:
				if (mUpdateQueue.size() > 0) {
					List<UpdateTask> updateQueue = new CopyOnWriteArrayList<UpdateTask>(
							mUpdateQueue);
					for (UpdateTask q : updateQueue) {
						mUpdateQueue.remove(q);
					}
					if (updateQueue.size() > 0)
						doUpdate(updateQueue);
				}

				break;

			// The callback fires only if the tag is still null, that is, the view was not given a
			// new URL after the failure was posted.
			case MSG_LOAD_DRAWABLE_FAIL2:
				View view = (View) msg.obj;
				Object tag = view.getTag();
				if (tag == null && mViewImageListener != null) {
					mViewImageListener.onViewDrawableChanged(view, false);
				}
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}

	}

	private final class UpdateTask {
		private String mUrl;
		private MyBitmapEventListener mBitmapEventListener;

		private UpdateTask(String url, MyBitmapEventListener listener) {
			mUrl = url;
			mBitmapEventListener = listener;
		}
	}

	/**
	 * Runs only on the main thread, from the UI-thread branch of addQueue or from the handler.
	 */
	private void doUpdate(List<UpdateTask> updateQueue) {
		// Both counts accumulate across all tasks and are used only for logging.
		int updatecount = 0, trashcount = 0;
		if (updateQueue != null) {
			List<UpdateTask> items = updateQueue;
			List<Drawable> discardBitmaps = new ArrayList<Drawable>();
			List<Drawable> usedBitmaps = new ArrayList<Drawable>();
			for (UpdateTask task : items) {
				MyBitmapEventListener listener = task.mBitmapEventListener;
				String url = task.mUrl;
				Map<View, Drawable> viewBitmaps = listener
						.getLoadingViewBitmaps();
				// The used and discarded lists are reset per task, so recycling decisions look
				// only at one URL's drawables.
				discardBitmaps.clear();
				usedBitmaps.clear();
				if (viewBitmaps != null) {
					Set<Entry<View, Drawable>> viewSet = viewBitmaps.entrySet();
					if (viewSet != null) {
						for (Entry<View, Drawable> e : viewSet) {
							View view = e.getKey();
							Drawable drawable = e.getValue();
							boolean discardIt = true;
							Map<View, BitSet> viewBits = listener
									.getLoadingViews();
							BitSet bitset = viewBits.get(view);
							// A drawable is applied only if the tag still names the task URL and
							// the view still has bits in the listener, because cancelLoading may
							// have dropped it since the load finished.
							if (isMyViewBitmap(view, url) && bitset != null) {
								if (view instanceof ImageView) {
									if (bitset.get(listener.getBitIndex(true))) {
										view.setBackgroundDrawable(drawable);
										if (mViewImageListener != null) {
											mViewImageListener
													.onViewDrawableChanged(view,
															true);
										}
										discardIt = false;
									}
									if (bitset.get(listener.getBitIndex(false))) {
										// For an IRecycledImageView the bitmap is also stored in
										// BitmapReference, which startImageLoader checks first
										// next time.
										if (drawable instanceof BitmapDrawable) {
											if (view instanceof IRecycledImageView)
												BitmapReference
														.addCache(
																url,
																AspireUtils
																		.getBitmapFrom(drawable));
											((ImageView) view)
													.setImageBitmap(((BitmapDrawable) drawable)
															.getBitmap());

										} else {
											((ImageView) view)
													.setImageDrawable(drawable);
										}
										if (mViewImageListener != null) {
											mViewImageListener
													.onViewDrawableChanged(view,
															true);
										}
										discardIt = false;
									}
								} else {
									// Other views are handled by reflection: a BitmapDrawable
									// prefers setImageBitmap and falls back to setImageDrawable,
									// and the background needs setBackgroundDrawable.
									if (bitset.get(listener.getBitIndex(false))) {

										if (drawable instanceof BitmapDrawable
												&& ReflectHelper.methodSupported(
														view, "setImageBitmap",
														new Class[] { Bitmap.class })) {
											ReflectHelper
													.callMethod(
															view,
															"setImageBitmap",
															new Class[] { Bitmap.class },
															new Object[] { ((BitmapDrawable) drawable)
																	.getBitmap() });
											if (mViewImageListener != null) {
												mViewImageListener
														.onViewDrawableChanged(
																view, true);
											}
											discardIt = false;
										} else if (ReflectHelper.methodSupported(
												view, "setImageDrawable",
												new Class[] { Drawable.class })) {
											ReflectHelper
													.callMethod(
															view,
															"setImageDrawable",
															new Class[] { Drawable.class },
															new Object[] { drawable });
											if (mViewImageListener != null) {
												mViewImageListener
														.onViewDrawableChanged(
																view, true);
											}
											discardIt = false;
										}

									}
									if (bitset.get(listener.getBitIndex(true))) {
										if (ReflectHelper.methodSupported(view,
												"setBackgroundDrawable",
												new Class[] { Drawable.class })) {
											ReflectHelper
													.callMethod(
															view,
															"setBackgroundDrawable",
															new Class[] { Drawable.class },
															new Object[] { drawable });
											if (mViewImageListener != null) {
												mViewImageListener
														.onViewDrawableChanged(
																view, true);
											}
											discardIt = false;
										}
									}

								}
							}
							// A drawable is discarded when its view was rebound or dropped, or had
							// no matching setter.
							if (discardIt) {
								discardBitmaps.add(drawable);
								trashcount++;
							} else {
								usedBitmaps.add(drawable);
								updatecount++;
								if (drawable instanceof AnimationDrawable) {
									((AnimationDrawable) drawable).start();
								}
							}

						}
					}
					// A discarded drawable is recycled only if the same instance was not applied
					// to another view in this task, such as when onViewDrawablePrepare returned
					// one instance for two views.
					for (Drawable dw : discardBitmaps) {
						if (!usedBitmaps.contains(dw)) {
							AspireUtils.recycleDrawable(dw);
							if (AspLog.isPrintLog) {
								AspLog.i(TAG,
										"doUpdate discard drawable, url=" + url);
							}
						}
					}
				}
				if (AspLog.isPrintLog) {
					AspLog.i(TAG, "doUpdate updatecount=" + updatecount
							+ ",trashcount=" + trashcount + ",loadingcount="
							+ mLoadingUrlMap.size());
				}
			}
		}

	}

	/**
	 * Compares bitmaps by identity, including the frames of an AnimationDrawable, one level deep.
	 */
	static boolean containBitmap(Map<View, Drawable> containter, Bitmap bitmap) {
		Set<Entry<View, Drawable>> set = containter.entrySet();
		if (set != null) {
			for (Entry<View, Drawable> e : set) {
				Drawable dw = e.getValue();
				if (dw instanceof BitmapDrawable) {
					if (((BitmapDrawable) dw).getBitmap() == bitmap) {
						return true;
					}
				} else if (dw instanceof AnimationDrawable) {
					AnimationDrawable adw = (AnimationDrawable) dw;
					final int N = adw.getNumberOfFrames();
					for (int k = 0; k < N; k++) {
						dw = adw.getFrame(k);
						if (dw instanceof BitmapDrawable) {
							if (((BitmapDrawable) dw).getBitmap() == bitmap) {
								return true;
							}
						}
					}

				}

			}

		}

		return false;
	}

	static boolean containDrawable(Map<View, Drawable> container,
			Drawable drawable) {
		if (container == null) {
			return false;
		}
		return container.containsValue(drawable);
	}

	/**
	 * Makes a drawable with its own bitmap copies, so views do not share one bitmap.
	 */
	static Drawable cloneDrawable(Context context, Drawable drawable) {
		Drawable drawable2 = drawable;
		Resources res = context.getResources();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
			// The copy is mutable; if copying returns null, the original bitmap is shared instead.
			Bitmap nwbmp = bmp.copy(bmp.getConfig(), true);
			if (AspLog.isPrintLog)
				AspLog.i(TAG, "cloneDrawable nwbmp=" + nwbmp + ",bmp=" + bmp);
			drawable2 = new BitmapDrawable(res, nwbmp == null ? bmp : nwbmp);
		} else if (drawable instanceof AnimationDrawable) {
			AnimationDrawable adw = (AnimationDrawable) drawable;
			final int N = adw.getNumberOfFrames();
			// Builds a new animation frame by frame, keeping the one-shot flag and each frame's
			// duration, and cloning nested animations recursively.
			RecycledAnimationDrawable nwadw = new RecycledAnimationDrawable();
			nwadw.setOneShot(adw.isOneShot());

			for (int k = 0; k < N; k++) {
				drawable = adw.getFrame(k);
				if (drawable instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
					Bitmap nwbmp = bmp.copy(bmp.getConfig(), true);
					if (AspLog.isPrintLog)
						AspLog.i(TAG, "cloneDrawable nwbmp=" + nwbmp + ",bmp=" + bmp);
					drawable = new BitmapDrawable(res, nwbmp == null ? bmp: nwbmp);

				} else if (drawable instanceof AnimationDrawable) {
					drawable = cloneDrawable(context, drawable);
				}

				// Frames that are neither bitmaps nor animations are added as the same instances.
				nwadw.addFrame(drawable, adw.getDuration(k));

			}
			return nwadw;
		}
		// Drawables of any other type are returned as the same instance, not copied.
		return drawable2;

	}

}
