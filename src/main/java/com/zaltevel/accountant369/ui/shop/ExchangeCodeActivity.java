/*
 * Lets the user enter an exchange code. onCreate sets the title bar and back button and attaches
 * ExchangeCodeClickListener to the query button. That listener reads codeInput and sends the
 * lookup with this activity's handler, and ExchangeCodeHandler then acts on the reply.
 */
package com.zaltevel.accountant369.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ActivityUtils;
import com.zaltevel.accountant369.ui.common.TopBarHelper;

/**
 * Description: 输入兑换卷
 */
public class ExchangeCodeActivity extends Activity {

	EditText codeInput;
	/**
	 * Set by the click listener from the trimmed input and read later by the handler, so it holds
	 * the code of the most recent query.
	 */
	String exchangeCode;
	Handler handler = new ExchangeCodeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_code);

		ActivityUtils.setTitleBar(this, getString(R.string.exchange_code));
		TopBarHelper.showBackButton(this);

		codeInput = (EditText) findViewById(R.id.et_code);
		Button queryButton = (Button) findViewById(R.id.btn_look);
		queryButton.setOnClickListener(new ExchangeCodeClickListener(this));
	}
}
