/*
 * Lists the user's schools in an expandable list, with every group expanded. The data comes from a
 * list passed in the "organs" intent extra. loadOrgans must run before initView, because initView
 * attaches the adapter only if loadOrgans built one. The add button hands its clicks to
 * SchoolVerifyClickListener.
 */
package com.zaltevel.accountant369.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.adapter.SchoolClassAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.util.List;

public class SchoolListActivity extends Activity {

	private List<UserInfo.Organs> organs;
	private ExpandableListView schoolList;
	private SchoolClassAdapter adapter;
	private Button addButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_list);
		
		ManageActivity.getInstance().addActivity(this);
		
		loadOrgans();
		initView();
	}

	private void loadOrgans() {
		organs = (List<UserInfo.Organs>) getIntent().getSerializableExtra("organs");
		// Without the extra, no adapter is created and the list stays empty.
		if (organs != null) {
			adapter = new SchoolClassAdapter(this, organs);
		}
	}

	private void initView() {
		TopBarHelper.setTitle(this, "\u6240\u5728\u5b66\u6821");
		TopBarHelper.showBackButton(this);
		schoolList = (ExpandableListView) findViewById(R.id.elv_list);
		addButton = (Button) findViewById(R.id.bt_add_school);
		
		addButton.setOnClickListener(new SchoolVerifyClickListener(this));
		
		if (adapter != null) {
			schoolList.setAdapter(adapter);
			// Nothing is expanded yet, so getCount equals the number of groups and the loop
			// expands each of them.
			int groupCount = schoolList.getCount();
			for (int i = 0; i < groupCount; i++) {
				schoolList.expandGroup(i);
			}	
		}
	}
}
