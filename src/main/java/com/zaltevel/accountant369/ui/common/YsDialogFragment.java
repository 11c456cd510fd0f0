package com.zaltevel.accountant369.ui.common;

import android.support.v4.app.DialogFragment;

/**
 * Base of the ui/dialog AlertDialogFragment* dialogs; each subclass builds its dialog in
 * onCreateDialog(Bundle).
 */
public class YsDialogFragment extends DialogFragment {
}
