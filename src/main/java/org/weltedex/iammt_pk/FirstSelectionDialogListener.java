/*
 * Applies a leader-skill choice from a list dialog. Target 1 writes the chosen name and index to
 * the upper side, and any other value writes them to the lower side; the dialog is then dismissed.
 */
package org.weltedex.iammt_pk;

import android.content.DialogInterface;

class FirstSelectionDialogListener implements DialogInterface.OnClickListener {
	final DalroVelActivity activity;
	private final int target;

	FirstSelectionDialogListener(DalroVelActivity activity, int number) {

		this.activity = activity;
		target = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int pos) {
		if (target == 1) {
			// pos is the tapped item's index and must be within skillNames.
			activity.captainSkillUp.setText(activity.skillNames[pos]);
			activity.upperSkillIndex = pos;
		} else {
			activity.captainSkillDown.setText(activity.skillNames[pos]);
			activity.lowerSkillIndex = pos;
		}
		dialog.dismiss();
	}
}
