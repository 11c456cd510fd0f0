/*
 * Holds a parsed login response and turns it into UI feedback. A response counts as good only when
 * no error is set and the result is non-null. An error becomes a toast chosen by its code, and the
 * no-error case defers to the base class.
 */
package com.zaltevel.accountant369.ui.model;

import android.content.Context;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Validate;

import java.io.Serializable;

public class LoginInfo extends ModelInfo implements Serializable 
{
	public String id;
	public String jsonrpc;
	public com.zaltevel.accountant369.ui.model.UserInfo.Result result;
	
	public int processErrorCode(Context context) {
		// Stays 0 whenever this method shows an error toast, so only the no-error branch can
		// return a code from the base class.
		int resultcode = 0;
		if(error!=null){
			String code = error.code;
			// Only codes 2212 and 2218 get the login-name message; every other code gets the
			// generic operation-error text.
			if(code.equals("2212")||code.equals("2218")){
				Validate.Toast(context, context.getResources().getString(R.string.login_name_error));
			}else{
				Validate.Toast(context, context.getResources().getString(R.string.operation_error));
			}
		}else{
			resultcode = super.processErrorCode(context);
		}
		return resultcode;
	}
	@Override
	public String toString() {
		return "LoginBean [id=" + id + ", jsonrpc=" + jsonrpc + ", result="
				+ result + ", error=" + error + "]";
	}
	@Override
	public boolean checkResult() {
		boolean res = false;
		if(error!=null){
			res = false;		
		}else if(result!=null){
			res = true;		
		}
		
		return res;
	}
}
