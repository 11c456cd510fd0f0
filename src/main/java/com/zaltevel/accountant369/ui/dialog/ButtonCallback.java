package com.zaltevel.accountant369.ui.dialog;

/**
 * Clicks on the left and right buttons of a two-button dialog (DialogHelper.showConfirmDialog).
 * The dialog closes itself after either click.
 */
public interface ButtonCallback {

    void onLeftClick();

    void onRightClick();
}
