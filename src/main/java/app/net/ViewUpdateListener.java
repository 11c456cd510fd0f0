/*
 * Receives view updates carrying a tag and an add flag, either direct or deferred, and their
 * cancellations.
 */
package app.net;

import android.view.View;

public interface ViewUpdateListener
{
	void updateView(View v, String tag, boolean add);
	void updateViewDeferred(View v, String tag, boolean add);
	void cancelUpdate(View v, boolean deferred, String tagToMatch);
}
