/*
 * Background job for a details click when no log exists yet. It resets winCount and runs 100
 * simulations. It then stores both lineup fingerprints in the same format DalroVelClickListener
 * builds, so the next details click can compare against them.
 */
package org.weltedex.iammt_pk;

class ImitateDetailsRunnable implements Runnable {

	final DalroVelClickListener listener;

	ImitateDetailsRunnable(DalroVelClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		listener.activity.winCount = 0;
		listener.activity.runSimulation(100);

		// The fingerprints are built after the run, from the lineup at that moment. Their format
		// must match DalroVelClickListener's exactly, or every later comparison counts as a
		// changed lineup.
		listener.activity.statusTextOne = "";
		listener.activity.statusTextTwo = "";

		if (listener.activity.upperSlots != null && listener.activity.upperSlots.size() != 0) {
			for (int positionUp = 0; positionUp < listener.activity.upperSlots.size(); positionUp++) {
				listener.activity.statusTextOne = listener.activity.statusTextOne
						+ listener.activity.upperSlots.get(positionUp).getName()
						+ listener.activity.upperSlots.get(positionUp).getQuality();
			}
		}
		listener.activity.statusTextOne += listener.activity.captainSkillUp.getText();
		listener.activity.statusTextOne += listener.activity.captainSkillGradeUp.getText();

		if (listener.activity.lowerSlots != null && listener.activity.lowerSlots.size() != 0) {
			for (int positionDown = 0; positionDown < listener.activity.lowerSlots.size(); positionDown++) {
				listener.activity.statusTextTwo = listener.activity.statusTextTwo
						+ listener.activity.lowerSlots.get(positionDown).getName()
						+ listener.activity.lowerSlots.get(positionDown).getQuality();
			}
		}
		listener.activity.statusTextTwo += listener.activity.captainSkillDown.getText();
		listener.activity.statusTextTwo += listener.activity.captainSkillGradeDown.getText();

		// Message 7 is posted only when roundCounter ended nonzero; otherwise the UI gets no
		// message.
		if (listener.activity.roundCounter != 0) {
			listener.activity.uiHandler.sendEmptyMessage(7);
		}
	}

}
