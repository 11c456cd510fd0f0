/*
 * Copies the tapped row's string, found by position in the owner's items, into the owner's target
 * view, then dismisses the owner's dialog.
 */
package dialog;

import android.view.View;
import android.widget.AdapterView;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
	final SelectSubjectDialog owner;

	SubjectItemClickListener(SelectSubjectDialog owner) {this.owner = owner;	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		String name = owner.items.get(position);
		owner.targetView.setText(name);
		owner.dialog.dismiss();
	}
}
