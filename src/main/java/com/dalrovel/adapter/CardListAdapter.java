package com.dalrovel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrovel.model.UserProfile;

import java.util.List;

/**
 * One row per battle-log entry: acting position and card, skill, target position and card, the
 * damage (or MISS, 暴击N) or the heal (治疗N), and the target's hit points left.
 */
public class CardListAdapter extends ArrayAdapter<UserProfile> {

	public CardListAdapter(Context context, List<UserProfile> log) {
		super(context, android.R.layout.simple_list_item_1, log);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		UserProfile entry = getItem(position);
		// An entry carries either damage in zip or a heal in address; zip wins when both are set.
		String effect = entry.getZip() != null ? entry.getZip() : entry.getAddress();
		// e.g. "下1 龙骑 【暗影箭】 → 上1 盗贼 暴击120 剩余0".
		row.setText(entry.getEmail() + " " + entry.getName() + " 【" + entry.getCountry() + "】 → "
				+ entry.getCity() + " " + entry.getPhone() + " " + effect + " 剩余" + entry.getAge());
		return row;
	}
}
