/*
 * Process-wide registry of window listeners and of which root views are attached. notifyState
 * takes a state code. Codes 1 and 2 are broadcast through onStateChanged, and 2 also marks the
 * view's root as attached. Code 0 clears that mark and calls onDetached on each listener.
 * isAttached reports the recorded mark for a view's root.
 */
package app.net;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewWindowMonitor
{
	static ViewWindowMonitor instance;

	Map<View, Boolean> attachedRoots = new HashMap<View, Boolean>();
	List<WindowListener> listeners = new ArrayList<WindowListener>();

	public interface WindowListener {
		void onStateChanged(int state);
		void onDetached();
	}

	public static ViewWindowMonitor getInstance() {
		if (instance == null) {
			instance = new ViewWindowMonitor();
		}
		return instance;
	}

	ViewWindowMonitor() {
	}

	public void addListener(WindowListener l) {
		if (l != null && listeners.contains(l) == false) {
			listeners.add(l);
		}
	}

	public void removeListener(WindowListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}

	public void notifyState(View v, int state)
	{
		View rootview = v.getRootView();
		
		if (state == 1 || state == 2)
		{
			try {
				List<WindowListener> list = listeners;
				Iterator<WindowListener> iter = list.iterator();
				while (iter.hasNext())
				{
					WindowListener l = iter.next();
					try {
						l.onStateChanged(state);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
			}
		}

		if (state == 2)
		{
			attachedRoots.put(rootview, true);
		}
		else if (state == 0)
		{
			attachedRoots.remove(rootview);

			try {
				// Iterates a copy because onDetached may remove the listener, as
				// ViewVisibilityTracker does. Removing from the live list would break this
				// iterator.
				List<WindowListener> list = new ArrayList<WindowListener>(listeners);
				Iterator<WindowListener> iter = list.iterator();
				while (iter.hasNext())
				{
					WindowListener l = iter.next();
					try {
						l.onDetached();
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public boolean isAttached(View v)
	{
		boolean result = false;

		View rootview = (v != null) ? v.getRootView() : null;
		if (rootview == null)
		{
			result = false;
		}
		else
		{
			Boolean flag = attachedRoots.get(rootview);
			// A root that was never marked, or was marked and then detached, yields false.
			result = (flag == null) ? false : flag;
		}
		return result;
	}
}
