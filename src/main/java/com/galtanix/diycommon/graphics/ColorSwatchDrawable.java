/*
 * Draws a rounded square of one fixed colour, 30dp on a side, converted to pixels once in the
 * constructor and reported as both intrinsic width and height.
 */
package com.galtanix.diycommon.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.galtanix.commons.util.DensityUtil;

public class ColorSwatchDrawable extends Drawable {
	private int size;
	private int color;

	public ColorSwatchDrawable(Context a_context, int a_color) {
		color = a_color;
		size = (int) DensityUtil.dpToPx(a_context, 30);
	}

	@Override
	public void draw(Canvas a_canvas) {
		final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// Draws at its own fixed size from the origin, ignoring the bounds it is given, with a
		// corner radius of 20% of the side (90px gives 18px).
		a_canvas.drawRoundRect(new RectF(0, 0, size, size), size * 0.2f, size * 0.2f, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	/**
	 * Alpha and colour filter requests are ignored, so the swatch always shows its colour
	 * unchanged.
	 */
	@Override
	public void setAlpha(int a_alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter a_cf) {
	}
}
