/*
 * Batches per-view updates on a Handler's thread and delivers them to a ViewUpdateListener about
 * one second after the last change. queueUpdate builds an EnqueueTask and runs it at once on the
 * handler thread, or posts it from any other thread. The task merges the update into the pending
 * list by view and callback kind, then reschedules the PendingFlusher. The flusher drains the list
 * and calls updateView or updateViewDeferred for each entry. Registering with ViewWindowMonitor
 * makes a window detach flush everything at once and unregister the tracker.
 */
package app.net;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewVisibilityTracker implements ViewWindowMonitor.WindowListener
{
	ViewUpdateListener listener;
	Handler handler;
	PendingFlusher flushTask;
	List<PendingView> pending;

	/**
	 * Debounce delay in milliseconds. Each enqueue, and each cancel that leaves entries, pushes
	 * the flush out to this long after the latest call.
	 */
	static final int DELAY_MS = 1000;

	public ViewVisibilityTracker(ViewUpdateListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
		pending = new ArrayList<PendingView>();
		flushTask = new PendingFlusher(this);
	}

	public void onDetached()
	{
		// flush pending updates right away
		handler.removeCallbacks(flushTask);
		// Posted rather than run, so the flush happens on the handler thread even when the detach
		// is reported elsewhere.
		Runnable r = flushTask;
		handler.post(r);

		// stop receiving window state changes
		ViewWindowMonitor.getInstance().removeListener(this);
	}

	public void onStateChanged(int state)
	{
	}

	public void queueUpdate(View view, String str, boolean flag, boolean altCallback)
	{
		Runnable r = new EnqueueTask(this, new PendingView(view, str, flag, altCallback));
		// Removing the pending flush here, with the postDelayed in EnqueueTask, restarts the
		// timer. A burst of updates therefore ends in a single flush.
		handler.removeCallbacks(flushTask);
		if (isOnHandlerThread()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	public void flush()
	{
		handler.removeCallbacks(flushTask);
		if (isOnHandlerThread()) {
			flushTask.run();
		} else {
			handler.post(flushTask);
		}
	}

	public void cancelUpdate(View view, boolean altCallback, String tagToMatch)
	{
		handler.removeCallbacks(flushTask);

		List<PendingView> list = pending;
		Iterator<PendingView> iter = list.iterator();
		while (iter.hasNext())
		{
			PendingView p = iter.next();
			if (p.view == view && p.useAltCallback == altCallback)
			{
				// updates whose view tag still equals tagToMatch are kept
				String tag = (String) view.getTag();
				// With a null tagToMatch, every entry for this view and callback kind is removed.
				if (tagToMatch == null || !tagToMatch.equals(tag)) {
					iter.remove();
				}
			}
		}
		// The timer was cancelled above, so it restarts only if entries remain. An emptied list
		// leaves nothing scheduled.
		if (list.size() > 0) {
			handler.postDelayed(flushTask, DELAY_MS);
		}
	}

	static class EnqueueTask implements Runnable
	{
		ViewVisibilityTracker owner;
		PendingView pending;

		EnqueueTask(ViewVisibilityTracker owner, PendingView pending) {
			this.owner = owner;
			this.pending = pending;
		}

		public void run()
		{
			final List<PendingView> list = owner.pending;
			final Handler handler = owner.handler;
			final PendingFlusher flusher = owner.flushTask;

			// If a pending update has the same view, then override the old flag
			boolean found = false;
			Iterator<PendingView> iter = list.iterator();
			while (iter.hasNext())
			{
				PendingView p = iter.next();
				// Matching uses view identity plus callback kind, so one view can hold one direct
				// and one deferred update at the same time.
				if (pending.view == p.view && pending.useAltCallback == p.useAltCallback)
				{
					found = true;
					p.text = pending.text;
					p.visible = pending.visible;
					break;
				}
			}

			if (found == false) {
				list.add(pending);
			}

			// Listen for window detach/attach event
			ViewWindowMonitor.getInstance().addListener(owner);

			// Flush after a delay to buffer state changes
			handler.postDelayed(flusher, DELAY_MS);
		}
	}

	static class PendingFlusher implements Runnable
	{
		ViewVisibilityTracker owner;

		PendingFlusher(ViewVisibilityTracker owner) {
			this.owner = owner;
		}

		public void run()
		{
			List<PendingView> list = new ArrayList<PendingView>();
			ViewUpdateListener l = owner.listener;
			while (owner.pending.size() > 0)
			{
				// Entries are moved into a local list before the listener is called. Anything
				// queued from inside a callback stays pending for the next flush.
				list.add(owner.pending.remove(0));
			}
			Iterator<PendingView> iter = list.iterator();
			while (iter.hasNext())
			{
				PendingView p = iter.next();
				if (p.useAltCallback) {
					l.updateViewDeferred(p.view, p.text, p.visible);
				} else {
					l.updateView(p.view, p.text, p.visible);
				}
			}
		}
	}

	static class PendingView
	{
		View view;
		String text;
		boolean visible;
		boolean useAltCallback;

		PendingView(View view, String text, boolean visible, boolean useAltCallback) {
			this.view = view;
			this.text = text;
			this.visible = visible;
			this.useAltCallback = useAltCallback;
		}
	}

	boolean isOnHandlerThread() {
		// Compares the current thread's id with the Looper thread's id to choose between running
		// inline and posting.
		return (Thread.currentThread().getId() == handler.getLooper().getThread().getId());
	}
}
