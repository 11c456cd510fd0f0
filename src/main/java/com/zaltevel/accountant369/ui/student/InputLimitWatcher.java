/*
 * Caps a notebook dialog's text field at 200 characters. After every edit it keeps the n/200 count
 * label current and copies the latest text into the dialog's content field.
 */
package com.zaltevel.accountant369.ui.student;

import android.text.Editable;
import android.text.TextWatcher;

class InputLimitWatcher
        implements TextWatcher {
    final NoteBookDialog owner;

    private CharSequence lastText;
    private int selStart;
    private int selEnd;

    InputLimitWatcher(NoteBookDialog notebookDialog) {
        owner = notebookDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the text after this change so afterTextChanged can check its length.
        lastText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int count = 200 - s.length();
        owner.wordCountView.setText(s.length() + "/200");
        selStart = owner.contentEdit.getSelectionStart();
        selEnd = owner.contentEdit.getSelectionEnd();
        // If the text reaches 201 characters with the cursor at the end, delete(200, 201) removes
        // the character just before the cursor and brings the length back to 200.
        if (lastText.length() > 200) {
            s.delete(selStart - 1, selEnd);
            // selEnd has been refreshed by the nested callback triggered by delete()
            int tempSelection = selEnd;
            owner.contentEdit.setText(s);
            owner.contentEdit.setSelection(tempSelection);
        }
        // 记录输入的内容
        owner.content = s.toString();
    }
}
