/*
 * Drawable that draws the wheel's two horizontal divider lines with the wheel's dividerPaint, at
 * the y positions returned by getDividerPositions.
 */
package com.zaltevel.accountant369.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {

    final WheelView wheel;

    WheelDividerDrawable(WheelView wheelView) {
        wheel = wheelView;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each line spans the middle two thirds of the width, using integer division. For
        // viewWidth 600, it runs from x 100 to x 500.
        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getDividerPositions()[0], wheel.viewWidth * 5 / 6, wheel.getDividerPositions()[0],
                wheel.dividerPaint);
        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getDividerPositions()[1], wheel.viewWidth * 5 / 6, wheel.getDividerPositions()[1],
                wheel.dividerPaint);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

}
