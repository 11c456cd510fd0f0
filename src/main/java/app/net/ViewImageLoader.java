/*
 * Loads bitmaps into views by url and shares one LoadingRequest per resolved url among every view
 * waiting on it. startImageLoader serves a BitmapCache hit at once, hands views that
 * ViewWindowMonitor reports attached to the ViewVisibilityTracker, and otherwise moves the view
 * off the request of its previous tag and joins or starts a BitmapLoader load. A successful
 * request builds one bitmap per view, and queueUpdate applies it either directly on the main
 * thread or in batches through UiHandler, throttled to 300 ms. The view tag holds the url the view
 * currently wants, and doUpdate and the failure path act only on views whose tag still matches.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.ReflectHelper;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;
import com.zaltevel.accountant369.ui.common.GifView;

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

/**
 * Passes itself to its ViewVisibilityTracker, which receives it as the ViewUpdateListener together
 * with the UI handler.
 */
public class ViewImageLoader implements ViewUpdateListener {

	private final static String TAG = "ViewImageLoader";
	
	private BitmapLoader loader;
	private ImageListener listener;
	private Context context;
	private ViewVisibilityTracker tracker;
	/**
	 * Time of the last batch handed to the UI thread; isThrottleElapsed compares against it.
	 */
	private long lastRequestTime;
	/**
	 * Filled from loader callback threads and drained on the UI thread, so it is a synchronized
	 * list and is drained by copying first and then removing each copied item.
	 */
	private List<PendingUpdate> pendingList = Collections.synchronizedList(new ArrayList<PendingUpdate>());
	private static final int UPDATE_DELAY_MS = 300, MSG_IDLE = 1;
	private Handler handler;
	/**
	 * Keyed by the resolved url so that views asking for the same image join one in-flight
	 * request; entries are removed on success, on final failure and on cancel.
	 */
	private Map<String, LoadingRequest> loadingMap = new ConcurrentHashMap<String, LoadingRequest>();
	private String baseUrl;
	private boolean skipOnWorkingThread;
	/**
	 * Thread of the main looper; isOnMainThread compares thread ids against it.
	 */
	private Thread mainThread;
	
	/**
	 * MSG_DO_UPDATE carries a List of PendingUpdate, MSG_DO_UPDATE_FAIL a LoadingRequest,
	 * MSG_FAIL_CALLBACK a View, and MSG_FLUSH_PENDING has no payload.
	 */
	private static final int MSG_DO_UPDATE = 3, MSG_FAIL_CALLBACK = 4, MSG_FLUSH_PENDING = 5, MSG_RESET = 1, MSG_DO_UPDATE_FAIL = 2;
	
	public ViewImageLoader(Context context) {
		this(context, false);
	}
	
	/**
	 * The handler is bound to the main looper, so every message below is handled on the UI thread
	 * whichever thread posts it.
	 */
	public ViewImageLoader(Context context, boolean skipOnWorkingThread) {
		this.context = context;
		this.loader = BitmapLoader.getInstance(context);
		
		Looper looper = this.context.getMainLooper();
		handler = new UiHandler(looper);
		mainThread = looper.getThread();
		tracker = new ViewVisibilityTracker(this, handler);
		this.skipOnWorkingThread = skipOnWorkingThread;
	}
	
	public ViewImageLoader(Context context, ImageListener listener) {
		this(context, listener, false);
	}
	
	public ViewImageLoader(Context context, ImageListener listener, boolean skipOnWorkingThread) {
		this(context, skipOnWorkingThread);
		this.listener = listener;
	}
	
    private class UiHandler extends Handler {
        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingRequest request;
            Map<View, BitSet> viewMap;
            Set<Entry<View, BitSet>> viewSet;
            switch (msg.what) {
                case MSG_RESET:
                	break;
                // Reports failure and clears the tag only for views still tagged with this
                // request's url, so a view that has been rebound to another url is left untouched.
                case MSG_DO_UPDATE_FAIL:
                    request = (LoadingRequest) msg.obj;
                    viewMap = request.snapshotLoadingViews();
                    if(viewMap != null){
                		viewSet = viewMap.entrySet();
                		if(viewSet != null){
                			if(viewSet.size() > 0){
                				View key;
                				for (Entry<View, BitSet> entry : viewSet) {
                					key =  entry.getKey();
                					if(isViewTagMatch(key, request.url)){
                						if(listener != null){
                							listener.onImageShown(key, false);
                						}
	                					synchronized (key) {
	                						key.setTag(null);
										}
                					}
        						}
                			}
                		}
                    }
                    msg.obj = null;
                    break;
                case MSG_DO_UPDATE:
                    List<PendingUpdate> updates = (List<PendingUpdate>) msg.obj;
                    doUpdate(updates);
                    break;
                case MSG_FAIL_CALLBACK:
                    // Failure is reported only if the tag is still null, meaning the view was not
                    // given a new url between the post and this handling.
                    View view = (View) msg.obj;
                    if (view.getTag() == null && listener != null) {
                        listener.onImageShown(view, false); // failed
                    }
                    break;
                case MSG_FLUSH_PENDING:
                	if(!(pendingList.size() > 0)){
                		break;
                	}
                	// Items copied here are removed one by one, so updates added concurrently
                	// after the copy stay in pendingList for the next flush.
                	updates = new CopyOnWriteArrayList<PendingUpdate>(pendingList);
                	for (PendingUpdate pendingUpdate : updates) {
                		pendingList.remove(pendingUpdate);
					}
                	if(updates.size() > 0){
                		doUpdate(updates);
                	}
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
	
	@Override
	public void cancelUpdate(View view, boolean isBg, String url){
		tracker.cancelUpdate(view, isBg, url);
	}
	
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	@Override
	public void updateView(View view, String url, boolean isLoading){
		startImageLoader(view, url, isLoading, false);
	}
	
	@Override
	public void updateViewDeferred(View view, String url, boolean isLoading){
		startImageLoader(view, url, isLoading, true);
	}
	
	private void startImageLoader(View view, String url, boolean isLoading, final boolean bg){
		// When enabled, calls from any thread other than the main thread return without touching
		// the view.
		if(skipOnWorkingThread && !isOnMainThread()){
			if(LogUtil.DEBUG){
				LogUtil.debug(TAG, "ViewImageLoader::startImageLoader is in working UIThread,skip it!url="+url);
			}
			return;
		}
		
		// On a cache hit the loader is bypassed: a request is built, registered and completed
		// synchronously, and its onSuccess removes it from loadingMap again before queueUpdate
		// applies it.
		Bitmap bitmap = BitmapCache.getBitmap(url);
		if (bitmap != null) {// From Cache
			cancelUpdate(view, bg, url);
			synchronized (view) {
				view.setTag(url);
			}
			if(LogUtil.DEBUG){
				LogUtil.info(TAG, "getCache url="+url);
			}
			LoadingRequest request = new LoadingRequest(url, isLoading);
			request.addLoadingView(view, bg);
			putLoading(url, request);
			request.onSuccess(url, bitmap, new BitmapDrawable(bitmap));
		} else { // cache miss
			if (ViewWindowMonitor.getInstance().isAttached(view)) { // defer the load to the tracker
				cancelUpdate(view, bg, url);
				synchronized (view) {
					view.setTag(url);
				}
				if(LogUtil.DEBUG){
					LogUtil.info(TAG, "startImageLoader skip loading ,reason view is "+ (isOnMainThread() ? "Flinging" : "workingThread") + ", url="+url);
				}
				tracker.queueUpdate(view, url, isLoading, bg);
			} else {
				// Runs pending tracker work first, then detaches the view from the request of its
				// previous tag.
				tracker.flush();
				Object tag = view.getTag();
				if (tag != null && tag instanceof String) {
					String tagUrl = resolveUrl((String) tag);
					LoadingRequest request = loadingMap.get(tagUrl);
					if(request != null){
						request.removeLoadingView(view, bg);
						// isTaskStale is true once the task exists and the loader no longer
						// reports it waiting; such a task is left to finish, and with no views
						// left its onSuccess hands the bitmap to loader.addRetained.
						if(request.isLoadingEmpty() && !request.isTaskStale()){
							removeLoading(tagUrl);
							request.cancel();
						}
					}
				}
				// The new tag is written before loading; isViewTagMatch checks it when the result
				// arrives, so late results for an old url are not applied.
				synchronized (view) {
					view.setTag(url);
				}
				String fixedUrl = resolveUrl(url);
				// An empty or null resolved url counts as a failed load and is reported
				// asynchronously through MSG_FAIL_CALLBACK.
				if (StringUtils.isEmpty(fixedUrl)) {// Load fail
					if(LogUtil.DEBUG)LogUtil.debug(TAG, "startImageLoader fail url=null or empty");
                    if (listener != null) {
                        // Cleared so that MSG_FAIL_CALLBACK finds a null tag for an empty url too.
                        synchronized (view) {
                            view.setTag(null);
                        }
                        handler.obtainMessage(MSG_FAIL_CALLBACK, view).sendToTarget();
                    }
				} else {// Start loading
					LoadingRequest request = loadingMap.get(fixedUrl);
					if(request != null){
						request.addLoadingView(view, bg);
						// If that load completed meanwhile, the view may have missed it, so a new
						// request is made.
						if(loadingMap.get(fixedUrl) != request)
							request = null;
					}
					if(request == null){
						// The request stores the unresolved url, which onSuccess passes to
						// queueUpdate and doUpdate compares with the view tag, while loadingMap is
						// keyed by the resolved url.
						request = new LoadingRequest(url, isLoading);
						request.addLoadingView(view, bg);
						putLoading(fixedUrl, request);
						ViewGroup.LayoutParams lp = view.getLayoutParams();
                        BitmapLoader.TargetSize size = null;
						// Positive layout sizes only, which rules out MATCH_PARENT (-1) and
						// WRAP_CONTENT (-2); otherwise the current view size is used, which can be
						// 0 before layout.
						if(lp != null && lp.width > 0 && lp.height > 0){
							size = new BitmapLoader.TargetSize(lp.width, lp.height);
						}
                        if (size == null)
                            size = new BitmapLoader.TargetSize(view.getWidth(), view.getHeight());
						request.setTask(loader.load(fixedUrl, request, size, isLoading));
					}
				}
			}
		}
	}
	
	private boolean isOnMainThread() {
		return mainThread.getId() == Thread.currentThread().getId();
	}

	private String resolveUrl(String url) {
		String baseUrl = this.baseUrl;
		if (!StringUtils.isRelativeUrl(url) || StringUtils.isEmpty(baseUrl)) {
			return url;
		}
		int idx = baseUrl.substring(baseUrl.indexOf("://") + 3).lastIndexOf("/");
		if (idx > 0)
			idx = baseUrl.lastIndexOf("/");
		return idx > 0 ? baseUrl.substring(0, idx) + url : baseUrl + url;
	}

	/**
	 * Compares both strings after UrlEncoder.encode, falling back to the raw string if encoding
	 * throws; only the tag is trimmed. Locks on the view, as the writers of the tag do.
	 */
	public static boolean isViewTagMatch(View v, String url) {
		synchronized (v) {
			boolean b  = false;
			Object tag = v.getTag();
			if (tag != null && !TextUtils.isEmpty(url)) {
				if(tag instanceof String){
					String tagUrl = (String) v.getTag();
					try {
						tagUrl = UrlEncoder.encode(tagUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tagUrl = tagUrl.trim();
					
					try {
						url = UrlEncoder.encode(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(url.equals(tagUrl)){
						b = true;
					}
				}
			}
			return b;
		}
	}
	
	private long getLastRequestTime() {
		return lastRequestTime;
	}

	private void updateLastRequestTime() {
		lastRequestTime = System.currentTimeMillis();
	}
	
	/**
	 * Example: last batch at 1000 ms and now 1250 ms gives 250, below 300, so false and the update
	 * is deferred.
	 */
	private boolean isThrottleElapsed() {
		return System.currentTimeMillis() - getLastRequestTime() >= UPDATE_DELAY_MS;
	}
	
	/**
	 * Removing any queued flush first keeps at most one delayed flush outstanding. Off the main
	 * thread, if 300 ms have passed the whole pending list is sent at once; otherwise a flush is
	 * scheduled 300 ms later and drains everything gathered by then.
	 */
	private void queueUpdate(String url, LoadingRequest task) {
		// On the main thread update at once; elsewhere hand batched updates to the UI thread
		handler.removeMessages(MSG_FLUSH_PENDING);
		if (isOnMainThread()) {
			updateLastRequestTime();
			pendingList.add(new PendingUpdate(url, task));
			List<PendingUpdate> updates = new CopyOnWriteArrayList<PendingUpdate>(pendingList);
			for (PendingUpdate pendingUpdate : updates) {
				pendingList.remove(pendingUpdate);
			}
			doUpdate(updates);
		} else {
			pendingList.add(new PendingUpdate(url, task));

			if (isThrottleElapsed()) {
                updateLastRequestTime();
                List<PendingUpdate> updates;
				// Synchronizing on the synchronized list itself keeps the copy and the removals
				// from interleaving with adds from other threads.
				synchronized (pendingList) {
					updates = new CopyOnWriteArrayList<PendingUpdate>(pendingList);
					for (PendingUpdate pendingUpdate : updates) {
						pendingList.remove(pendingUpdate);
					}
				}
                if (updates != null && updates.size() > 0)
                    handler.obtainMessage(MSG_DO_UPDATE, updates).sendToTarget();
			}else{
                Message msg = handler.obtainMessage(MSG_FLUSH_PENDING);
				handler.sendMessageDelayed(msg, UPDATE_DELAY_MS);
			}
		}
	}
	
	private void putLoading(String url, LoadingRequest task) {
		loadingMap.put(url, task);
	}
	
	private void removeLoading(String url) {
		loadingMap.remove(url);
	}
	
	/**
	 * For each update, applies the request's per-view bitmaps to views whose tag still matches,
	 * into the slots recorded in their BitSet; ImageViews are set directly and other views through
	 * reflection. Bitmaps shown in no slot are recycled at the end.
	 */
	private void doUpdate(List<PendingUpdate> pUpdates) {
        if (pUpdates == null)
            return;

		List<Bitmap> trashList = new ArrayList<Bitmap>();
		List<Bitmap> retainList = new ArrayList<Bitmap>();
		int updateCount = 0, trashCount = 0;
	    for (PendingUpdate pUpdate : pUpdates) {
	    	LoadingRequest request = pUpdate.request;
	    	String tag = pUpdate.url;
	    	Map<View, Bitmap> viewMap = request.snapshotResults();
	    	trashList.clear();
	    	retainList.clear();
	    	if(viewMap != null){
	    		Set<Entry<View, Bitmap>> entrySet = viewMap.entrySet();
	    		if(entrySet != null){
	    			for (Entry<View, Bitmap> entry : entrySet) {
	    				View view = entry.getKey();
	    				final Bitmap bmp = entry.getValue();
	    				// Stays true when the tag no longer matches, the view has no slot entry,
	    				// or no setter applied, which marks the bitmap as unused.
	    				boolean isBg = true;
	    				// Bit 0 is the background slot and bit 1 the foreground slot; see slotFor.
	    				BitSet set = request.snapshotLoadingViews().get(view);
	    				
	    				if(isViewTagMatch(view, tag) && set != null){// 仅当tag匹配才允许更新
	    					if (view instanceof ImageView) {
	    						if (set.get(request.slotFor(true))) {
	    							view.setBackgroundDrawable(new BitmapDrawable(bmp));
	    							if(listener != null){
	    								listener.onImageShown(view, true);
	    							}
	    							isBg = false;
	    						}
	    	
	    						if (set.get(request.slotFor(false))) {
	    							// A GifView's bitmap is also stored in BitmapCache under the
	    							// tag url, which exempts it from the recycling check below.
	    							if(view instanceof GifView){
	    								BitmapCache.putBitmap(tag, bmp);
	    							}
	    							((ImageView)view).setImageBitmap(bmp);
	    							
	    							if(listener != null){
	    								listener.onImageShown(view, true);
	    							}
	    							isBg = false;
	    						}
	    					} else {
	    						// Views that are not ImageViews are probed for
	    						// setImageBitmap(Bitmap) and setBackgroundDrawable(Drawable) by
	    						// reflection, and nothing is applied when the method is absent.
	    						if (set.get(request.slotFor(false))) {// Foreground
	    							Class<?>[] classes = { Bitmap.class };
	    							Object[] values = { bmp };
	    							boolean method = ReflectHelper.methodSupported(view, "setImageBitmap", classes);
	    							if (method) {
	    								ReflectHelper.callMethod(view, "setImageBitmap", classes, values);
	    								if(listener != null){
	    									listener.onImageShown(view, true);
	    								}
	    								isBg = false;
	    							}
	    						}
	    						if (set.get(request.slotFor(true))) {
	    							Class<?>[] classes = { Drawable.class };
	    							Object[] values = { new BitmapDrawable(bmp) };
	    							boolean method = ReflectHelper.methodSupported(view,
	    									"setBackgroundDrawable", classes);
	    							if (method) {
	    								ReflectHelper.callMethod(view, "setBackgroundDrawable", classes,
	    										values);
	    								if(listener != null){
	    									listener.onImageShown(view, true);
	    								}
	    								isBg = false;
	    							}
	    						}
	    					}
	    				}
	    				
	    				if(isBg){// bg指view没有进行显示，而且被统一回收
	    					trashList.add(bmp);
	    					trashCount++;
	    				}else{
	    					retainList.add(bmp);
	    					updateCount++;
	    				}
	    			}
	    		}
	    		for (Bitmap bmp : trashList) {
	    			// A bitmap is recycled only if no view of this update displays the same
	    			// instance, it is not yet recycled, and it is not the one cached for the tag.
	    			if(!retainList.contains(bmp) && !bmp.isRecycled() && BitmapCache.getBitmap(tag) != bmp){
	    				bmp.recycle();
	    				if(LogUtil.DEBUG)
	    					LogUtil.info(TAG, "doUpdate discard bitmap, url="+tag);
	    			}
	    		}
	    	}
			
			if(LogUtil.DEBUG)
				LogUtil.info(TAG, "doUpdate updatecount="+updateCount+",trashcount="+trashCount+",loadingcount="+loadingMap.size());
		}
	}
	
	public interface ImageListener{
		/**
		 * 图片已设置到视图时参数为true，加载失败时为false
		 * @param view
		 * @param success
		 */
		void onImageShown(View view, boolean success);
		
		/**
		 * 在设置到视图前处理bitmap，返回null或原图时，<br/>
		 * 第一个视图使用原图，其它视图使用原图的副本。
		 * @param view
		 * @param bitmap
		 */
		Bitmap processBitmap(View view, Bitmap bitmap);
	}
	
    /**
     * Pairs a finished request with the unresolved url that view tags are compared against.
     */
    private final class PendingUpdate {
    	LoadingRequest request;
        private String url;
        private PendingUpdate(String url, LoadingRequest task) {
            this.url = url;
            this.request = task;
        }
    }

	/**
	 * One per resolved url. loadingViews maps each waiting view to its requested slots and
	 * resultViews is filled on success; lock guards both maps and the canceled flag.
	 */
	private class LoadingRequest implements BitmapLoader.BitmapCallback{
		private Map<View, BitSet> loadingViews;
		private Map<View, Bitmap> resultViews = null;
		private Object lock = new Object();
		private boolean canceled;
		private Object task;
		private boolean fromCache;
		private String url;
		private int retryCount;
		
		public LoadingRequest(String url, boolean isCache){
			this.loadingViews = new HashMap<View, BitSet>();
			this.canceled  = false;
			this.task = null;
			this.fromCache = isCache;
			this.url = url;
			this.retryCount = 0;
		}
		
		/**
		 * Background is bit 0 and foreground bit 1, so a view requested both ways has two bits
		 * set.
		 */
		private int slotFor(boolean isBg) {
			return isBg ? 0 : 1;
		}
		
		private Map<View, BitSet> snapshotLoadingViews(){
			synchronized (lock) {
				return  loadingViews != null ? new HashMap<View, BitSet>(loadingViews) : new HashMap<View, BitSet>();
			}
		}
		
		private Map<View, Bitmap> snapshotResults(){
			synchronized (lock) {
				return  resultViews != null ? new HashMap<View, Bitmap>(resultViews) : new HashMap<View, Bitmap>();
			}
		}
		
		/**
		 * Setting an already set bit has no effect, so adding the same view and slot twice keeps a
		 * single entry.
		 */
		private void addLoadingView(View view, boolean isBg) {
			synchronized (lock) {
				BitSet bitSet = loadingViews.get(view);
				if (bitSet == null) {
					bitSet = new BitSet();
					bitSet.set(slotFor(isBg));
					loadingViews.put(view, bitSet);
				} else if (!bitSet.get(slotFor(isBg))) {
					bitSet.set(slotFor(isBg));
				}
				if(LogUtil.DEBUG){
					LogUtil.info(TAG, "addLoadingView view=" + view + ",loadingcount=" + loadingViews.size()+",bitcout="+bitSet.cardinality());
				}
			}
		}

		/**
		 * The view is dropped from the map only once both of its slot bits are cleared.
		 */
		private void removeLoadingView(View view, boolean isBg) {
			synchronized (lock) {
				BitSet bitSet = loadingViews.get(view);
				if (bitSet != null && bitSet.get(slotFor(isBg))) {
					bitSet.clear(slotFor(isBg));
					if (bitSet.isEmpty()) {
						loadingViews.remove(view);
					}
				}
			}
		}
		
		private boolean isLoadingEmpty() {
			synchronized (lock) {
				return loadingViews.isEmpty(); 
			}
		}
		
		private boolean isTaskStale() {
			return task != null && !loader.isWaiting(task);
		}
		
		public void cancel() {
			loader.cancel(task);
			synchronized (lock) {
				canceled = true;
			}
		}
		
		public void setTask(Object task) {
			this.task = task;
		}
		
		private boolean isCanceled() {
			synchronized (lock) {
				return canceled;
			}
		}

		@Override
		public void onStart(String url) {
			if(LogUtil.DEBUG){
				LogUtil.info(TAG,"onBitmapLoadBegin url=" + url);
			}
		}

		/**
		 * retryCount is incremented before the check, so the first failure reloads once and the
		 * second gives up. The retry uses the measured size of the first view in map order and
		 * needs the request uncanceled, views waiting and a non-empty url. Giving up removes the
		 * map entry and posts MSG_DO_UPDATE_FAIL.
		 */
		@Override
		public void onFail(String url, String reason) {
			boolean exit = true;
			if(LogUtil.DEBUG){
				LogUtil.debug(TAG, "onBitmapLoadFail("+loadingViews.size()+") url="+url+" reason="+reason+" becanceled="+(isCanceled()));
			}
			retryCount++;
			if(retryCount <= 1 && !isCanceled() && loadingViews.size() > 0 && !StringUtils.isEmpty(url)){
				if(LogUtil.DEBUG){
					LogUtil.debug(TAG, "onBitmapLoadFail (reload again) count="+retryCount);
				}
				BitmapLoader.TargetSize size = null;
				Set<Entry<View, BitSet>> entrySet = loadingViews.entrySet();
				if(entrySet != null){
					for(Entry<View, BitSet> entry : entrySet){
						View view = entry.getKey();
						size = new BitmapLoader.TargetSize(view.getMeasuredWidth(), view.getMeasuredHeight());
						break;
					}
				}
				setTask(loader.load(url, this, size, fromCache));
				exit = false;
			}
			if(exit){
				removeLoading(url);
            	handler.obtainMessage(MSG_DO_UPDATE_FAIL, this).sendToTarget();
			}
		}

		@Override
		public void onSuccess(String url, Bitmap bmp, Drawable drawable) {
			if(LogUtil.DEBUG){
				LogUtil.debug(TAG, "onBitmapLoadSuccess("+loadingViews.size()+") url=" + url);
			}
			
			removeLoading(url);
			Set<Entry<View, BitSet>> set;
			synchronized (lock) {
				if(canceled || loadingViews.size() == 0){
					if(bmp != null){
						loader.addRetained(bmp);
					}
					return;
				}
				set = new HashMap<View, BitSet>(loadingViews).entrySet();
			}
			Bitmap cloneBmp;
			boolean first = true;
			Map<View, Bitmap> viewMap = new HashMap<View, Bitmap>();
			if(set != null){
				for (Entry<View, BitSet> entry : set) {
					if(listener != null){
						// A bitmap returned by the listener that differs from the original is used
						// for that view as is; otherwise the first view gets the original and each
						// further view a mutable copy, or the original when the copy is null.
						Bitmap nwbmp = listener.processBitmap(entry.getKey(), bmp);
						if(nwbmp != null && nwbmp != bmp){
							viewMap.put(entry.getKey(), nwbmp);
							continue;
						}
					}
					if(first){
						first = false;
						cloneBmp = bmp;
					}else{
						Bitmap nwbmp = bmp.copy(bmp.getConfig(), true);
						if(LogUtil.DEBUG){
							LogUtil.info(TAG, "cloneDrawable nwbmp="+nwbmp+",bmp="+bmp);
						}
						cloneBmp = nwbmp != null ? nwbmp : bmp;
					}
					viewMap.put(entry.getKey(), cloneBmp);
				}
			}
			
			// If every view got a processed bitmap, the original is held by no view and goes to
			// loader.addRetained.
			if(bmp != null && !viewMap.containsValue(bmp))
				loader.addRetained(bmp);
			
			synchronized (lock) {
				resultViews = viewMap;
			}
			queueUpdate(this.url, this);
		}
	}
}
