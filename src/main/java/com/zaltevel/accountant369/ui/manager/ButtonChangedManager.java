/*
 * Enables a submit button only while every EditText registered through bindWatcher passes its
 * validator, and disables it otherwise. bindWatcher picks a validator from the MODE and attaches a
 * ValidationWatcher. On each text change the watcher re-runs that field's validator, stores the
 * result on the shared InputField, and checks all fields with allValid before restyling the
 * button. setSubmitButton must be called before typing starts, because the watchers ignore changes
 * while no button is set.
 */
package com.zaltevel.accountant369.ui.manager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;

import java.util.Iterator;
import java.util.LinkedList;

public class ButtonChangedManager {

    public enum MODE {
        NAME, PASSWORD, NICKNAME, PHONE, OTHER
    }


    // *** Interface Start
    public interface InputValidator {
        public Boolean validate(CharSequence s);
    }

    /**
     * Pairs a registered EditText with its validator and last result. The flag starts from the
     * text present at construction and counts as valid when either part is null.
     */
    class InputField {
        InputValidator validator;
        EditText editText;
        boolean valid;

        public InputField(EditText editText, InputValidator validator) {
            this.editText = editText;
            this.validator = validator;
            if (validator != null && editText != null) {
                this.valid = validator.validate(editText.getText());
            } else {
                this.valid = true;
            }
        }
    }

    private class ValidationWatcher implements TextWatcher {
        private InputField field;

        public ValidationWatcher(InputField field) {
            this.field = field;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no button set, the change is ignored entirely, including the valid flag, so
            // results from typing before setSubmitButton are not recorded.
            if (field != null && field.validator != null && submitButton != null) {
                field.valid = field.validator.validate(s);

                if (field.valid) {
                    // A valid field enables the button only when every other field is also valid;
                    // otherwise the button is left as it was.
                    if (allValid()) {

                        submitButton.setEnabled(true);
                        // 如果没有传入context则默认是白天模式
                        if(null != context){
                            // 后期换肤设置背景
                            int mode = SkinManager.getInstance(context).getMode();
                            // 按皮肤模式设置按钮背景
                            submitButton.setBackgroundResource(SkinManager.getResId(mode ,"bg_xml_btn"));
                        }else {
                            submitButton.setBackgroundResource(R.drawable.shape_button_background_day);
                        }
                    }
                } else {
                    // One invalid field disables the button at once, without checking the rest.
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.shape_button_background_light);
                }
            }

        }
    }

    // *** Variable Start
    private LinkedList<InputField> inputFields = new LinkedList<InputField>();

    private ValidationWatcher currentWatcher;
    private Button submitButton = null;

    public Context context = null;

    private InputValidator nameValidator = new UsernameValidator(this);
    private InputValidator nonEmptyValidator = new NonEmptyValidator(this);
    private InputValidator phoneValidator = new PhoneValidator(this);

    // *** Constructor Start
    public ButtonChangedManager() {

    }

    public ButtonChangedManager(Context context) {
        this.context = context;
    }

    // *** Function Start
    public void bindWatcher(EditText editText, ButtonChangedManager.MODE mode) {
        InputField field = null;
        // Looks for an existing entry for this EditText. If none matches, the loop leaves field on
        // the last entry, which is why the next test compares editText again. An empty list leaves
        // field null.
        Iterator<InputField> iter = inputFields.iterator();
        while (iter.hasNext()) {
            field = iter.next();
            if (editText.equals(field.editText)) {
                break;
            }
        }

        if (field == null || !editText.equals(field.editText)) {
            // NAME uses the username check; PASSWORD, NICKNAME and OTHER use the non-empty check;
            // anything else, PHONE or a null mode, uses the phone check.
            if (ButtonChangedManager.MODE.NAME == mode) {
                field = new InputField(editText, nameValidator);
            } else if (ButtonChangedManager.MODE.PASSWORD == mode || ButtonChangedManager.MODE.NICKNAME == mode
                    || ButtonChangedManager.MODE.OTHER == mode) {
                field = new InputField(editText, nonEmptyValidator);
            } else {
                field = new InputField(editText, phoneValidator);
            }
            inputFields.add(field);
        } else {
            // Rebinding swaps the validator and revalidates the current text. The earlier watcher
            // stays on the EditText but shares this InputField, so both watchers run the new
            // validator.
            if (ButtonChangedManager.MODE.NAME == mode) {
                field.validator = nameValidator;
            } else if (ButtonChangedManager.MODE.PASSWORD == mode || ButtonChangedManager.MODE.NICKNAME == mode
                    || ButtonChangedManager.MODE.OTHER == mode) {
                field.validator = nonEmptyValidator;
            } else {
                field.validator = phoneValidator;
            }
            field.valid = field.validator.validate(editText.getText());
        }

        currentWatcher = new ValidationWatcher(field);

        editText.addTextChangedListener(currentWatcher);
    }

    public void setSubmitButton(Button submitButton) {
        // Always starts disabled, even if every field already validates; the button is enabled
        // only after a later text change.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.shape_button_background_light);
        this.submitButton = submitButton;
    }

    private boolean allValid() {
        // An empty list counts as all valid; the loop stops at the first invalid field.
        boolean isAllValid = true;
        for (int i = 0; i < inputFields.size(); i++) {
            InputField inputField = inputFields.get(i);

            isAllValid &= inputField.valid;

            if (!isAllValid) {
                break;
            }
        }

        return isAllValid;
    }
    // *** End
}
