/*
 * Adds a zero-valued bar with an empty name at the front of the caller's list and one named 分数 at
 * the end, both in the midle_text color. It then hands the modified list to the BarGraph found by
 * ID, with unit 人.
 */
package com.zaltevel.accountant369.framework.view.customview.bargraph;

import android.view.View;

import com.zaltevel.acc369.R;

import java.util.ArrayList;

public class BarManager {
	public BarManager(View v, int ID, ArrayList<Bar> listBar) {
		Bar d7 = new Bar();
		d7.setColor(v.getResources().getColor(R.color.midle_text));
		d7.setName("");
		d7.setValue(0);
		listBar.add(0, d7);
		Bar d6 = new Bar();
		d6.setColor(v.getResources().getColor(R.color.midle_text));
		d6.setName("分数");
		d6.setValue(0);
		listBar.add(d6);

		BarGraph g = (BarGraph) v.findViewById(ID);
		g.setBars(listBar);
		g.setUnit("人");
		g.appendUnit(true);
	}
}
