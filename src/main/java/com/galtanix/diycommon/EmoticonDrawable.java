package com.galtanix.diycommon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.galtanix.babydiy.R;

/**
 * A face of three layered parts, each picked by an index: drawColor the face, backgroundColor the
 * eyes, drawEffect the mouth. The part images share one width; all are scaled by the same factor
 * to the width of the bounds.
 */
public abstract class EmoticonDrawable extends Drawable {
	public int backgroundColor;
	public int drawColor;
	public int drawEffect;
	public boolean faceVisible = true;
	public boolean eyesVisible = true;
	public boolean mouthVisible = true;

	protected final Resources resources;
	protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	protected float scale = 1f;
	protected int lastWidth;
	protected Bitmap backgroundBitmap;
	protected Bitmap drawBitmap;
	protected Bitmap effectBitmap;

	/** The width that the part images share, read from the first face */
	private final int imageWidth;

	public EmoticonDrawable(Context context) {
		resources = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, R.drawable.face1, options);
		imageWidth = options.outWidth;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		lastWidth = bounds.width();
		scale = (float) lastWidth / imageWidth;
		redraw();
	}

	/** Rebuilds the three part images from the indexes */
	public void redraw() {
		updateBackground();
		updateDrawing();
		updateEffect();
	}

	/** Back to the first face, eyes and mouth, all shown */
	public void resetAll() {
		backgroundColor = 0;
		drawColor = 0;
		drawEffect = 0;
		faceVisible = true;
		eyesVisible = true;
		mouthVisible = true;
		redraw();
	}

	/** Layers: 0 face, 1 eyes, 2 mouth */
	public boolean isLayerVisible(int layer) {
		if (layer == 0)
			return faceVisible;
		if (layer == 1)
			return eyesVisible;
		return layer == 2 && mouthVisible;
	}

	public void setLayerVisible(int layer, boolean visible) {
		if (layer == 0)
			faceVisible = visible;
		else if (layer == 1)
			eyesVisible = visible;
		else if (layer == 2)
			mouthVisible = visible;
	}

	/** Loads the eyes image of backgroundColor */
	public abstract void updateBackground();

	/** Loads the face image of drawColor */
	public abstract void updateDrawing();

	/** Loads the mouth image of drawEffect */
	public abstract void updateEffect();

	/** Moves the part of the band (0 face, 1 eyes, 2 mouth) to its next image */
	public abstract void setDrawWidth(int action);

	/** Moves the part of the band to its previous image */
	public abstract void setMode(int action);

	/** Whether these face, eyes and mouth indexes name images */
	public abstract boolean handleTouch(int face, int eyes, int mouth);

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
