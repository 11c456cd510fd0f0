package com.zaltevel.accountant369.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: a ScrollView over one TextView per item, showing itemOffset items above
 * and below the selected one between two divider lines. After a scroll WheelSnapRunnable snaps to
 * the nearest item. currentItem counts the itemOffset blank rows at the top, so the selected
 * entry of the items list is currentItem - itemOffset.
 */
public class WheelView extends ScrollView {

    final int itemOffset = 1;
    int itemHeight = 0;
    int viewWidth;
    int currentItem = itemOffset;
    int lastScrollY;
    final long snapDelay = 50;
    final Runnable snapRunnable = new WheelSnapRunnable(this);
    final Paint dividerPaint = new Paint();

    private LinearLayout container;
    private final List<String> rows = new ArrayList<String>();
    private int[] dividerPositions;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        dividerPaint.setColor(Color.parseColor("#83cde6"));
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    /** Replaces the entries; the first entry becomes the selected one. */
    public void setItems(List<String> items) {
        rows.clear();
        for (int i = 0; i < itemOffset; i++) {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < itemOffset; i++) {
            rows.add("");
        }
        container.removeAllViews();
        for (String text : rows) {
            container.addView(createRow(text));
        }
        currentItem = itemOffset;
        notifyItemChanged();
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight * (itemOffset * 2 + 1)));
        }
        return tv;
    }

    /** Scrolls to the entry at position (0-based in the list given to setItems). */
    public void setSelection(int position) {
        currentItem = position + itemOffset;
        post(new WheelScrollToItemRunnable(this, position));
    }

    /** Tops of the two divider lines around the middle row. */
    int[] getDividerPositions() {
        if (dividerPositions == null) {
            dividerPositions = new int[] { itemHeight * itemOffset, itemHeight * (itemOffset + 1) };
        }
        return dividerPositions;
    }

    /** Marks the row at currentItem as selected. */
    void notifyItemChanged() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setTextColor(i == currentItem ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        setBackgroundDrawable(new WheelDividerDrawable(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(snapRunnable, snapDelay);
        }
        return super.onTouchEvent(ev);
    }
}
