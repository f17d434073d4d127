/*
 * Draws a sample of a stroke effect: a rounded rectangle in the fill colour with a horizontal line
 * across its vertical middle in the stroke colour, round caps and joins, and the effect applied by
 * PaintEffects. Its intrinsic size is the width and height given to the constructor.
 */
package com.galtanix.diycommon.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class EffectPreviewDrawable extends Drawable {
	private int width;
	private int height;
	private int fillColor;
	private int strokeColor;
	private int effect;
	private float strokeWidth;

	public EffectPreviewDrawable(int a_width, int a_height, int a_fillColor, int a_strokeColor, int a_effect, float a_strokeWidth) {
		width = a_width;
		height = a_height;
		fillColor = a_fillColor;
		strokeColor = a_strokeColor;
		effect = a_effect;
		strokeWidth = a_strokeWidth;
	}

	@Override
	public void draw(Canvas a_canvas) {
		final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		// Corner radius is 20% of the height.
		a_canvas.drawRoundRect(new RectF(0, 0, width, height), height * 0.2f, height * 0.2f, paint);
		paint.setColor(strokeColor);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		PaintEffects.apply(paint, effect);
		// Leaves a 10% margin on each side, moved in by half the stroke width so the round caps
		// stay inside it. With width 270 and stroke 10 the line runs from 32 to 238.
		final float margin = width * 0.1f;
		a_canvas.drawLine(margin + strokeWidth * 0.5f, height / 2f, width - width * 0.1f - strokeWidth * 0.5f,
				height / 2f, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	/**
	 * Alpha and colour filter are ignored, so the preview always draws with its own colours.
	 */
	@Override
	public void setAlpha(int a_alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter a_cf) {
	}
}
