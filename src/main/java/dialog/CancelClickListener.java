/*
 * Dismisses the owning SelectSubjectDialog's window when the clicked view is btn_cancel; clicks on
 * other views do nothing.
 */
package dialog;

import android.view.View;

import com.zaltevel.acc369.R;

class CancelClickListener implements View.OnClickListener {
	final SelectSubjectDialog	owner;

	CancelClickListener(SelectSubjectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch( view.getId() ){
			case R.id.btn_cancel:
				owner.dialog.dismiss();
				break;
			default:
				break;
		}
			
	}

}
