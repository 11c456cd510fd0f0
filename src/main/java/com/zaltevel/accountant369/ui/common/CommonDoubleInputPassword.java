/*
 * Password variant of the two-field input screen. Both fields mask their text, and the confirm
 * button validates the pair before handing it on. On a valid pair it stores the plain password,
 * the length check result and an encrypted form, then calls onPasswordConfirmed on the subclass.
 */
package com.zaltevel.accountant369.ui.common;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ToastUtils;
import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;

public abstract class CommonDoubleInputPassword extends CommonDoubleInput {

    // 密码相关
    protected String password;
    protected String encryptedPassword;
    protected String passwordLengthText;

    @Override
    protected void setupHints() {
        // The text class combined with the password variation makes typed characters masked.
        firstInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        secondInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);

        tipView.setVisibility(View.VISIBLE);
        firstIcon.setVisibility(View.GONE);
        secondIcon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String firstInput = this.firstInput.getText().toString().trim();
                String secondInput = this.secondInput.getText().toString().trim();

                // This is computed before the emptiness check, so the length check also runs on
                // empty input; only a result of 1 passes further down.
                int pwdLen = ToastUtils.checkPasswordLength(firstInput);

                // Checks run in the order empty, mismatch, length, and each failure shows one
                // message and stops. A short but mismatched pair therefore reports only the
                // mismatch.
                if (TextUtils.isEmpty(firstInput) || TextUtils.isEmpty(secondInput)) {
                    DialogUtils.showToast(this, getResources().getString(R.string.password_not_null));
                    break;
                }

                if (!firstInput.equals(secondInput)) {
                    DialogUtils.showToast(this, getResources().getString(R.string.password_different));
                    break;
                }
                
                if (pwdLen != 1) {
                    DialogUtils.showToast(this, "密码长度须在6-16位");
                    break;
                }

                password = firstInput;
                passwordLengthText = String.valueOf(ToastUtils.checkPasswordLength(firstInput));
                // All three fields are set before the hook, so subclasses can read them inside
                // onPasswordConfirmed.
                encryptedPassword = PasswordEncryptor.encrypt(password);

                onPasswordConfirmed();

                break;
            default:
                break;
        }
    }

    protected abstract void onPasswordConfirmed();
}
