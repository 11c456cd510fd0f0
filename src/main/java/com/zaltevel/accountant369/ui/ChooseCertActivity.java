/*
 * Lets the user pick a certificate from CertManager's list and sends the choice to the server
 * through UserApi, with the reply going to chooseHandler. onCreate runs initData, initView and
 * loadCertList in that order. initData fixes the preselected id that the adapter is built with,
 * and the adapter must exist before loadCertList notifies it. A type extra of 0 hides back and
 * preselects nothing; any other value shows back and preselects the stored cert id.
 */
package com.zaltevel.accountant369.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.api.UserApi;
import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.CertSubjectInfo;
import com.zaltevel.accountant369.ui.adapter.CertListAdapter;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.common.YsActivity;
import com.zaltevel.accountant369.ui.manager.CertManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseCertActivity extends YsActivity implements AdapterView.OnItemClickListener {
	int certType = 0;
	protected ListView listView;
	protected BaseAdapter adapter;
	List<CertSubjectInfo> certList = new ArrayList<CertSubjectInfo>();
	String userToken = "";
	int selectedCertId = 0;
	Handler chooseHandler = new CertChooseHandler(this), loadHandler = new CertLoadHandler(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_cert);
		initData();
		initView();
		loadCertList();
	}

	@Override
	protected void initData() {
		// A missing extra reads as 0, which selects the no-back, no-preselection mode.
		certType = getIntent().getIntExtra("type", 0);
		userToken = UserManager.getInstance(this).getToken();
		if (certType != 0) {
			UserManager myApp = UserManager.getInstance(this);
			selectedCertId = myApp.getCertId();
		} else {
			selectedCertId = 0;
		}
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.lv_cert_list);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initTopBar();
	}

	@Override
	public void initTopBar() {
		if (certType != 0) {
			TitleBarHelper.showBackButton(this);
		} else {
			TitleBarHelper.hideBack(this);
		}
		TitleBarHelper.showTitle(this, R.string.choose_certificate);
		TitleBarHelper.hideRightButtons(this);
	}

	public BaseAdapter createAdapter() {
		// The adapter gets selectedCertId as it is at this moment, so initData must have set it
		// first.
		adapter = new CertListAdapter(this, certList, selectedCertId);
		return adapter;
	}

	public void loadCertList() {
		// Refills the same list object that was handed to the adapter, then tells the adapter to
		// redraw.
		certList.clear();
		certList.addAll(CertManager.getCertList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		CertSubjectInfo cs = certList.get(arg2);
		selectedCertId = cs.certId;
		// Passes empty strings for the three other profile arguments along with the chosen cert
		// id; the reply arrives on chooseHandler.
		UserApi.getInstance().updateUserInfo(this, chooseHandler, userToken, "", "", "", cs.certId);
	}
}
