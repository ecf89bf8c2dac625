/*
 * Reruns 100 simulations after a lineup change, resetting winCount first. It posts message 7 to
 * uiHandler only if roundCounter ended nonzero.
 */
package org.weltedex.iammt_pk;

class ImitateRefreshRunnable implements Runnable {

	final DalroVelClickListener listener;

	ImitateRefreshRunnable(DalroVelClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 获取100次模拟战斗结果
		listener.activity.winCount = 0;
		listener.activity.runSimulation(100);
		// 获取显示数据
		if (listener.activity.roundCounter != 0) {
			listener.activity.uiHandler.sendEmptyMessage(7);
		}
	}
}
