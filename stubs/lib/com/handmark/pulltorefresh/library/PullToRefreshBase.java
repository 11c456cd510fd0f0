// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served:
// only the members this app calls. A vertical layout of a header, the wrapped view and a footer;
// pulling past the edge of the wrapped view reveals the header (or footer), releasing far enough
// calls the listener, and onRefreshComplete() hides it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header, footer;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private Mode currentMode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2<T> listener;
    private boolean dragging, refreshing;
    private float startY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = makeLabel(context);
        footer = makeLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return label;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.BOTH ? Mode.PULL_DOWN_TO_REFRESH : mode;
    }

    /** The direction of the pull now running or last run. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void setEmptyView(View emptyView) {
        if (refreshableView instanceof AdapterView) {
            ((AdapterView<?>) refreshableView).setEmptyView(emptyView);
        }
    }

    /**
     * The library scrolls the header back out of sight smoothly; here it is hidden at once by
     * setting its height to zero.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        showPull(0);
    }

    private boolean readyForPull(boolean down) {
        if (!(refreshableView instanceof AbsListView)) {
            return down ? refreshableView.getScrollY() == 0 : !refreshableView.canScrollVertically(1);
        }
        AbsListView list = (AbsListView) refreshableView;
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (down) {
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    private boolean allows(Mode pull) {
        return mode == Mode.BOTH || mode == pull;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handlePull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handlePull(ev);
        return true;
    }

    private boolean handlePull(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - startY;
            if (!dragging && Math.abs(dy) > touchSlop) {
                Mode pull = dy > 0 ? Mode.PULL_DOWN_TO_REFRESH : Mode.PULL_UP_TO_REFRESH;
                if (allows(pull) && readyForPull(dy > 0)) {
                    dragging = true;
                    currentMode = pull;
                }
            }
            if (dragging) {
                int distance = (int) (currentMode == Mode.PULL_DOWN_TO_REFRESH ? dy : -dy) / 2;
                showPull(Math.max(0, distance));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                TextView label = currentMode == Mode.PULL_DOWN_TO_REFRESH ? header : footer;
                if (label.getLayoutParams().height >= threshold) {
                    refreshing = true;
                    showPull(threshold);
                    if (listener != null) {
                        if (currentMode == Mode.PULL_DOWN_TO_REFRESH) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    showPull(0);
                }
                return true;
            }
            break;
        }
        return dragging;
    }

    /**
     * The library shows its header and footer as loading layouts with an arrow or a spinning
     * image; here each is a plain TextView whose height is set directly and whose text is one of a
     * few fixed strings.
     */
    private void showPull(int height) {
        boolean down = currentMode == Mode.PULL_DOWN_TO_REFRESH;
        TextView label = down ? header : footer;
        (down ? footer : header).getLayoutParams().height = 0;
        label.getLayoutParams().height = height;
        label.setText(refreshing ? "正在刷新…" : height >= threshold ? "松开立即刷新" : down ? "下拉刷新" : "上拉加载更多");
        header.requestLayout();
        footer.requestLayout();
    }
}
