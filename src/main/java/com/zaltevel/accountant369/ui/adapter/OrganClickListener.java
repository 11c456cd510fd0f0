/*
 * Handles a click on an organ row: it marks that row selected in the adapter, shows a teacher home
 * page fragment for the organ, closes the menu and reports the new default organ to the server. It
 * reads the adapter's organs list, context and handler directly, and the context must be a
 * MainActivity for the cast to hold.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.HomePageFragmentTeacher;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.model.UserInfo.Organs;

import app.api.TeacherClassApi;

class OrganClickListener implements View.OnClickListener {
	final OrganAdapter owner;

	OrganClickListener(OrganAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag that OrganAdapter.getView put on the row layout.
		int position = (Integer) v.getTag();
		owner.setSelectedPosition(position);

		String organId = "";
		Organs organ = owner.organs.get(position);

		if (organ != null)
			organId = organ.organId;

		Log.v("TAG", "updateData positino:" + position + " organId:" + organId + " organ:"
				+ organ + "dateList:" + owner.organs.size());

		MainActivity activity = ((MainActivity) owner.context);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, HomePageFragmentTeacher.newInstance(organId, organ.name, organ.type))
				.commit();
		activity.toggleMenu();
		// The token comes from UserManager, and the result comes back through the adapter's
		// handler.
		TeacherClassApi.getInstance().updateDefaultOrgan(owner.context, owner.handler,
				UserManager.getInstance(owner.context).getToken(), organId, organ.type);
	}

}
