/*
 * Shows or hides the ll_empty_content placeholder in the given activity; when the current layout
 * has no such view, both methods return without effect.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;

public class EmptyViewHelper {
    public static void showEmptyView(Activity activity) {
        LinearLayout emptyView = (LinearLayout) activity
                .findViewById(R.id.ll_empty_content);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public static void hideEmptyView(Activity activity) {
        LinearLayout emptyView = (LinearLayout) activity
                .findViewById(R.id.ll_empty_content);
        if (emptyView != null) {
            // GONE rather than INVISIBLE, so the hidden placeholder also gives up its space in the
            // layout.
            emptyView.setVisibility(View.GONE);
        }
    }
}
