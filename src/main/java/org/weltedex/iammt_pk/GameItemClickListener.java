/*
 * Handles a tap in the card grid by filling or clearing one of twelve card slots, chosen by the
 * activity's reserveSlotCount, then hides the card picker with a scale animation. Values 1 to 6
 * address the upper row through upperSlots and putSlotInFirstLine, at index reserveSlotCount minus
 * 1. Values 7 to 12 address the lower row through lowerSlots and putSlotInSecondLine, at index
 * reserveSlotCount minus 7. Grid position 0 clears the slot and restores its prompt text. Any
 * other position stores the card's name and quality and shows its thumbnail, which is read from
 * the app assets.
 */
package org.weltedex.iammt_pk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalrovel.model.PlayerStats;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps only the activity reference; every change below goes straight into the activity's fields
 * and views.
 */
class GameItemClickListener implements OnItemClickListener {
	final DalroVelActivity activity;
	
	GameItemClickListener(DalroVelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The card is looked up by the tapped position in cardGridAdapter.cards. Position 0 is
		// read as well, but every branch below treats it only as the clear action.
		PlayerStats card = activity.cardGridAdapter.cards.get(position);
		InputStream attributeIn = null;
		Bitmap cardBitmap = null;
		// Position 0 skips the asset load, so cardBitmap stays null there; the bitmap is read only
		// by the branches for other positions.
		if (position != 0) {
			try {
				// getPicThumb gives a path inside the app's assets, which is opened through
				// AssetManager.
				attributeIn = activity.getAssets().open(card.getPicThumb());
			} catch (IOException e) {
				e.printStackTrace();
				// A failed open leaves the stream null, so the close step below is skipped.
				attributeIn = null;
			}
			// One bitmap is decoded before the slot is chosen, then used by whichever branch runs.
			cardBitmap = BitmapFactory.decodeStream(attributeIn);
			// The stream is closed right after decoding; a failure to close is only logged.
			if (attributeIn != null) {
				try {
					attributeIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Each branch handles one slot with the same steps. For example, reserveSlotCount 3 with
		// position 5 stores card 5's name and quality at upper index 2 and shows its image in
		// attackBlowTextThree.
		if (activity.reserveSlotCount == 1) {
			if (position == 0) {
				// Clearing removes index 0 from upperSlots, restores the prompt string, hides the
				// subscript and resets the text view's background to the invalid drawable.
				activity.removeSlotFromList(0, activity.upperSlots);
				activity.attackBlowTextOne.setText(activity.getResources()
						.getString(R.string.choice_one_position));
				activity.upSubscriptTextOne.setVisibility(View.INVISIBLE);
				activity.attackBlowTextOne
						.setBackgroundResource(R.drawable.invalid);
				// The outer frame is made visible again with a free-slot background.
				activity.attackBlowRelativeOne.setVisibility(View.VISIBLE);
				// In the upper row, leaderSkillUp true picks the down background. The lower row
				// tests the negation, so the two rows always get opposite backgrounds.
				if (activity.leaderSkillUp) {
					activity.attackBlowRelativeOne
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBlowRelativeOne
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				// A real card records its name and quality in the slot before the image replaces the
				// prompt.
				activity.putSlotInFirstLine(0, card.getName(), card.getQuality());
				// The image becomes the text view's background, and its prompt text is cleared so
				// nothing draws over the card.
				activity.attackBlowTextOne.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBlowTextOne.setText("");
				// Once the slot is filled, the frame's free-slot background is swapped for the
				// invalid drawable and the subscript is shown.
				activity.attackBlowRelativeOne
						.setBackgroundResource(R.drawable.invalid);
				activity.upSubscriptTextOne.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 2) {
			// reserveSlotCount 2 is the second upper slot: index 1 in upperSlots, with the
			// choice_two_position prompt.
			if (position == 0) {
				activity.removeSlotFromList(1, activity.upperSlots);
				activity.attackBlowTextTwo.setText(activity.getResources()
						.getString(R.string.choice_two_position));
				activity.upSubscriptTextTwo.setVisibility(View.INVISIBLE);
				activity.attackBlowTextTwo
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBlowRelativeTwo.setVisibility(View.VISIBLE);
				if (activity.leaderSkillUp) {
					activity.attackBlowRelativeTwo
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBlowRelativeTwo
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInFirstLine(1, card.getName(), card.getQuality());
				activity.attackBlowTextTwo.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBlowTextTwo.setText("");
				activity.attackBlowRelativeTwo
						.setBackgroundResource(R.drawable.invalid);
				activity.upSubscriptTextTwo.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 3) {
			// reserveSlotCount 3: upper index 2, the third set of attackBlow views.
			if (position == 0) {
				activity.removeSlotFromList(2, activity.upperSlots);
				activity.attackBlowTextThree.setText(activity.getResources()
						.getString(R.string.choice_three_position));
				activity.upSubscriptTextThree.setVisibility(View.INVISIBLE);
				activity.attackBlowTextThree
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBlowRelativeThree.setVisibility(View.VISIBLE);
				if (activity.leaderSkillUp) {
					activity.attackBlowRelativeThree
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBlowRelativeThree
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInFirstLine(2, card.getName(), card.getQuality());
				activity.attackBlowTextThree.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBlowTextThree.setText("");
				activity.attackBlowRelativeThree
						.setBackgroundResource(R.drawable.invalid);
				activity.upSubscriptTextThree.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 4) {
			// reserveSlotCount 4: upper index 3.
			if (position == 0) {
				activity.removeSlotFromList(3, activity.upperSlots);
				activity.attackBlowTextFour.setText(activity.getResources()
						.getString(R.string.choice_four_position));
				activity.upSubscriptTextFour.setVisibility(View.INVISIBLE);
				activity.attackBlowTextFour
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBlowRelativeFour.setVisibility(View.VISIBLE);
				if (activity.leaderSkillUp) {
					activity.attackBlowRelativeFour
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBlowRelativeFour
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInFirstLine(3, card.getName(), card.getQuality());
				activity.attackBlowTextFour.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBlowTextFour.setText("");
				activity.attackBlowRelativeFour
						.setBackgroundResource(R.drawable.invalid);
				activity.upSubscriptTextFour.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 5) {
			// reserveSlotCount 5: upper index 4.
			if (position == 0) {
				activity.removeSlotFromList(4, activity.upperSlots);
				activity.attackBlowTextFive.setText(activity.getResources()
						.getString(R.string.choice_five_position));
				activity.upSubscriptTextFive.setVisibility(View.INVISIBLE);
				activity.attackBlowTextFive
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBlowRelativeFive.setVisibility(View.VISIBLE);
				if (activity.leaderSkillUp) {
					activity.attackBlowRelativeFive
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBlowRelativeFive
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInFirstLine(4, card.getName(), card.getQuality());
				activity.attackBlowTextFive.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBlowTextFive.setText("");
				activity.attackBlowRelativeFive
						.setBackgroundResource(R.drawable.invalid);
				activity.upSubscriptTextFive.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 6) {
			// reserveSlotCount 6: upper index 5, the last upper slot.
			if (position == 0) {
				activity.removeSlotFromList(5, activity.upperSlots);
				activity.attackBlowTextSix.setText(activity.getResources()
						.getString(R.string.choice_six_position));
				activity.upSubscriptTextSix.setVisibility(View.INVISIBLE);
				activity.attackBlowTextSix.setBackgroundResource(R.drawable.invalid);
				activity.attackBlowRelativeSix.setVisibility(View.VISIBLE);
				if (activity.leaderSkillUp) {
					activity.attackBlowRelativeSix
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBlowRelativeSix
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInFirstLine(5, card.getName(), card.getQuality());
				activity.attackBlowTextSix.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBlowTextSix.setText("");
				activity.attackBlowRelativeSix
						.setBackgroundResource(R.drawable.invalid);
				activity.upSubscriptTextSix.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 7) {
			// From 7 on, the lower row is edited at index reserveSlotCount minus 7. Value 7 clears
			// lowerSlots index 0, or fills it through putSlotInSecondLine, using the attackBelow
			// and downSubscript views.
			if (position == 0) {
				activity.removeSlotFromList(0, activity.lowerSlots);
				activity.attackBelowTextOne.setText(activity.getResources()
						.getString(R.string.choice_one_position));
				activity.downSubscriptTextOne.setVisibility(View.INVISIBLE);
				activity.attackBelowTextOne
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBelowRelativeOne.setVisibility(View.VISIBLE);
				// The test is negated here, so leaderSkillUp true gives the up background, the
				// reverse of the upper row.
				if (!activity.leaderSkillUp) {
					activity.attackBelowRelativeOne
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBelowRelativeOne
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				// A chosen card goes to lower index 0 through putSlotInSecondLine, and then its
				// image replaces the prompt.
				activity.putSlotInSecondLine(0, card.getName(), card.getQuality());
				activity.attackBelowTextOne.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBelowTextOne.setText("");
				activity.attackBelowRelativeOne
						.setBackgroundResource(R.drawable.invalid);
				activity.downSubscriptTextOne.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 8) {
			// reserveSlotCount 8: lower index 1.
			if (position == 0) {
				activity.removeSlotFromList(1, activity.lowerSlots);
				activity.attackBelowTextTwo.setText(activity.getResources()
						.getString(R.string.choice_two_position));
				activity.downSubscriptTextTwo.setVisibility(View.INVISIBLE);
				activity.attackBelowTextTwo
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBelowRelativeTwo.setVisibility(View.VISIBLE);
				if (!activity.leaderSkillUp) {
					activity.attackBelowRelativeTwo
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBelowRelativeTwo
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInSecondLine(1, card.getName(), card.getQuality());
				activity.attackBelowTextTwo.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBelowTextTwo.setText("");
				activity.attackBelowRelativeTwo
						.setBackgroundResource(R.drawable.invalid);
				activity.downSubscriptTextTwo.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 9) {
			// reserveSlotCount 9: lower index 2.
			if (position == 0) {
				activity.removeSlotFromList(2, activity.lowerSlots);
				activity.attackBelowTextThree.setText(activity.getResources()
						.getString(R.string.choice_three_position));
				activity.downSubscriptTextThree.setVisibility(View.INVISIBLE);
				activity.attackBelowTextThree
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBelowRelativeThree.setVisibility(View.VISIBLE);
				if (!activity.leaderSkillUp) {
					activity.attackBelowRelativeThree
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBelowRelativeThree
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInSecondLine(2, card.getName(), card.getQuality());
				activity.attackBelowTextThree.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBelowTextThree.setText("");
				activity.attackBelowRelativeThree
						.setBackgroundResource(R.drawable.invalid);
				activity.downSubscriptTextThree.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 10) {
			// reserveSlotCount 10: lower index 3.
			if (position == 0) {
				activity.removeSlotFromList(3, activity.lowerSlots);
				activity.attackBelowTextFour.setText(activity.getResources()
						.getString(R.string.choice_four_position));
				activity.downSubscriptTextFour.setVisibility(View.INVISIBLE);
				activity.attackBelowTextFour
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBelowRelativeFour.setVisibility(View.VISIBLE);
				if (!activity.leaderSkillUp) {
					activity.attackBelowRelativeFour
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBelowRelativeFour
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInSecondLine(3, card.getName(), card.getQuality());
				activity.attackBelowTextFour.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBelowTextFour.setText("");
				activity.attackBelowRelativeFour
						.setBackgroundResource(R.drawable.invalid);
				activity.downSubscriptTextFour.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 11) {
			// reserveSlotCount 11: lower index 4.
			if (position == 0) {
				activity.removeSlotFromList(4, activity.lowerSlots);
				activity.attackBelowTextFive.setText(activity.getResources()
						.getString(R.string.choice_five_position));
				activity.downSubscriptTextFive.setVisibility(View.INVISIBLE);
				activity.attackBelowTextFive
						.setBackgroundResource(R.drawable.invalid);
				activity.attackBelowRelativeFive.setVisibility(View.VISIBLE);
				if (!activity.leaderSkillUp) {
					activity.attackBelowRelativeFive
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBelowRelativeFive
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInSecondLine(4, card.getName(), card.getQuality());
				activity.attackBelowTextFive.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBelowTextFive.setText("");
				activity.attackBelowRelativeFive
						.setBackgroundResource(R.drawable.invalid);
				activity.downSubscriptTextFive.setVisibility(View.VISIBLE);
			}
		} else if (activity.reserveSlotCount == 12) {
			// reserveSlotCount 12: lower index 5, the last slot. Any value above 12 or below 1
			// matches no branch.
			if (position == 0) {
				activity.removeSlotFromList(5, activity.lowerSlots);
				activity.attackBelowTextSix.setText(activity.getResources()
						.getString(R.string.choice_six_position));
				activity.downSubscriptTextSix.setVisibility(View.INVISIBLE);
				activity.attackBelowTextSix.setBackgroundResource(R.drawable.invalid);
				activity.attackBelowRelativeSix.setVisibility(View.VISIBLE);
				if (!activity.leaderSkillUp) {
					activity.attackBelowRelativeSix
							.setBackgroundResource(R.drawable.down_free_card_background);
				} else {
					activity.attackBelowRelativeSix
							.setBackgroundResource(R.drawable.up_free_card_background);
				}
			} else {
				activity.putSlotInSecondLine(5, card.getName(), card.getQuality());
				activity.attackBelowTextSix.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
				activity.attackBelowTextSix.setText("");
				activity.attackBelowRelativeSix
						.setBackgroundResource(R.drawable.invalid);
				activity.downSubscriptTextSix.setVisibility(View.VISIBLE);
			}
		}

		// Runs after every tap, even when reserveSlotCount matched no branch and no slot changed.
		// It passes showCard, coverMainLayout, the scale_to_cancel animation and INVISIBLE to
		// animateAndSetVisibility.
		activity.animateAndSetVisibility(activity, R.anim.scale_to_cancel,
				activity.showCard, activity.coverMainLayout, View.INVISIBLE);
	}
}
