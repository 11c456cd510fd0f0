/*
 * Runs HTTP and local loads on a pool of worker threads, each with its own message loop. loadUrl
 * or loadEntity wraps the URL and either form data or an entity in a LoadRequest, records a
 * LoadTask in pendingTasks and submits it. The task's run sends itself message 1, and
 * handleMessage serves the request from a raw resource, an asset, a file or the cache, or sends
 * message 2 when none of these applies. doHttpGet and doHttpPost send the request through the
 * shared DefaultHttpClient via executeWithRetry, with a RedirectTracker following redirects, and
 * deliver a ResponseHolder as message 3. parseResponse hands that to the HttpTask listener, closes
 * what was opened and sends message 4, while cancelUrl, cancelEntity or cancelAll can abort a
 * pending task.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.apachefixed.CustConnectionManagerFactory;
import com.zaltevel.accountant369.framework.apachefixed.CustDefaultHttpClient;
import com.zaltevel.accountant369.framework.message.LocalMessage;
import com.zaltevel.accountant369.framework.message.MessageHandler;
import com.zaltevel.accountant369.framework.message.MessageLooper;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.NamedThreadFactory;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.StatusLine;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class UrlLoader {
	private static final String LOG_TAG = "UrlLoader";
	/**
	 * Delay in milliseconds after which a TimeoutTask aborts an executing request. It is separate
	 * from the connect and socket timeouts set on the request params.
	 */
	public static final int DEFAULT_TIMEOUT = 20000;

	/**
	 * Error codes passed to HttpTask.setError. ERROR_TIMEOUT goes with SocketTimeoutException,
	 * ERROR_NETWORK with ConnectException and ConnectTimeoutException, and ERROR_UNKNOWN with any
	 * other failure in doHttpGet or doHttpPost.
	 */
	public static final int ERROR_UNKNOWN = -99;
	public static final int ERROR_NETWORK = -100;
	public static final int ERROR_TIMEOUT = -101;

	/**
	 * doHttpGet is used when a request has neither data nor an entity, and doHttpPost otherwise.
	 * None of these codes is read in that choice.
	 */
	public static final int TYPE_GET = 1;
	public static final int TYPE_POST = 2;
	public static final int TYPE_PUT = 3;
	public static final int TYPE_DELETE = 4;

	protected Context context = null;
	protected ExecutorService executor = null;
	protected DefaultHttpClient httpClient = null;
	/**
	 * Process id at construction. getInstance compares it with the current pid and builds a new
	 * loader when they differ.
	 */
	protected int processId;
	/**
	 * One shared timer runs every TimeoutTask that executeWithRetry schedules.
	 */
	private Timer timer = null;

	/**
	 * Connect timeout in milliseconds for the next loadUrl or loadEntity call only, because
	 * resetTimeouts restores 15000 after each call. The setters and getters guard it with the
	 * UrlLoader class lock.
	 */
	public static int connectTimeout = 15000;
	/**
	 * Socket read timeout for the next call. -1, like any value not above zero, becomes 0 on the
	 * request params, which means no read timeout in HttpClient, so TimeoutTask is then the only
	 * bound.
	 */
	public static int soTimeout = -1;

	/**
	 * Tasks submitted and not yet finished or cancelled. The cancel methods search it, and a task
	 * removes itself in afterExecute and at the end of run. It is a synchronized list and is
	 * iterated only through copies.
	 */
	private List<LoadTask> pendingTasks = Collections
			.synchronizedList(new ArrayList<LoadTask>());
	private static UrlLoader instance = null;

	/**
	 * Registers a redirect handler for the calling thread, so doHttpGet and doHttpPost can expose
	 * the tracker of the request running on that thread. Passing null removes the entry, and those
	 * methods do this in a finally block so the map drops finished work.
	 */
	public static void setRedirectHandler(RedirectHandler redirectHandler) {
		Thread current = Thread.currentThread();
		if (redirectHandler != null) {
			redirectHandlers.put(current, redirectHandler);
		} else {
			redirectHandlers.remove(current);
		}
	}

	public static RedirectHandler getRedirectHandler() {
		Thread current = Thread.currentThread();
		return redirectHandlers.get(current);
	}

	/**
	 * Keyed by thread; a ConcurrentHashMap because many worker threads register and remove entries
	 * at the same time.
	 */
	private static Map<Thread, RedirectHandler> redirectHandlers = new ConcurrentHashMap<Thread, RedirectHandler>();

	/**
	 * Keeps the application context rather than the one passed in. Connection limits of 60 in
	 * total and 30 per route apply to the shared client. The factory parameter names the
	 * connection-manager factory the client uses when it builds its manager.
	 */
	protected UrlLoader(Context ctx) {
		context = ctx.getApplicationContext();
		executor = createExecutor();
		httpClient = new CustDefaultHttpClient();
		
		processId = android.os.Process.myPid();
		timer = new Timer();
		
		httpClient.setReuseStrategy(new DefaultConnectionReuseStrategy());

		HttpParams httpParameters = httpClient.getParams();

		ConnManagerParams.setMaxTotalConnections(httpParameters, 60);
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(30);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, connPerRoute);

		// 配置自定义底层http连接
		httpParameters.setParameter("http.connection-manager.factory-object",
				new CustConnectionManagerFactory());
	}

	/**
	 * Each task is handed straight to a thread through the SynchronousQueue, so a new thread
	 * starts whenever none is idle, up to Integer.MAX_VALUE threads. Two threads stay alive, and
	 * the others exit after 60 seconds idle. A partial wake lock named after this class is passed
	 * to WakeThreadPoolExecutor along with these settings.
	 */
	protected ExecutorService createExecutor() {
		PowerManager.WakeLock wlNetwork = ((PowerManager) context
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		return new WakeThreadPoolExecutor(wlNetwork, 2, Integer.MAX_VALUE, 60,
				TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
				new NamedThreadFactory("urlloader"));
	}

	public Context getAppContext() {
		return context.getApplicationContext();
	}

	/**
	 * Applies only to the next loadUrl or loadEntity call, which copies the value into its request
	 * and then resets it.
	 */
	public void setConnectTimeout(int _connectTimeout) {
		synchronized (UrlLoader.class) {
			connectTimeout = _connectTimeout;
		}
	}

	/**
	 * Applies only to the next load call, like setConnectTimeout.
	 */
	public void setSoTimeout(int _soTimeout) {
		synchronized (UrlLoader.class) {
			soTimeout = _soTimeout;
		}
	}

	/**
	 * Called at the end of every accepted load, so a timeout set for one call does not carry over
	 * to later ones.
	 */
	private void resetTimeouts() {
		synchronized (UrlLoader.class) {
			connectTimeout = 15000;
			soTimeout = -1;
		}
	}

	private int getConnectTimeout() {
		int timeout = 0;
		synchronized (UrlLoader.class) {
			timeout = connectTimeout;
		}

		return timeout;
	}

	private int getSoTimeout() {
		int timeout = 0;
		synchronized (UrlLoader.class) {
			timeout = soTimeout;
		}

		return timeout;
	}
	/**
	 * Closes pooled connections that have expired or have sat idle for more than three seconds.
	 */
	public void closeIdleConnections() {
		ClientConnectionManager conmgr = httpClient.getConnectionManager();
		if (conmgr != null) {
			conmgr.closeExpiredConnections();
			conmgr.closeIdleConnections(3, TimeUnit.SECONDS);
		}
	}

	public void loadUrl(String url, String data, ProxyProvider proxyProvider,
			HttpTask listener) {
		loadUrl(url, data, proxyProvider, listener, null);
	}

	/**
	 * When url is non-null the listener must be non-null, and its onPrepare runs on the caller's
	 * thread before the task is submitted. A null url is only logged: no task is queued and the
	 * listener is not told.
	 */
	public void loadUrl(String url, String data, ProxyProvider proxyProvider,
			HttpTask listener, LoadCallback callback) {

		LoadTask msgTask = new LoadTask(callback);

		if (url == null) {
			LogUtil.error(LOG_TAG,
					"loadUrl fail, reason is url=null ,stack"
							+ Log.getStackTraceString(new Exception("dbg")));
		} else {

			// The encoded, trimmed URL is stored and is what cancelUrl later compares. If encoding
			// throws, the trimmed raw URL is used instead.
			String fixedUrl = null;
			try {
				fixedUrl = UrlEncoder.encode(url.trim());
			} catch (Exception e) {
				LogUtil.info(
						LOG_TAG,
						new StringBuilder().append("loadUrl:")
								.append(e.toString()).toString());
				fixedUrl = url.trim();
			}

			// The task is registered before it is submitted, so cancelUrl and cancelAll can find
			// it even before a worker picks it up.
			pendingTasks.add(msgTask);
			listener.onPrepare();

			// Message 1 carries the request. run sends it to the task's own handler once the
			// worker's looper is ready.
			msgTask.message = new LocalMessage();
			msgTask.message.what = 1;
			msgTask.message.obj = new LoadRequest(fixedUrl, data, proxyProvider,
					listener);
			msgTask.request = (UrlLoader.LoadRequest) msgTask.message.obj;
			// These fields are filled crosswise: connectTimeout gets the socket timeout and
			// soTimeout gets the connect timeout. doHttpGet and doHttpPost read them the same
			// crosswise way. With the defaults, 15000 reaches setConnectionTimeout and -1 becomes
			// a socket timeout of 0.
			msgTask.request.connectTimeout = getSoTimeout();
			msgTask.request.soTimeout = getConnectTimeout();

			// The Future is kept so cancel and cancelFuture can interrupt the worker.
			msgTask.future = executor.submit(msgTask);

			ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) executor;

			LogUtil.info(LOG_TAG,
					new StringBuilder()
							.append("ThreadPool info: actcount=")
							.append(poolExecutor.getActiveCount())
							.append(",completedcount=")
							.append(poolExecutor.getCompletedTaskCount())
							.append(",taskcount=")
							.append(poolExecutor.getTaskCount())
							.append(",queuecount=")
							.append(poolExecutor.getQueue().size())
							.append(",threadcount=")
							.append(poolExecutor.getPoolSize())
							.append(",maxthreadcount=")
							.append(poolExecutor.getLargestPoolSize())
							.append(",activetime=")
							.append(poolExecutor.getKeepAliveTime(TimeUnit.SECONDS))
							.toString());
			resetTimeouts();
		}
	}

	public void loadEntity(String url, HttpEntity httpEntity,
			ProxyProvider proxyProvider, HttpTask listener) {
		loadEntity(url, httpEntity, proxyProvider, listener, null);
	}

	/**
	 * Same flow as loadUrl, but the request carries an HttpEntity and no data, so it always goes
	 * through doHttpPost. Here the URL is encoded before it is trimmed.
	 */
	public void loadEntity(String url, HttpEntity httpEntity,
			ProxyProvider proxyProvider, HttpTask listener, LoadCallback callback) {

		LoadTask msgTask = new LoadTask(callback);

		if (url == null) {
			LogUtil.error(LOG_TAG,
					"loadUrl fail, reason is url=null ,stack"
							+ Log.getStackTraceString(new Exception("dbg")));
		} else {
			String fixedUrl = null;
			try {
				fixedUrl = UrlEncoder.encode(url).trim();
			} catch (Exception e) {
				LogUtil.info(
						LOG_TAG,
						new StringBuilder().append("loadUrl---:")
								.append(e.toString()).toString());
				fixedUrl = url.trim();
			}

			pendingTasks.add(msgTask);
			listener.onPrepare();

			msgTask.message = new LocalMessage();
			msgTask.message.what = 1;
			msgTask.message.obj = new LoadRequest(fixedUrl, httpEntity,
					proxyProvider, listener);
			msgTask.request = (UrlLoader.LoadRequest) msgTask.message.obj;
			msgTask.request.connectTimeout = getSoTimeout();
			msgTask.request.soTimeout = getConnectTimeout();

			msgTask.future = executor.submit(msgTask);

			ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) executor;

			LogUtil.info(LOG_TAG,
					new StringBuilder()
							.append("ThreadPool info: actcount=")
							.append(poolExecutor.getActiveCount())
							.append(",completedcount=")
							.append(poolExecutor.getCompletedTaskCount())
							.append(",taskcount=")
							.append(poolExecutor.getTaskCount())
							.append(",queuecount=")
							.append(poolExecutor.getQueue().size())
							.append(",threadcount=")
							.append(poolExecutor.getPoolSize())
							.append(",maxthreadcount=")
							.append(poolExecutor.getLargestPoolSize())
							.append(",activetime=")
							.append(poolExecutor.getKeepAliveTime(TimeUnit.SECONDS))
							.toString());
			resetTimeouts();
		}
	}

	/**
	 * Cancels the first pending task whose stored URL equals the encoded url and whose data
	 * matches. A null data matches only tasks with null data, and a non-null data matches only an
	 * equal string; for example cancelUrl(u, null) leaves a task loaded with (u, "a=1") alone.
	 * Returns at once when url is null or nothing is pending.
	 */
	public void cancelUrl(String url, String data) {
		if (url == null) {
			return;
		}
		if (pendingTasks.size() == 0) {
			return;
		}

		String fixedUrl = null;
		try {
			fixedUrl = UrlEncoder.encode(url.trim());
		} catch (Exception e) {
			LogUtil.info(
					LOG_TAG,
					new StringBuilder().append("cancel---:")
							.append(e.toString()).toString());
			fixedUrl = url.trim();
		}

		// Iterates a copy, so removals from pendingTasks during the loop cannot disturb the
		// iteration.
		CopyOnWriteArrayList<LoadTask> loadTasks = new CopyOnWriteArrayList<LoadTask>(
				pendingTasks);
		for (Iterator<LoadTask> iterator = loadTasks.iterator(); iterator
				.hasNext();) {
			LoadTask msgTask = iterator.next();

			if (msgTask == null) {
				pendingTasks.remove(msgTask);
			} else if (msgTask.request != null && msgTask.request.url != null
					&& msgTask.request.url.equals(fixedUrl)) {

				if ((data != null || msgTask.request.data == null)
						&& (data == null || data.equals(msgTask.request.data))) {

					// cancel aborts the HTTP request, tells the listener and cancels the Future.
					// It also clears the future field, so the following cancelFuture finds nothing
					// left to do.
					msgTask.cancel();
					msgTask.cancelFuture();
					pendingTasks.remove(msgTask);
					break;
				}
			}
		}
	}

	/**
	 * Like cancelUrl, but the entity is matched by identity. A null entity matches only tasks
	 * without one, and a non-null entity matches only that same object.
	 */
	public void cancelEntity(String url, HttpEntity httpEntity) {
		if (url == null) {
			return;
		}
		if (pendingTasks.size() == 0) {
			return;
		}

		String fixedUrl = null;
		try {
			fixedUrl = UrlEncoder.encode(url.trim());
		} catch (Exception e) {
			LogUtil.info(
					LOG_TAG,
					new StringBuilder().append("cancel---:")
							.append(e.toString()).toString());
			fixedUrl = url.trim();
		}

		CopyOnWriteArrayList<LoadTask> loadTasks = new CopyOnWriteArrayList<LoadTask>(
				pendingTasks);
		for (Iterator<LoadTask> iterator = loadTasks.iterator(); iterator
				.hasNext();) {
			LoadTask msgTask = iterator.next();

			if (msgTask == null) {
				pendingTasks.remove(msgTask);
			} else if (msgTask.request != null && msgTask.request.url != null
					&& msgTask.request.url.equals(fixedUrl)) {
				if ((httpEntity != null || msgTask.request.entity == null)
						&& (httpEntity == null || httpEntity == msgTask.request.entity)) {

					msgTask.cancel();
					msgTask.cancelFuture();
					pendingTasks.remove(msgTask);
					break;
				}
			}
		}
	}

	/**
	 * Takes a snapshot of pendingTasks and clears it first, then cancels each task in the
	 * snapshot. Tasks submitted while this runs are not in the snapshot.
	 */
	public void cancelAll() {
		CopyOnWriteArrayList<LoadTask> list = new CopyOnWriteArrayList<LoadTask>(
				pendingTasks);
		pendingTasks.clear();

		for (Iterator<LoadTask> iterator = list.iterator(); iterator.hasNext();) {
			LoadTask msgTask = iterator.next();

			if (msgTask != null) {

				msgTask.cancel();
				msgTask.cancelFuture();
			}
		}
	}

	/**
	 * Builds a new loader when none exists or when the stored one was created under another
	 * process id, and logs both contexts in the second case. Otherwise it returns the existing
	 * loader and ignores ctx.
	 */
	public static UrlLoader getInstance(Context ctx) {
		int current = android.os.Process.myPid();
		if (instance == null || current != instance.processId) {
			if (instance != null)
				LogUtil.warn("UrlLoader", "*** appcontext = "
						+ ctx.getApplicationContext() + " oldcontext="
						+ instance.context);
			instance = new UrlLoader(ctx);
		}

		return instance;
	}

	private List<NameValuePair> parseParams(String data) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// For example, "a=1&&b&c=" gives (a,1), (b,"") and (c,""). Empty segments are skipped, and
		// only the first '=' splits the name from the value. Values go in as given, and
		// UrlEncodedFormEntity then encodes them.
		String[] data2 = data.split("&");
		for (String param : data2) {
			if (TextUtils.isEmpty(param)) {
				continue;
			}

			String[] originalSplits = param.split("=", 2);
			if (originalSplits != null && originalSplits.length > 0) {

				if (originalSplits.length == 1) {
					params.add(new BasicNameValuePair(originalSplits[0], ""));
				} else if (originalSplits.length > 1) {
					params.add(new BasicNameValuePair(originalSplits[0],
							originalSplits[1]));
				}
			}
		}

		return params;
	}

	public int getPendingCount() {
		return pendingTasks.size();
	}


	/**
	 * Maps a host name to the text that replaceHostWithIp puts in its place after an
	 * UnknownHostException.
	 */
	private Map<String, String> ipMap = new HashMap<String, String>();
	
	/**
	 * Replaces the reference, so the caller's map is used as it is.
	 */
	public void setIpMap(Map<String, String> ipMap) {
		this.ipMap = ipMap;
	}

	/**
	 * Watchdog scheduled once per attempt for DEFAULT_TIMEOUT. If it fires it aborts the request
	 * so HttpClient.execute throws. The aborted flag lets executeWithRetry tell this case apart
	 * from other failures.
	 */
	static class TimeoutTask extends TimerTask {
		boolean aborted = false;

		TimeoutTask(HttpRequestBase request) {
			this.request = request;
			this.aborted = false;
		}

		public boolean isAborted() {
			return this.aborted;
		}

		@Override
		public void run() {
			request.abort();
			this.aborted = true;
			LogUtil.debug(
					UrlLoader.LOG_TAG,
					new StringBuilder()
							.append("Timertask executed, abort http request=")
							.append(request.getURI()).toString());
			// Drops the reference so the finished timer task no longer holds the request.
			this.request = null;
		}

		HttpRequestBase request;
	}

	/**
	 * Runnable for one load on one worker thread. It owns the looper handler and message flow for
	 * the load, the HTTP request in flight, the response, and every stream opened for the
	 * listener, and it releases them when run ends.
	 */
	final class LoadTask implements Runnable {

		private LocalMessage message = null;

		/**
		 * request is the request as first handled. currentRequest follows redirects, because
		 * RedirectTracker.getLocationURI replaces it, and resolvedUrl keeps the URL that was in
		 * force before the latest redirect.
		 */
		private LoadRequest request = null;
		private LoadRequest currentRequest = null;
		private String resolvedUrl = null;

		public MessageHandler handler = null;

		/**
		 * Guarded by this task's monitor: cancel, the retry loop and the request builders all
		 * replace or abort it inside synchronized (this).
		 */
		private HttpRequestBase httpRequest = null;
		private HttpResponse httpResponse = null;
		private Future<?> future;
		/**
		 * Every GuardedInputStream handed out for this load, so run can close any the listener
		 * left open. run sets the list to null when it ends.
		 */
		private List<InputStream> openStreams = Collections
				.synchronizedList(new ArrayList<InputStream>());
		private LoadCallback callback = null;

		public LoadTask(LoadCallback cb) {
			super();
			callback = cb;
		}

		/**
		 * Aborts the in-flight request under the task lock and nulls it, so a retry in
		 * executeWithRetry finds no request and stops with an exception. The listener of
		 * currentRequest is preferred over that of the first request, and its cancel runs outside
		 * the lock. Last, the Future is cancelled with interruption and the pool is purged of
		 * cancelled work.
		 */
		public void cancel() {

			HttpTask taskCallback = null;

			synchronized (this) {

				if (httpRequest != null) {
					httpRequest.abort();
					httpRequest = null;
				}

				if (currentRequest != null && currentRequest.listener != null) {
					taskCallback = currentRequest.listener;
				}

				if (taskCallback == null && request != null
						&& request.listener != null) {
					taskCallback = request.listener;
				}
			}

			if (taskCallback != null) {
				taskCallback.cancel();
			}

			Future<?> curTask = future;
			future = null;
			if (curTask != null) {
				LogUtil.info(LOG_TAG,
						new StringBuilder().append("task abort1 =")
								.append(curTask.cancel(true)).toString());

				if (executor instanceof ThreadPoolExecutor)
					((ThreadPoolExecutor) executor).purge();
			}
		}

		/**
		 * Cancels only the Future. Reading and clearing the field first makes any later call a
		 * no-op.
		 */
		public void cancelFuture() {
			Future<?> curTask = future;
			future = null;
			if (curTask != null) {
				LogUtil.info(LOG_TAG,
						new StringBuilder().append("task abort2 =")
								.append(curTask.cancel(true)).toString());

				if (executor instanceof ThreadPoolExecutor)
					((ThreadPoolExecutor) executor).purge();
			}
		}

		/**
		 * Passes the first request's URL to the listener, with its entity when one exists and
		 * otherwise with its data string, which may be null. Listener exceptions are printed and
		 * swallowed.
		 */
		public void beforeExecute() {

			final LoadRequest request = getCurrentRequest();
			if (request == null) {
				return;
			}

			HttpTask task = request.listener;
			if (task == null) {
				return;
			}

			try {
				if (request.entity != null) {
					task.beforeExecute(request.url, request.entity);
				} else {
					task.beforeExecute(request.url, request.data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Same dispatch as beforeExecute, then removes the task from pendingTasks even if the
		 * listener threw.
		 */
		public void afterExecute() {

			final LoadRequest request = getCurrentRequest();
			if (request != null) {

				HttpTask task = request.listener;
				if (task != null) {
					try {
						if (request.entity != null) {
							task.afterExecute(request.url, request.entity);
						} else {
							task.afterExecute(request.url, request.data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (pendingTasks != null) {
				pendingTasks.remove(this);
			}
		}

		public LoadRequest getCurrentRequest() {
			return request;
		}

		/**
		 * Returns currentRequest, the request after any redirects.
		 */
		public LoadRequest getPendingRequest() {
			return currentRequest;
		}

		/**
		 * Prepares a message loop on the worker thread, creates this task's handler and sends the
		 * queued message 1 to it, then blocks in MessageLooper.loop until the loop ends. Cleanup
		 * runs in finally, whether the loop ended normally or threw.
		 */
		public void run() {

			MessageLooper.prepare();
			LogUtil.info(
					LOG_TAG,
					new StringBuilder().append("UrlLoadThread is running in thread:")
							.append(Thread.currentThread().getName()).toString());

			handler = new LocalMessageHandler(this);

			if (message != null) {
				message.setTarget(handler);
				message.send();
				// Cleared so the message is sent only once.
				message = null;
			}

			try {
				MessageLooper.loop();
			} catch (Exception e) {
				LogUtil.error(
						LOG_TAG,
						new StringBuilder().append("MessageLooper.looper exception reason=")
								.append(e).toString());
			} finally {

				// Consuming the entity releases its connection back to the shared client's pool.
				if (httpResponse != null) {

					HttpEntity httpEntity = httpResponse.getEntity();
					if (httpEntity != null) {
						try {
							httpEntity.consumeContent();
						} catch (IOException ioe) {

							LogUtil.error(
									LOG_TAG,
									new StringBuilder()
											.append("consumeContent exception reason=")
											.append(ioe).toString());
						}
					}

					httpResponse = null;
				}

				try {
					// Closes the streams the listener left open. It then reports onBegin unless
					// the thread was interrupted, as it is after cancel interrupts the Future.
					closeAllStreams();

					try {
						if (callback != null && request != null) {
							if (!Thread.currentThread().isInterrupted()) {
								callback.onBegin(request.url, request.data);
							}
						}
					} catch (Exception ex) {

					}

					// Fields are nulled so the finished task keeps no references while the pool or
					// the Future still hold it.
					pendingTasks.remove(this);
					handler = null;
					callback = null;
					httpRequest = null;
					openStreams = null;
				} catch (Exception e) {
					LogUtil.error(
							LOG_TAG,
							new StringBuilder()
									.append("Caught unexcepted exception,callstack=")
									.append(Log.getStackTraceString(e)).toString());
				}
			}

			LogUtil.info(LOG_TAG,
					new StringBuilder().append("UrlLoadThread is completed in thread:")
							.append(Thread.currentThread().getName()).toString());
		}

		/**
		 * Adds the stream unless that same object is already tracked, comparing by identity.
		 */
		private void trackStream(InputStream is) {

			CopyOnWriteArrayList<InputStream> list = new CopyOnWriteArrayList<InputStream>(
					openStreams);
			boolean bFound = false;
			for (Iterator<InputStream> iterator = list.iterator(); iterator.hasNext();) {
				InputStream strem = iterator.next();

				if (strem == is) {
					bFound = true;
					break;
				}
			}

			if (!bFound) {
				openStreams.add(is);
			}
		}

		private void untrackStream(InputStream is) {

			CopyOnWriteArrayList<InputStream> list = new CopyOnWriteArrayList<InputStream>(
					openStreams);
			for (Iterator<InputStream> iterator = list.iterator(); iterator.hasNext();) {
				InputStream strem = iterator.next();

				if (strem == is) {
					openStreams.remove(strem);
					break;
				}
			}
		}

		/**
		 * Closes each tracked stream from a copy of the list, logging and skipping any close
		 * failure, then empties the list.
		 */
		private void closeAllStreams() {

			if (openStreams.size() > 0) {
				LogUtil.warn(LOG_TAG,
						new StringBuilder().append("closeAllInputStream size=")
								.append(openStreams.size()).toString());
				CopyOnWriteArrayList<InputStream> list = new CopyOnWriteArrayList<InputStream>(
						openStreams);

				for (Iterator<InputStream> iterator = list.iterator(); iterator.hasNext();) {
					InputStream strem = iterator.next();

					try {
						strem.close();
					} catch (IOException e) {
						LogUtil.error(
								LOG_TAG,
								new StringBuilder()
										.append("close InputStream fail,reason=")
										.append(e != null ? e.getMessage()
												: "null").toString());
					}
				}

				openStreams.clear();
			}
		}

		/**
		 * Runs on the worker's looper with a LoadRequest in qMsg.obj. The listener gets this
		 * task's handler, and the first request seen becomes request. Without a cache entry, raw
		 * resource, asset and file URLs are opened locally and delivered as message 3, and a
		 * failure to open still sends message 3 with an empty ResponseHolder. Any other URL, or a
		 * cache entry that cannot be opened, sends message 2.
		 */
		void handleMessage(LocalMessage qMsg) {

			LoadRequest request = (LoadRequest) qMsg.obj;

			InputStream is = null;
			ResponseHolder resp = null;

			if (callback != null) {
				if (!Thread.currentThread().isInterrupted()) {
					callback.onEnd(request.url, request.data);
				}
			}

			request.listener.setHandler(this.handler);

			currentRequest = request;
			if (this.request == null) {
				this.request = currentRequest;
			}

			// A request without its own proxy provider inherits the first request's provider.
			if (currentRequest.proxyResolver == null) {
				currentRequest.proxyResolver = this.request.proxyResolver;
			}

			CachedUrlManager.CacheEntry entry = null;
			CachedUrlManager cacheManager = null;

			try {
				cacheManager = CachedUrlManager.getInstance(getAppContext());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only requests without data and without an entity are looked up, so form posts and
			// entity uploads never come from the cache.
			if (cacheManager != null
					&& (request.data == null && request.entity == null)) {
				try {
					entry = cacheManager.getValidEntry(currentRequest.url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (entry == null) {

				String fixedUrl = currentRequest.url;
				if (AspireUtils.isRawUrl(fixedUrl)) {
					// The resource id is the number after the last '/'; for example a raw URL
					// ending in "/42" opens resource id 42.
					int resId = Integer.parseInt(fixedUrl.substring(fixedUrl
							.lastIndexOf('/') + 1));
					try {
						Resources resources = context.getResources();
						is = new GuardedInputStream(
								resources.openRawResource(resId));

						// Tracked so run's cleanup can close it if the listener does not.
						trackStream(is);

						resp = new ResponseHolder(null, is);
						LocalMessage qMsgOk = handler.obtainMessage(3);
						qMsgOk.obj = resp;
						qMsgOk.send();
					} catch (Exception e) {

						LogUtil.verbose(LOG_TAG,
								new StringBuilder().append("Open res ")
										.append(fixedUrl).append(" fail!")
										.toString());

						resp = new ResponseHolder(null, null);
						LocalMessage qMsgOk = handler.obtainMessage(3);
						qMsgOk.obj = resp;
						qMsgOk.send();
					}
				} else if (AspireUtils.isAssetUrl(fixedUrl)) {
					int qPos = fixedUrl.indexOf('?');
					String assetName = null;
					if (qPos > 0) {
						assetName = StringUtils
								.decode(fixedUrl
										.substring("file:///android_asset/"
												.length(), qPos));
					} else {
						assetName = StringUtils
								.decode(fixedUrl.substring("file:///android_asset/"
										.length()));
					}
					is = null;
					GuardedInputStream guarded = null;

					try {
						is = context.getAssets().open(assetName);

						// After wrapping, the wrapper owns the stream and is is cleared, so the
						// catch below closes through guarded rather than closing the raw stream
						// directly.
						guarded = new GuardedInputStream(is);
						trackStream(guarded);
						is = null;

						resp = new ResponseHolder(null, guarded);
						LocalMessage qMsgOk = handler.obtainMessage(3);
						qMsgOk.obj = resp;
						qMsgOk.send();
					} catch (Exception e) {

						try {
							if (guarded != null) {
								guarded.close();
							} else if (is != null) {

								is.close();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						LogUtil.verbose(LOG_TAG,
								new StringBuilder().append("Open asset ")
										.append(fixedUrl).append(" fail!")
										.append(" reason=").append(e)
										.toString());

						resp = new ResponseHolder(null, null);
						LocalMessage qMsgOk = handler.obtainMessage(3);
						qMsgOk.obj = resp;
						qMsgOk.send();
					}
				} else if (AspireUtils.isFileUrl(fixedUrl)) {
					int qPos = fixedUrl.indexOf('?');
					String assetName = null;
					if (qPos > 0) {
						assetName = StringUtils
								.decode(fixedUrl.substring("file://".length(), qPos));
					} else {
						assetName = StringUtils
								.decode(fixedUrl.substring("file://".length()));
					}

					is = null;
					GuardedInputStream guarded = null;

					try {
						is = new FileInputStream(assetName);

						guarded = new GuardedInputStream(is);
						trackStream(guarded);
						is = null;

						resp = new ResponseHolder(null, guarded);
						LocalMessage qMsgOk = handler.obtainMessage(3);
						qMsgOk.obj = resp;
						qMsgOk.send();
					} catch (Exception e) {
						try {
							if (guarded != null) {
								guarded.close();
							} else if (is != null) {

								is.close();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						LogUtil.verbose(LOG_TAG,
								new StringBuilder().append("Open file ")
										.append(fixedUrl).append(" fail!")
										.append(" reason=").append(e)
										.toString());

						resp = new ResponseHolder(null, null);
						LocalMessage qMsgOk = handler.obtainMessage(3);
						qMsgOk.obj = resp;
						qMsgOk.send();
					}
				} else {

					// No local source applies, so message 2 is sent with no payload.
					LocalMessage qMsgErr = handler.obtainMessage(2);
					qMsgErr.send();
				}
			} else {

				// A valid cache entry names a local file, which is served in place of the network
				// with the same wrapping and tracking used for local files.
				GuardedInputStream guarded = null;

				try {
					LogUtil.verbose(LOG_TAG, new StringBuilder().append("Found (")
							.append(currentRequest.url)
							.append(") CacheUrlItem=").append(entry.filePath)
							.toString());

					is = new FileInputStream(entry.filePath);

					guarded = new GuardedInputStream(is);
					trackStream(guarded);
					is = null;

					resp = new ResponseHolder(null, guarded);
					LocalMessage qMsgOk = handler.obtainMessage(3);
					qMsgOk.obj = resp;
					qMsgOk.send();
				} catch (Exception de) {
					try {
						if (guarded != null) {
							guarded.close();
						} else if (is != null) {
							is.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					LogUtil.verbose(
							LOG_TAG,
							new StringBuilder().append("Found CacheUrlItem ")
									.append(entry.filePath)
									.append(",but open fail").toString());

					LocalMessage qMsgErr = handler.obtainMessage(2);
					qMsgErr.send();
				}
			}
		}

		/**
		 * Chooses GET when the current request has neither data nor an entity, and POST otherwise.
		 * Exceptions thrown from either are logged and dropped; both methods report their own
		 * failures to the listener.
		 */
		final void downloadFromNet() {
			try {
				if (currentRequest.data == null && currentRequest.entity == null) {
					doHttpGet();
				} else {
					doHttpPost();
				}
			} catch (Exception e) {
				LogUtil.error(LOG_TAG,
						new StringBuilder().append("downloadFromNet fail,reason=")
								.append(e).toString());
				e.printStackTrace();
			}
		}

		/**
		 * With an HTTP response, valid means a stream exists and the status is 200 or 206, and a
		 * response without a status line is invalid; for example a 404 with a body stream is
		 * invalid. For local loads there is no response, and valid means only that a stream
		 * exists.
		 */
		private boolean isResponseValid(HttpResponse resp, InputStream is) {
			boolean bValid = false;

			if (resp != null) {
				bValid = is != null;

				StatusLine statusLine = resp.getStatusLine();

				if (bValid && statusLine != null) {
					if ((statusLine.getStatusCode() != HttpStatus.SC_OK)
							&& (statusLine.getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT)) {
						bValid = false;
					}
				} else {
					bValid = false;
				}
			} else {
				bValid = is != null;
			}
			return bValid;
		}

		/**
		 * Hands the ResponseHolder from message 3 to the listener's doParse. doParse runs even
		 * when isResponseValid fails; in that case the request headers are only logged. Returns
		 * the last Content-Length header value, or an empty string when that header or the
		 * response is missing.
		 */
		String parseResponse(LocalMessage qMsg) {
			String contentLen = "";

			ResponseHolder resp = (ResponseHolder) qMsg.obj;

			HttpTask taskCallback = currentRequest.listener;
			String fixedUrl = currentRequest.url;
			String data = currentRequest.data;

			HttpResponse httpResponse = resp.response;
			InputStream is = resp.stream;

			try {
				taskCallback.setHttpRequest(httpRequest);
				taskCallback.setHttpEntity(currentRequest.entity);
				if (!isResponseValid(httpResponse, is)) {
					Header[] reqheaders = null;
					synchronized (this) {
						if (httpRequest != null) {
							reqheaders = httpRequest.getAllHeaders();
						}
					}
					if (reqheaders != null) {

						LogUtil.error(
								LOG_TAG,
								new StringBuilder()
										.append("respfail is=")
										.append(is)
										.append(",status=")
										.append(httpResponse != null ? httpResponse
												.getStatusLine()
												: "httpres is null").toString());

						LogUtil.error(
								LOG_TAG,
								new StringBuilder()
										.append("respfail, url=")
										.append(fixedUrl)
										.append(",request header list as following:")
										.toString());

						LogUtil.printHeaders(LOG_TAG, "respfail ,reqheader",
								reqheaders);
					}
				}

				if (httpResponse != null) {
					Header header = httpResponse.getLastHeader("Content-Length");

					if (header != null) {
						contentLen = header.getValue();
					}
				}

				taskCallback.doParse(fixedUrl, httpResponse, is, data);
			} catch (Exception e) {

				LogUtil.error(
						LOG_TAG,
						new StringBuilder().append("doParse ,reason=")
								.append(Log.getStackTraceString(e)).toString());
			} finally {

				// Whatever doParse did, the listener's request and entity are cleared, the request
				// is aborted to release its connection, the entity is consumed, and the stream is
				// untracked and closed. Nothing from this response is kept once parsing ends.
				taskCallback.setHttpRequest(null);
				taskCallback.setHttpEntity(null);
				synchronized (this) {
					if (httpRequest != null && !httpRequest.isAborted()) {
						httpRequest.abort();
					}
				}
				try {
					if (httpResponse != null
							&& httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();
					}
				} catch (Exception de) {

					LogUtil.error(LOG_TAG,
							new StringBuilder()
									.append("consumeContent exception reason=")
									.append(de).toString());
				}

				if (is != null) {
					try {
						untrackStream(is);
						is.close();
						is = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Any pending message 4 is removed first, so at most one is queued.
			if (handler.hasMessages(4))
				handler.removeMessages(4);
			LocalMessage qMsgOk = handler.obtainMessage(4);
			qMsgOk.send();

			if (callback != null) {

				// After a redirect, request and currentRequest differ. onBegin then reports the
				// URL that was in force before the last redirect when resolvedUrl is set, and the
				// current URL otherwise.
				if (request != currentRequest) {
					if (!Thread.currentThread().isInterrupted()) {
						if (resolvedUrl != null) {
							callback.onBegin(resolvedUrl, currentRequest.data);
						} else {
							callback.onBegin(currentRequest.url,
									currentRequest.data);
						}
					}
				}
			}

			return contentLen;
		}

		private void checkPpsCode(HttpResponse _response) {
			String url = this.request.url;
			if (url == null || url.length() < 1)
				return;
			HttpResponse response = _response;
			if (null == response)
				return;

			String ppsCode = null;
			Header header = response.getFirstHeader("Pps-Code");
			if (header != null) {
				ppsCode = header.getValue();
			}

			if (null == ppsCode || ppsCode.length() < 1) {
				int iResponseCode = response.getStatusLine().getStatusCode();
				String code = String.valueOf(iResponseCode);
			}
		}
		
		/**
		 * Runs the current request with up to three attempts and returns the first accepted
		 * response. Throws SocketTimeoutException when the attempts run out, or the
		 * ConnectException or ConnectTimeoutException of the last attempt.
		 */
		private HttpResponse executeWithRetry() throws Exception {

			HttpResponse resp = null;

			int retryTime = 0;
			// Attempts are counted from 1. retryTime is raised at the start of each pass, so the
			// caught exceptions and the sleep below see the number of the attempt just made.
			int retryLimit = 3;
			boolean replacedProxyIp = false;
			TimeoutTask task = null;
			while (retryTime < retryLimit) {
				

				try {
					retryTime++;

					HttpRequestBase httpRequest = null;

					try {
						synchronized (this) {
							// A request aborted by a TimeoutTask, or by a rejected response, is
							// cloned so the next attempt has a fresh one. A null request means
							// cancel ran, and the exception thrown then is handled like any other
							// failure.
							if (this.httpRequest != null
									&& this.httpRequest.isAborted()) {
								LogUtil.warn(LOG_TAG, this.httpRequest
										+ " isAborted, need renew!");
								this.httpRequest = (HttpRequestBase) this.httpRequest
										.clone();
							}

							httpRequest = this.httpRequest;
							if (httpRequest == null) {
								throw new Exception("be abort!");
							}
						}

						LogUtil.debug(
								LOG_TAG,
								new StringBuilder()
										.append("request host=")
										.append(httpRequest.getURI().getHost())
										.toString());

						NetworkManager.applyParams(
								context,
								httpRequest.getURI().toString(),
								httpRequest.getParams());
						// A new watchdog for each attempt aborts the request if execute has not
						// returned within DEFAULT_TIMEOUT, 20000 ms.
						task = new TimeoutTask(httpRequest);

						timer.schedule(task, DEFAULT_TIMEOUT);

						HeaderIterator hIt = httpRequest.headerIterator();
						LogUtil.warn(LOG_TAG, "request heades: \n");
						while (hIt.hasNext()) {
							Header header = hIt.nextHeader();

							LogUtil.warn(
									LOG_TAG,
									new StringBuilder()
											.append(header.getName())
											.append(" : ")
											.append(header.getValue())
											.toString());
						}
						resp = httpClient.execute(httpRequest);

						// The watchdog is cancelled as soon as execute returns, so it cannot abort
						// a request whose response is now being read.
						boolean isCancelOk = task.cancel();

						LogUtil.debug(
								LOG_TAG,
								new StringBuilder()
										.append("HttpClient execute ok, cancel timertask=")
										.append(isCancelOk).toString());

						if (resp != null) {
							// When an earlier attempt replaced the host after an
							// UnknownHostException, the response is marked with the URL actually
							// used.
							if (replacedProxyIp) {
								resp.addHeader("ReplaceHostWithIpUrl",
										httpRequest.getURI().toString());
							}
							
							hIt = resp.headerIterator();
                            LogUtil.warn(LOG_TAG, "response heades: \n");
                            while (hIt.hasNext()) {
                                Header header = hIt.nextHeader();

                                LogUtil.warn(
                                        LOG_TAG,
                                        new StringBuilder().append(header.getName()).append(" : ")
                                                .append(header.getValue()).toString());
                            }
                            
							// A response without a status line, or a 400 from a URL containing the
							// digits tested here, is aborted and retried. Every other response is
							// returned as it is, whatever its status.
							if (resp.getStatusLine() == null
									|| (resp.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST // 判断是否是10086接口请求的请求失败错误
									&& httpRequest.getURI().toString().contains("10086"))) {
							    LogUtil.debug(LOG_TAG, "Get response 400 error from 10086, try again.");
							    httpRequest.abort();
							} else {
								return resp;
							}
						} else {
							LogUtil.debug(LOG_TAG, "Get response null error, try again.");
						}

					} catch (NullPointerException npe) {

						// A NullPointerException from execute is retried like a missing response,
						// within the three attempts.
						boolean isCancelOk = true;
						if (task != null && !task.isAborted()) {
							isCancelOk = task.cancel();
							LogUtil.warn(LOG_TAG,
									new StringBuilder()
											.append("HttpClient execute error, cancel timertask=")
											.append(isCancelOk).toString());
						}

						LogUtil.debug(
								LOG_TAG,
								new StringBuilder()
										.append("Found apache http client bug, retry the connection. retry time: ")
										.append(retryTime).append(",reason=")
										.append(npe).toString());

					} catch (UnknownHostException uhe) {
						boolean isCancelOk = true;

						if (task != null && !task.isAborted()) {
							isCancelOk = task.cancel();
							LogUtil.warn(LOG_TAG,
									new StringBuilder()
											.append("HttpClient execute error, cancel timertask=")
											.append(isCancelOk).toString());
						}

						LogUtil.error(
								LOG_TAG,
								new StringBuilder()
										.append("executeHttpRequest fail, reason=")
										.append(uhe).toString());

						
						// The host is swapped for its ipMap entry, if there is one, and this still
						// counts as one of the three attempts. The flag stays false when there is
						// no entry.
						replacedProxyIp = replaceHostWithIp();

						

					} catch (Exception e) {

						boolean isCancelOk = true;

						if (task != null && !task.isAborted()) {
							isCancelOk = task.cancel();
							LogUtil.warn(LOG_TAG,
									new StringBuilder()
											.append("HttpClient execute error, cancel timertask=")
											.append(isCancelOk)
											.append(",reason=").append(e)
											.toString());
						}else{
							LogUtil.debug(
									LOG_TAG,
									new StringBuilder()
											.append("catch Exception,reason is timertask timeout! reason=")
											.append(e)
											.toString());
						}

						// Any exception other than the null-pointer and unknown-host cases ends
						// the loop on the second attempt. Such failures get at most two tries. A
						// ConnectException or ConnectTimeoutException reaches the caller as it is,
						// so it is reported to the listener as ERROR_NETWORK; any other failure
						// reaches the caller as SocketTimeoutException.
						if (retryTime >=2) {

							timer.purge();
							if (e instanceof ConnectException || e instanceof ConnectTimeoutException) {
								throw e;
							}
							throw new SocketTimeoutException(
									"network error, reconnect" + retryTime
											+ " times)");

						}

					}

				} catch (Exception s) {
					throw s;
				}

				// Between attempts, cancelled timer tasks are purged, stale connections are closed
				// and the thread sleeps retryTime × 250 ms: 250 ms after the first attempt, 500
				// after the second and 750 after the third. An interrupt during the sleep, such as
				// one from cancel, leaves the method with an InterruptedException.
				try {
					timer.purge();
					ClientConnectionManager conmgr = httpClient
							.getConnectionManager();
					if (conmgr != null) {
						conmgr.closeExpiredConnections();
						conmgr.closeIdleConnections(1, TimeUnit.SECONDS);
					}

					Thread.sleep(retryTime * 250);
				} catch (Exception e) {
					throw e;
				}

				LogUtil.verbose(
						LOG_TAG,
						new StringBuilder()
								.append(this.httpRequest)
								.append(" connection error，retryTime = ")
								.append(retryTime).toString());

			}

			// Reached after three attempts that neither returned nor threw, for example three null
			// responses or three unknown-host failures.
			throw new SocketTimeoutException("network error, reconnect"
					+ retryTime + " times)");

		}

		/**
		 * Rewrites the in-flight request's URI, replacing the first match of the host with the
		 * mapped text, and returns true. It returns false and leaves the URI alone when there is
		 * no request, no URI or no entry for the host.
		 */
		private boolean replaceHostWithIp() {
			boolean bRes = false;			
			HttpRequestBase req = this.httpRequest;
			URI uri = null;
			if (req != null) {
				uri = req.getURI();
			}

			String host = null;
			if (uri != null) {
				host = uri.getHost();

				if (ipMap != null && ipMap.get(host) != null ) { // 判断是否可以替换

					if (ipMap != null) {
						LogUtil.verbose(
								LOG_TAG,
								new StringBuilder()
										.append(host)
										.append(" IP is")
										.append(ipMap.get(host))
										.toString());
						String newStrUrl = uri.toString().replaceFirst(
								host, ipMap.get(host));
						req.setURI(URI.create(newStrUrl));

						LogUtil.verbose(
								LOG_TAG,
								new StringBuilder()
										.append("replace domain to IP, reconnect ")
										.append(newStrUrl).toString());
					}
					bRes = true;
				}
			}
			return bRes;
		}

		/**
		 * Builds an HttpGet as the task's current request, lets the proxy provider configure it,
		 * clears the listener's error, and sets the proxy and timeouts on the request's own params
		 * before running executeWithRetry with a RedirectTracker. On success, message 3 carries
		 * the response and its tracked content stream. On any failure the request is aborted, the
		 * listener gets an error code and message, and message 3 carries an empty ResponseHolder
		 * so parseResponse still runs.
		 */
		private void doHttpGet() {
			boolean error = false;

			try {
				String fixedUrl = currentRequest.url;
				HttpRequestBase httpRequest = null;

				LogUtil.warn(LOG_TAG,
						new StringBuilder().append("doHttpGet fixedurl=")
								.append(fixedUrl).toString());

				synchronized (this) {
					this.httpRequest = new HttpGet(fixedUrl);
					httpRequest = this.httpRequest;
				}

				HttpHost proxy = null;
				if (currentRequest.proxyResolver != null) {

					currentRequest.proxyResolver.configureRequest(
							httpRequest, true);
					proxy = currentRequest.proxyResolver
							.getProxyHost(currentRequest.url);
				}

				if (currentRequest.listener != null) {
					currentRequest.listener.setError(0, "", null);
				}

				// These params belong to this request, not to the shared httpClient. The proxy and
				// timeouts set here apply only to this request.
				HttpParams params = httpRequest.getParams();
				if (proxy != null) {
					params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else {
					params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}

				// As filled by loadUrl, soTimeout holds the connect timeout here. 0 means no limit
				// in HttpClient.
				if (currentRequest.soTimeout > 0) {
					HttpConnectionParams.setConnectionTimeout(params,
							currentRequest.soTimeout);
				} else {
					HttpConnectionParams.setConnectionTimeout(params, 0);
				}

				if (currentRequest.connectTimeout > 0) {
					HttpConnectionParams.setSoTimeout(params,
							currentRequest.connectTimeout);
				} else {
					HttpConnectionParams.setSoTimeout(params, 0);
				}

				LogUtil.warn(
						LOG_TAG,
						new StringBuilder()
								.append("Http get url=")
								.append(currentRequest.url)
								.append(" proxy=")
								.append(proxy == null ? "" : proxy
										.getHostName() + ":" + proxy.getPort())
								.toString());

				// The tracker writes a newly chosen proxy into these same params when a redirect
				// is followed.
				RedirectTracker redirectHandler = new RedirectTracker(this,
						params);

				// Set on the shared client and also registered for this thread. The thread entry
				// is removed in finally even when executeWithRetry throws.
				httpClient.setRedirectHandler(redirectHandler);
				setRedirectHandler(redirectHandler);
				try {
					httpResponse = executeWithRetry();
				} finally {
					setRedirectHandler(null);
				}

				// handle successful
				LocalMessage qMsgOk = handler.obtainMessage(3);
				// Read through a GuardedInputStream, so parseResponse and run's cleanup may both
				// close it; the second close does nothing.
				GuardedInputStream guarded = new GuardedInputStream(
						httpResponse.getEntity().getContent());
				trackStream(guarded);
				qMsgOk.obj = new ResponseHolder(httpResponse, guarded);
				qMsgOk.send();

				checkPpsCode(httpResponse);
			} catch (SocketTimeoutException e) {

				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;
				LogUtil.warn(LOG_TAG,
						new StringBuilder()
								.append("Http get url reason=网络或服务器无响应,url=")
								.append(currentRequest.url).toString());

				// The text shown to the user comes from the app's string resources, and the stack
				// trace is passed along as detail.
				currentRequest.listener.setError(ERROR_TIMEOUT, context
						.getResources().getString(R.string.connect_error),
						Log.getStackTraceString(e));

			} catch (ConnectException e) {
				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;

				LogUtil.warn(LOG_TAG,
						new StringBuilder()
								.append("Http get url reason1=连接服务器超时,url=")
								.append(currentRequest.url).toString());

				currentRequest.listener.setError(ERROR_NETWORK, context
						.getResources().getString(
								R.string.download_networkunavailable), Log
						.getStackTraceString(e));
			} catch (ConnectTimeoutException e) {

				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;

				LogUtil.warn(LOG_TAG,
						new StringBuilder()
								.append("Http get url reason2=连接服务器超时,url=")
								.append(currentRequest.url).toString());

				currentRequest.listener.setError(ERROR_NETWORK, context
						.getResources().getString(
								R.string.download_networkunavailable), Log
						.getStackTraceString(e));
			} catch (Exception ex) {

				checkPpsCode(httpResponse);

				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;
				LogUtil.error(LOG_TAG,
						new StringBuilder().append("doHttpGet fail, reason=")
								.append(ex).toString());

				// getLocalizedMessage is tried first, and getMessage is used when it is null or
				// empty.
				String topExString = ex.getLocalizedMessage();

				if (topExString == null || topExString.length() == 0) {
					topExString = ex.getMessage();
				}

				currentRequest.listener.setError(ERROR_UNKNOWN, topExString,
						Log.getStackTraceString(ex));
			}

			if (error) {
				// handle failure
				LocalMessage qMsgOk = handler.obtainMessage(3);
				qMsgOk.obj = new ResponseHolder(null, null);
				qMsgOk.send();
			}
		}

		/**
		 * Same flow as doHttpGet, but as a POST. A data string is turned into a UTF-8 form entity
		 * that takes the place of any entity, so "a=1&b=2" posts those two fields. proxyResolver
		 * is used here without a null check, so a POST needs a non-null ProxyProvider.
		 */
		private void doHttpPost() {
			boolean error = false;

			try {
				String fixedUrl = currentRequest.url;
				HttpRequestBase httpReq = null;

				LogUtil.warn(LOG_TAG,
						new StringBuilder().append("doHttpPost fixedurl=")
								.append(fixedUrl).toString());

				synchronized (this) {
					this.httpRequest = new HttpPost(fixedUrl);
					httpReq = this.httpRequest;
				}

				currentRequest.proxyResolver.configureRequest(httpReq, true);

				currentRequest.listener.setError(0, "", null);

				HttpEntity httpEntity = currentRequest.entity;
				if (currentRequest.data != null) {
					List<NameValuePair> params = parseParams(currentRequest.data);
					try {
						// If building the form entity fails, message 3 goes out with an empty
						// ResponseHolder and no error is set on the listener.
						httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
					} catch (Exception e) {
						LocalMessage qMsgOk = handler.obtainMessage(3);
						qMsgOk.obj = new ResponseHolder(null, null);
						qMsgOk.send();
						return;
					}
				}

				((HttpPost) httpReq).setEntity(httpEntity);

				HttpHost proxy = currentRequest.proxyResolver
						.getProxyHost(currentRequest.url);

				HttpParams params = httpReq.getParams();

				if (currentRequest.soTimeout > 0) {
					HttpConnectionParams.setConnectionTimeout(params,
							currentRequest.soTimeout);
				} else {
					HttpConnectionParams.setConnectionTimeout(params, 0);
				}

				if (currentRequest.connectTimeout > 0) {
					HttpConnectionParams.setSoTimeout(params,
							currentRequest.connectTimeout);
				} else {
					HttpConnectionParams.setSoTimeout(params, 0);
				}

				LogUtil.warn(
						LOG_TAG,
						new StringBuilder()
								.append("Http post url=")
								.append(currentRequest.url)
								.append(" data=")
								.append(currentRequest.data)
								.append(" proxy=")
								.append(proxy == null ? "" : proxy
										.getHostName() + ":" + proxy.getPort())
								.toString());

				RedirectTracker redirectHandler = new RedirectTracker(this,
						params);

				httpClient.setRedirectHandler(redirectHandler);
				setRedirectHandler(redirectHandler);

				// The tracker was built on this same params object, so the proxy set here is in
				// place for the first hop and the tracker's later changes on redirect still take
				// effect.
				if (proxy != null) {
					params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else {
					params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}

				HttpResponse response = null;
				try {
					response = executeWithRetry();
				} finally {
					setRedirectHandler(null);
				}

				// handle successful
				LocalMessage qMsgOk = handler.obtainMessage(3);
				GuardedInputStream guarded = new GuardedInputStream(
						response.getEntity().getContent());
				trackStream(guarded);
				qMsgOk.obj = new ResponseHolder(response, guarded);
				qMsgOk.send();

				checkPpsCode(httpResponse);
			} catch (SocketTimeoutException e) {

				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;

				currentRequest.listener.setError(ERROR_TIMEOUT, context
						.getResources().getString(R.string.connect_error),
						Log.getStackTraceString(e));
			} catch (ConnectException e) {

				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;

				currentRequest.listener.setError(ERROR_NETWORK, context
						.getResources().getString(R.string.download_networkunavailable), 
						Log.getStackTraceString(e));
			} catch (ConnectTimeoutException e) {

				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;

				currentRequest.listener.setError(ERROR_NETWORK, context
						.getResources().getString(
								R.string.download_networkunavailable), Log
						.getStackTraceString(e));
			} catch (Exception ex) {

				checkPpsCode(httpResponse);

				synchronized (this) {
					if (httpRequest != null)
						httpRequest.abort();
				}

				error = true;
				LogUtil.error(LOG_TAG,
						new StringBuilder().append("doHttpPost fail, reason=")
								.append(ex).toString());

				String topExString = ex.getLocalizedMessage();

				if (topExString == null || topExString.length() == 0) {
					topExString = ex.getMessage();
				}

				currentRequest.listener.setError(ERROR_UNKNOWN, topExString,
						Log.getStackTraceString(ex));
			}

			if (error) {
				// handle failure
				LocalMessage qMsgOk = handler.obtainMessage(3);
				qMsgOk.obj = new ResponseHolder(null, null);
				qMsgOk.send();
			}
		}

		/**
		 * Payload of message 3. response is null for local, cache and failed loads, and stream is
		 * null when nothing could be opened.
		 */
		private class ResponseHolder {
			HttpResponse response;
			InputStream stream;

			ResponseHolder(HttpResponse _response, InputStream _stream) {
				response = _response;
				stream = _stream;
			}
		}
	}

	/**
	 * One URL plus either form data or an entity; each constructor sets the other to null. data ==
	 * null together with entity == null means GET. The timeout fields start at -1, and loadUrl and
	 * loadEntity overwrite them.
	 */
	public static class LoadRequest {
		public String url;
		public String data;
		public HttpEntity entity;
		ProxyProvider proxyResolver;
		public int connectTimeout;
		public int soTimeout;
		HttpTask listener;

		public LoadRequest(String url, String data,
				ProxyProvider proxyProvider, HttpTask taskCallback) {
			this.url = url;
			this.data = data;
			this.entity = null;
			this.proxyResolver = proxyProvider;
			this.connectTimeout = -1;
			this.soTimeout = -1;
			this.listener = taskCallback;
		}

		public LoadRequest(String url, HttpEntity entity,
				ProxyProvider proxyProvider, HttpTask taskCallback) {
			this.url = url;
			this.data = null;
			this.entity = entity;
			this.proxyResolver = proxyProvider;
			this.connectTimeout = -1;
			this.soTimeout = -1;
			this.listener = taskCallback;
		}

		/**
		 * Drops every reference; the timeout values are left as they are.
		 */
		public void clear() {
			this.url = null;
			this.data = null;
			this.entity = null;
			this.proxyResolver = null;
			this.listener = null;
		}
	}

	/**
	 * Follows redirects for one LoadTask. HttpClient first asks isRedirectRequested, which stores
	 * the Location header, updates the proxy on the request params and lets the listener refuse.
	 * getLocationURI then replaces the task's currentRequest with a request for the new URL.
	 * location keeps the value from the last call of isRedirectRequested.
	 */
	private class RedirectTracker implements RedirectHandler {
		private Header location;
		private LoadTask loader;
		private HttpParams params;

		public RedirectTracker(LoadTask _loader, HttpParams _params) {
			loader = _loader;
			location = null;
			params = _params;
		}

		@Override
		public URI getLocationURI(HttpResponse response, HttpContext arg1)
				throws ProtocolException {
			// Returns null when no Location was stored. The new LoadRequest keeps the proxy
			// provider and listener but has no data, so parseResponse and the callbacks see null
			// data for the redirect target.
			URI uri = null;
			if (location != null) {
				loader.resolvedUrl = loader.currentRequest.url;

				String strUrl = location.getValue();
				NetworkManager.ensureRouteToHost(getAppContext(), strUrl);
				loader.currentRequest = new LoadRequest(strUrl, (String) null,
						loader.currentRequest.proxyResolver,
						loader.currentRequest.listener);

				LogUtil.warn(
						LOG_TAG,
						new StringBuilder().append("Redirect to ")
								.append(loader.currentRequest.url)
								.append(",")
								.append("orgUrl=")
								.append(loader.request.url)
								.toString());

				try {
					uri = URI.create(UrlEncoder.encode(
							loader.currentRequest.url, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			return uri;
		}

		@Override
		public boolean isRedirectRequested(HttpResponse response,
				HttpContext arg1) {
			boolean isRedirect = false;
			// Only 301, 302, 303 and 307 with a Location header are followed, and only when the
			// listener's onRedirectRequested returns true or there is no listener. Any other
			// status is logged and not followed.
			int statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			case HttpStatus.SC_MOVED_PERMANENTLY:
			case HttpStatus.SC_MOVED_TEMPORARILY:
			case HttpStatus.SC_SEE_OTHER:
			case HttpStatus.SC_TEMPORARY_REDIRECT:
				location = response.getFirstHeader("Location");
				if (location != null) {
					isRedirect = true;
					String strUrl = location.getValue();

					LogUtil.printHeaders(LOG_TAG, "RedirectHeader",
							response.getAllHeaders());

					LogUtil.warn(
							LOG_TAG,
							new StringBuilder()
									.append("isRedirectRequested() Status code1=")
									.append(statusCode).append(",")
									.append("Location=").append(strUrl)
									.toString());

					// The proxy is chosen again for the target URL and written to the request
					// params before HttpClient opens the next connection.
					HttpHost proxy = loader.currentRequest.proxyResolver != null ? loader.currentRequest.proxyResolver
							.getProxyHost(strUrl) : null;
					if (params != null) {
						if (proxy != null) {
							params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
									proxy);
						} else {
							params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
						}
					}

					boolean handleRet = true;
					if (loader.currentRequest.listener != null) {
						handleRet = loader.currentRequest.listener
								.onRedirectRequested(statusCode,
										loader.currentRequest.url, strUrl);
					}

					if (!handleRet) {
						isRedirect = false;
					}
				} else {

					LogUtil.warn(
							LOG_TAG,
							new StringBuilder()
									.append("isRedirectRequested() Status code2=")
									.append(statusCode).append(",")
									.append("Location=null").toString());
				}
				break;
			default:
				LogUtil.warn(
						LOG_TAG,
						new StringBuilder()
								.append("isRedirectRequested() Status code=")
								.append(statusCode).toString());
				break;
			}
			return isRedirect;
		}
	}

	/**
	 * Wrapper that makes close idempotent, so parseResponse, closeAllStreams and the listener may
	 * each close it. After close the inner stream is dropped; available, read and skip then return
	 * 0, and mark and reset do nothing. A wrapper built around a null stream starts closed.
	 */
	static final class GuardedInputStream extends InputStream {
		private boolean closed = false;

		private InputStream stream;

		private GuardedInputStream(InputStream _stream) {
			super();
			this.stream = _stream;
			this.closed = this.stream == null;
		}

		@Override
		public int available() throws IOException {
			return this.stream != null ? this.stream.available() : 0;
		}

		@Override
		public void close() throws IOException {
			// closed is set before the inner close, so an inner close that throws is not attempted
			// again by a later close.
			if (!this.closed) {
				if (this.stream != null) {
					this.closed = true;
					this.stream.close();
					this.stream = null;
				} else {
					this.closed = true;
				}
				super.close();
			}
		}

		@Override
		public void mark(int readlimit) {
			if (this.stream != null) {
				this.stream.mark(readlimit);
			}
		}

		@Override
		public boolean markSupported() {
			return this.stream != null ? this.stream.markSupported() : false;
		}

		@Override
		public int read() throws IOException {
			return this.stream != null ? this.stream.read() : 0;
		}

		@Override
		public int read(byte[] buffer, int offset, int byteCount)
				throws IOException {
			return this.stream != null ? this.stream.read(buffer, offset,
					byteCount) : 0;
		}

		@Override
		public int read(byte[] buffer) throws IOException {
			return this.stream != null ? this.stream.read(buffer) : 0;
		}

		@Override
		public void reset() throws IOException {
			if (this.stream != null) {
				this.stream.reset();
			}
		}

		@Override
		public long skip(long byteCount) throws IOException {
			return this.stream != null ? this.stream.skip(byteCount) : 0;
		}
	}

	/**
	 * onEnd is called when a task's handleMessage starts, unless the thread is interrupted.
	 * onBegin is called after a redirected response is parsed, and again when run ends with the
	 * first request's URL and data.
	 */
	public static interface LoadCallback {
		public void onBegin(String url, String data);

		public void onEnd(String url, String data);
	}
}
