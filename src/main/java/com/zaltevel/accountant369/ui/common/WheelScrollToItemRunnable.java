/*
 * Posted task that smoothly scrolls the wheel to offset index * itemHeight. For example, index 3
 * with itemHeight 40 scrolls to y 120.
 */
package com.zaltevel.accountant369.ui.common;

class WheelScrollToItemRunnable implements Runnable {

    final int index;
    final WheelView wheel;

    WheelScrollToItemRunnable(WheelView wheelView, int position) {
        wheel = wheelView;
        index = position;
    }

    @Override
    public void run() {
        wheel.smoothScrollTo(0, index * wheel.itemHeight);
    }
}
