/*
 * Polls the wheel's scroll position until it stops changing, then sets currentItem from the
 * position plus itemOffset. It does this directly when the position sits on an item boundary;
 * otherwise it posts a forward or back snap task.
 */
package com.zaltevel.accountant369.ui.common;

class WheelSnapRunnable implements Runnable {

    final WheelView wheel;

    WheelSnapRunnable(WheelView wheelView) {
        wheel = wheelView;
    }

    public void run() {
        int scrollY = wheel.getScrollY();
        // Equal positions between two polls mean scrolling has settled.
        if (wheel.lastScrollY - scrollY == 0) {
            int remainder = wheel.lastScrollY % wheel.itemHeight;
            int divided = wheel.lastScrollY / wheel.itemHeight;

            if (remainder == 0) {
                wheel.currentItem = divided + wheel.itemOffset;
                wheel.notifyItemChanged();
            } else {
                // itemHeight / 2 uses integer division, so a remainder exactly at half an item
                // snaps back.
                if (remainder > wheel.itemHeight / 2) {
                    wheel.post(new WheelSnapForwardRunnable(this, remainder, divided));
                } else {
                    wheel.post(new WheelSnapBackRunnable(this, remainder, divided));
                }
            }
        } else {
            // While the wheel is still moving, the new position is recorded and the wheel's
            // snapRunnable polls again after snapDelay.
            wheel.lastScrollY = wheel.getScrollY();
            wheel.postDelayed(wheel.snapRunnable, wheel.snapDelay);
        }
    }
}
