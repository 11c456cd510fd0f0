/*
 * Posted by WheelSnapRunnable when the leftover offset exceeds half an item. It scrolls forward to
 * the next item boundary and selects that item.
 */
package com.zaltevel.accountant369.ui.common;

class WheelSnapForwardRunnable implements Runnable {

    final int remainder;
    final int quotient;
    final WheelSnapRunnable parent;

    WheelSnapForwardRunnable(WheelSnapRunnable parent, int move, int item) {
        this.parent = parent;
        remainder = move;
        quotient = item;
    }

    public void run() {
        // With lastScrollY 130 and itemHeight 50, remainder is 30, so the target is 130 - 30 + 50
        // = 150 and the item is 2 + itemOffset + 1.
        parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - remainder + parent.wheel.itemHeight);
        parent.wheel.currentItem = quotient + parent.wheel.itemOffset + 1;
        parent.wheel.notifyItemChanged();
    }
}
