/*
 * Applies a skill-grade choice from a list dialog. Target 1 sets the upper side's grade text and
 * zero-based level, and any other value sets the lower side's; the dialog is then dismissed.
 */
package org.weltedex.iammt_pk;

import android.content.DialogInterface;

class SecondSelectionDialogListener implements DialogInterface.OnClickListener {
	final DalroVelActivity activity;
	private final int target;

	SecondSelectionDialogListener(DalroVelActivity activity, int number) {
		this.activity = activity;
		target = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int pos) {
		if (target == 1) {
			// pos must be within skillLevels; it is stored as the level index.
			activity.captainSkillGradeUp.setText(activity.skillLevels[pos]);
			activity.upperSkillLevel = pos;
		} else {
			activity.captainSkillGradeDown.setText(activity.skillLevels[pos]);
			activity.lowerSkillLevel = pos;
		}
		dialog.dismiss();
	}
}
