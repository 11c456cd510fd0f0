// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which is not served:
// only the members this app calls. The menu view lies behind the content view; showing the menu
// slides the content to the right until only the behind offset of it is left visible.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Only one menu, on the left, is kept here; the library can also hold a menu on the right or on
 * both sides, chosen with setMode.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind, above;
    private final int touchSlop, margin;
    private int behindOffset, shadowWidth;
    private int touchMode = TOUCHMODE_MARGIN;
    private float scrollScale, fadeDegree, offset, downX, downOffset;
    private boolean slidingEnabled = true, menuShowing, tracking, dragging;
    private Drawable shadow;
    private ValueAnimator animator;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        margin = (int) (48 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /** The width of the content left visible while the menu is open. */
    public void setBehindOffset(int px) {
        behindOffset = px;
        ((LayoutParams) behind.getLayoutParams()).rightMargin = px;
        behind.requestLayout();
        if (menuShowing) {
            moveTo(menuWidth());
        }
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindScrollScale(float scale) {
        scrollScale = scale;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /**
     * The library also has TOUCHMODE_FULLSCREEN, where a drag anywhere on the content opens the
     * menu; this stub defines no such constant, and any mode other than TOUCHMODE_MARGIN stops the
     * shut menu from being dragged open.
     */
    public void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    public void showMenu() {
        menuShowing = true;
        animateTo(menuWidth());
    }

    public void showContent() {
        menuShowing = false;
        animateTo(0);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(float x) {
        offset = x;
        above.setTranslationX(x);
        behind.setTranslationX((x - menuWidth()) * scrollScale);
        behind.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveTo(menuShowing ? menuWidth() : 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset <= 0) {
            return;
        }
        int left = (int) offset;
        // Darken the menu the more it is covered, then draw the shadow along the content's edge.
        int alpha = (int) (255 * fadeDegree * (1 - offset / Math.max(1, menuWidth())));
        canvas.save();
        canvas.clipRect(0, 0, left, getHeight());
        canvas.drawColor(Color.argb(Math.max(0, alpha), 0, 0, 0));
        canvas.restore();
        if (shadow != null && shadowWidth > 0) {
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || tracking;
    }

    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downOffset = offset;
            dragging = false;
            // With the menu open a touch on the visible content closes it; with it shut only a
            // touch at the left margin may drag it open.
            tracking = menuShowing ? downX >= offset : slidingEnabled && touchMode == TOUCHMODE_MARGIN && downX < margin;
            return menuShowing && tracking;
        case MotionEvent.ACTION_MOVE:
            if (tracking && !dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                moveTo(Math.max(0, Math.min(menuWidth(), downOffset + ev.getX() - downX)));
            }
            return dragging;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (tracking) {
                tracking = false;
                if (dragging && offset > menuWidth() / 2) {
                    showMenu();
                } else {
                    showContent();
                }
                return true;
            }
            return false;
        }
        return false;
    }
}
