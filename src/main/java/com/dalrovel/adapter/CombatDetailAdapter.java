package com.dalrovel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrovel.model.DeviceInfo;

import java.util.List;

/**
 * One row per placed card: side, position, card, number of actions, damage total and healing
 * total, as buildCombatSummaries fills them.
 */
public class CombatDetailAdapter extends ArrayAdapter<DeviceInfo> {

	public CombatDetailAdapter(Context context, List<DeviceInfo> summaries) {
		super(context, android.R.layout.simple_list_item_1, summaries);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because simple_list_item_1 is a single TextView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		DeviceInfo summary = getItem(position);
		// e.g. "进攻方 下1 龙骑 行动12次 伤害840 治疗0".
		row.setText(summary.getSide() + " " + summary.getPosition() + " " + summary.getCardName() + " 行动"
				+ summary.getActionCount() + "次 伤害" + summary.getDamageTotal() + " 治疗" + summary.getHealTotal());
		return row;
	}
}
