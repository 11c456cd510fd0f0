/*
 * Shows a ChoiceAdapter's rows in a white ListView inside a PopupWindow dropped below an anchor
 * view, and takes the list's row clicks itself. show opens the popup only when it isn't already
 * open. A click marks the row in the adapter, closes the popup and then reports the position, so
 * the listener sees the new selection already stored.
 */
package com.zaltevel.accountant369.ui.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.ChoiceAdapter;

/**
 * Drop-down list under a title: choosing a row marks it in the adapter, closes the popup and tells
 * the listener.
 */
public class ChoicePopup implements AdapterView.OnItemClickListener {

    /**
     * Receives the 0-based position of the row that was chosen.
     */
    public interface OnChoiceListener {
        void onChoice(int position);
    }

    private final ChoiceAdapter adapter;
    private final OnChoiceListener listener;
    private final PopupWindow popupWindow;

    /**
     * @param fullWidth whether the list spans the whole screen width, else it wraps its rows
     */
    public ChoicePopup(Context context, ChoiceAdapter adapter, OnChoiceListener listener, boolean fullWidth) {
        this.adapter = adapter;
        this.listener = listener;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The last argument makes the popup focusable, so it takes touches and the Back key while
        // it is open.
        popupWindow = new PopupWindow(listView,
                fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside close the popup; the transparent
        // color leaves the list's own background visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(View anchor) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedIndex(position);
        popupWindow.dismiss();
        // The listener may be null; the row is still marked and the popup still closes.
        if (listener != null) {
            listener.onChoice(position);
        }
    }
}
