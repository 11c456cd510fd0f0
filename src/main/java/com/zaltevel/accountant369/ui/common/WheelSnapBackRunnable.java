/*
 * Posted by WheelSnapRunnable when the leftover offset is at most half an item. It scrolls back to
 * the item boundary and reports the new current item.
 */
package com.zaltevel.accountant369.ui.common;

class WheelSnapBackRunnable implements Runnable {

    final int remainder;
    final int quotient;
    final WheelSnapRunnable parent;

    WheelSnapBackRunnable(WheelSnapRunnable parent, int move, int item) {
        this.parent = parent;
        remainder = move;
        quotient = item;
    }

    public void run() {
        // With lastScrollY 110 and itemHeight 50, remainder is 10, so it scrolls to 100 and sets
        // currentItem to 2 plus itemOffset.
        parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - remainder);
        parent.wheel.currentItem = quotient + parent.wheel.itemOffset;
        parent.wheel.notifyItemChanged();
    }
}
