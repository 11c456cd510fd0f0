/*
 * Click listener holding a PaperFragment whose switch has only a default branch, so every click
 * returns without effect.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

class FragmentClickListener implements View.OnClickListener{

	final PaperFragment fragment;
	FragmentClickListener(PaperFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		default:
			return;
		}

	}

}
