package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadPoster {
	/**
	 * default post delay
	 */
	public final static int DEFAULT_DELAY = 16;
	private static final int WHAT_RUN = 1000;
	/**
	 * The Handler binds to the main Looper, so runnables always run on the main thread,
	 * whichever thread first loads this class.
	 */
	private static final Handler handler = new PosterHandler();

	/**
	 * prevent external instantiation
	 */
	private MainThreadPoster() {

		throw new UnsupportedOperationException();
	}

	public static void post(Runnable runnable) {

		Message msg = new Message();
		msg.what = WHAT_RUN;
		msg.obj = runnable;
		// Even plain post waits DEFAULT_DELAY (16 ms) instead of running on the next loop turn.
		handler.sendMessageDelayed(msg, DEFAULT_DELAY);
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {

		Message msg = new Message();
		msg.what = WHAT_RUN;
		msg.obj = runnable;
		handler.sendMessageDelayed(msg, delayMillis);
	}

	private static class PosterHandler extends Handler {
		PosterHandler() {

			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case WHAT_RUN:
					if (msg.obj != null)
						((Runnable) msg.obj).run();
					break;

				default:
					break;
			}
		}
	}
}
