package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;

/** 同 PreferenceStore (旧名)。 */
public class SharePreferenceUtil extends PreferenceStore {

	public SharePreferenceUtil(Context context) {
		super(context);
	}
}
