/*
 * Adapter for the card chooser's grid. It reuses ArrayAdapter's one-TextView rows and sets up each
 * row by its position. Row 0 becomes the placeholder, with a fixed background, no picture and
 * fixed text. Every other row shows the card's thumbnail from the app assets, drawn above its name
 * on a cleared background. Rows may be recycled views, so each branch undoes what the other branch
 * sets.
 */
package com.dalrovel.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrovel.model.PlayerStats;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.weltedex.iammt_pk.R;

/**
 * The card chooser's grid. Item 0 is the empty placeholder that clears a slot; every other item
 * shows the card's image from the assets above its name.
 */
public class CardGridAdapter extends ArrayAdapter<PlayerStats> {
	public List<PlayerStats> cards;

	public CardGridAdapter(Context context, List<PlayerStats> cards) {
		super(context, android.R.layout.simple_list_item_1, cards);
		this.cards = cards;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = (TextView) super.getView(position, convertView, parent);
		item.setTextColor(0xffffffff);
		if (position == 0) {
			item.setBackgroundResource(R.drawable.invalid);
			item.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			item.setText("无");
			return item;
		}
		PlayerStats card = cards.get(position);
		// A recycled row 0 may still carry the placeholder background, so it is removed here.
		item.setBackgroundDrawable(null);
		try {
			InputStream in = getContext().getAssets().open(card.getPicThumb());
			item.setCompoundDrawablesWithIntrinsicBounds(null,
					new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeStream(in)), null, null);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		item.setText(card.getName());
		return item;
	}
}
