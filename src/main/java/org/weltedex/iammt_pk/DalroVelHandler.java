package org.weltedex.iammt_pk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalrovel.adapter.CardListAdapter;
import com.dalrovel.adapter.CombatDetailAdapter;

/**
 * Runs UI updates on the thread it is bound to, keyed by message code.
 */
class DalroVelHandler extends Handler {
	final DalroVelActivity activity;

	DalroVelHandler(DalroVelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// The two bars split the result: winCount on the lower bar and the rest of 100 on the
			// upper one. Both bars are then set again with setText, which only updates the text.
			activity.progressDown.setProgress(activity.winCount);
			activity.progressDown.setText(activity.winCount);
			activity.progressUp.setProgress(100 - activity.winCount);
			activity.progressUp.setText(100 - activity.winCount);
			break;
		case 2:
			Toast.makeText(activity, "请选择正确的卡牌进行PK", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			// Many-run result: the summary is built first, then the many-run panel is put back if
			// it was removed, and the single-run panel is hidden and removed from the layout.
			activity.buildCombatSummaries();
			activity.linearOneTimesDetails.setVisibility(View.GONE);
			activity.linearMoreTimesDetails.setVisibility(View.VISIBLE);
			if (activity.linearMoreTimesDetails.getParent() == null) {
				activity.fightDetailsLayout.addView(activity.linearMoreTimesDetails);
			}
			activity.fightDetailsLayout
					.removeView(activity.linearOneTimesDetails);
			activity.combatDetailAdapter = new CombatDetailAdapter(activity,
					activity.combatSummaries);
			activity.listAttackDetails
					.setAdapter(activity.combatDetailAdapter);

			break;
		case 4:
			// Single-run result: the log is synced before the adapter wraps visibleLog, the
			// single-run panel is put back if it was removed, and the many-run panel is removed.
			activity.syncVisibleLog();
			activity.linearOneTimesDetails.setVisibility(View.VISIBLE);
			activity.linearMoreTimesDetails.setVisibility(View.GONE);
			if (activity.linearOneTimesDetails.getParent() == null) {
				activity.fightDetailsLayout.addView(activity.linearOneTimesDetails);
			}
			activity.fightDetailsLayout
					.removeView(activity.linearMoreTimesDetails);

			activity.cardListAdapter = new CardListAdapter(activity,
					activity.visibleLog);
			activity.listAttackDetails.setAdapter(activity.cardListAdapter);
			break;
		case 5:
			activity.progressDialog.show();
			break;
		case 6:
			activity.progressDialog.cancel();
			break;
		case 7:
			// Code 7 opens the details page for the simulation that has just run.
			activity.showFightDetails(2);
			break;
		case 8:
			Toast.makeText(activity, "模拟结束，请查看详情", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
