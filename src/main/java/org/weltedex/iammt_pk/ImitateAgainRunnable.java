/*
 * Reruns the simulation off the UI thread for the tab now shown. With the multi-run panel visible,
 * it resets winCount and combatSummaries, runs 100 times and posts message 3. Otherwise it clears
 * visibleLog, runs once and posts message 4.
 */
package org.weltedex.iammt_pk;

import android.view.View;

class ImitateAgainRunnable implements Runnable {

	final DalroVelClickListener listener;

	ImitateAgainRunnable(DalroVelClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.linearMoreTimesDetails.getVisibility() == View.VISIBLE) {
			listener.activity.winCount = 0;
			listener.activity.combatSummaries.clear();
			listener.activity.runSimulation(100);
			listener.activity.uiHandler.sendEmptyMessage(3);
		} else {
			listener.activity.visibleLog.clear();
			listener.activity.runSimulation(1);
			/** 将获取的数据传给适配器 */
			listener.activity.uiHandler.sendEmptyMessage(4);
		}
	}
}
