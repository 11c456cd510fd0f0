/*
 * Tapping an organ in the teacher menu swaps in a new teacher home fragment built from that
 * organ's id, name and type. It also replaces the menu with a fresh teacher menu fragment and
 * toggles the sliding menu.
 */
package com.zaltevel.accountant369.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.UserInfo;

class TeacherMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final SlidingMenuFragmentTeacher teacher;

	TeacherMenuItemClickListener(SlidingMenuFragmentTeacher teacher) {
		this.teacher = teacher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		UserInfo.Organs organs = teacher.organList.get(position);
		// A null entry at the tapped position does nothing.
		if (organs != null) {
			MainActivity mainActivity = (MainActivity) teacher.getActivity();

			mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
					HomePageFragmentTeacher.newInstance(organs.organId, organs.name,
							organs.type)).commit();
			mainActivity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, SlidingMenuFragmentTeacher.newInstance(0))
					.commit();
			mainActivity.toggleMenu();
		}
	}
}
