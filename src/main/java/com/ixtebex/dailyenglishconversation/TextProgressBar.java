package com.ixtebex.dailyenglishconversation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar that draws a text label centred over its bar.
 */
public class TextProgressBar extends ProgressBar {

	// Class constructor taking a context and an attribute set.
	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Draw the text in the center of the progress bar.
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The bar is drawn first so the text is painted on top.
		super.onDraw(canvas);

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

		Rect rect = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rect);
		// Text bounds are measured relative to the baseline, so subtracting the bounds centre
		// centres the glyphs. For example, height 40 with bounds top -12 and bottom 0 gives
		// centerY -6 and a baseline y of 26.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(text, x, y, textPaint);
	}

	// Setters
	public synchronized void setText(String text) {
		// Null is stored as "" so that text.length() in onDraw never fails.
		this.text = (text == null) ? "" : text;
		this.postInvalidate(); // make sure the text is redrawn in
								// the UI-Thread
	}

	public synchronized void setTextSize(float textSize) {
		this.textSize = textSize;
		this.postInvalidate(); // make sure the text is redrawn in
								// the UI-Thread
	}

	public synchronized void setTextColor(int color) {
		this.textColor = color;
		this.postInvalidate(); // make sure the text is redrawn in
								// the UI-Thread
	}

	// Getters
	public String getText() {
		return this.text;
	}

	public float getTextSize() {
		return this.textSize;
	}

	public int getTextColor() {
		return this.textColor;
	}

	private String text = "";
	private float textSize = 15f; // default text size
	private int textColor = 0xFFFFFFFF; // default text color: white
}
