package com.galtanix.diycommon.graphics;

import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;

/**
 * The stroke effects, numbered as the draw_effects names: 0 plain, 1 dashed, 2 blurred, 3
 * embossed. Each is sized from the paint's stroke width, so it is applied again after the width
 * changes.
 */
public class PaintEffects {
	public static void apply(Paint a_paint, int a_effect) {
		// At least one pixel, since a zero dash, blur or emboss radius draws nothing
		final float width = Math.max(a_paint.getStrokeWidth(), 1f);
		// Plain clears whatever an earlier effect left on the paint
		a_paint.setPathEffect(null);
		a_paint.setMaskFilter(null);
		if (a_effect == 1) {
			a_paint.setPathEffect(new DashPathEffect(new float[] { width * 2, width * 2 }, 0));
		} else if (a_effect == 2) {
			a_paint.setMaskFilter(new BlurMaskFilter(width / 2, BlurMaskFilter.Blur.NORMAL));
		} else if (a_effect == 3) {
			a_paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, width / 2));
		}
	}
}
