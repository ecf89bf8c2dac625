/*
 * A progress bar that draws its own percentage label in white, centred over the bar. setProgress
 * refreshes the label before storing the value, and onDraw measures the label and draws it on top
 * of the bar.
 */
package org.weltedex.iammt_pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressView extends ProgressBar {
	Paint paint;
	String progressText;
	
	public ProgressView(Context context) {
		super(context);
		initPaint();
	}
	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		
		// Widths from 321 up get size 25 in either branch, while 320 or less keeps the Paint
		// default size. screenWidth is read at construction, so ToolsStartActivity must set it
		// before these views are built.
		if (ToolsStartActivity.screenWidth > 320 && ToolsStartActivity.screenWidth <= 480) {
			paint.setTextSize(25);
		}
		else if (ToolsStartActivity.screenWidth > 480) {
			paint.setTextSize(25);
		}
		
	}
	
	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		
		// progressText is set only by setText, so a label must exist before the first draw.
		paint.getTextBounds(progressText, 0, progressText.length(), rect);
		
		// Subtracting the text bounds' centre centres the text. For example, width 200 and bounds
		// spanning 0 to 40 give x = 100 - 20 = 80; centerY is negative above the baseline, which
		// pushes y down.
		int x = (getWidth() / 2) - (rect.centerX());
		int y = (getHeight() / 2) - (rect.centerY());
		
		canvas.drawText(progressText, x, y, paint);
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		setText(progress);
		
		// A value of exactly 100 is stored as 99, but the label was already computed from 100, so
		// with max 100 a full bar still reads 100%.
		if (progress == 100) {
			super.setProgress(progress - 1);
		}
		else {
			super.setProgress(progress);
		}
		
	}
	
	public void setText(int progress) {
		// Integer division against getMax truncates: progress 37 of 100 gives 37%, 50 of 200 gives
		// 25%, and 1 of 3 gives 33%.
		int i = (progress * 100) / getMax();
		progressText = String.valueOf(i) + "%";
		
	}
	
}
