/*
 * Routes TwoButtonTipDialog clicks: btn_left closes the dialog, btn_right only calls onConfirm,
 * and clicks on any other view are ignored.
 */
package dialog;

import android.view.View;

import com.zaltevel.acc369.R;

class TwoButtonClickListener implements View.OnClickListener {
	final TwoButtonTipDialog owner;

	TwoButtonClickListener(TwoButtonTipDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch( view.getId() ){
			case R.id.btn_left:
				owner.close();
				break;
			case R.id.btn_right:
				owner.onConfirm();
				break;
			default:
				break;
		}
			
	}

}
