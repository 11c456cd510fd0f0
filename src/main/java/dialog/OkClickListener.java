/*
 * Closes the owning OneButtonTipDialog when the clicked view is btn_ok; clicks on any other view
 * are ignored.
 */
package dialog;

import android.view.View;

import com.zaltevel.acc369.R;

class OkClickListener implements View.OnClickListener {
	final OneButtonTipDialog	owner;

	OkClickListener(OneButtonTipDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch( view.getId() ){
			case R.id.btn_ok:
				owner.close();
				break;
			default:
				break;
		}
			
	}

}
