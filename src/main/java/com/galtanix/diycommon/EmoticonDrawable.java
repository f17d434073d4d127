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
 * A face of three layered parts, each picked by its index. The part images share one width; all
 * are scaled by the same factor to the width of the bounds.
 */
public abstract class EmoticonDrawable extends Drawable {
	public int eyesIndex;
	public int faceIndex;
	public int mouthIndex;
	public boolean faceVisible = true;
	public boolean eyesVisible = true;
	public boolean mouthVisible = true;

	protected final Resources resources;
	protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	protected float scale = 1f;
	protected int lastWidth;
	protected Bitmap eyesBitmap;
	protected Bitmap faceBitmap;
	protected Bitmap mouthBitmap;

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
		updateEyes();
		updateFace();
		updateMouth();
	}

	/** Back to the first face, eyes and mouth, all shown */
	public void resetAll() {
		eyesIndex = 0;
		faceIndex = 0;
		mouthIndex = 0;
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

	/** Loads the eyes image of eyesIndex */
	public abstract void updateEyes();

	/** Loads the face image of faceIndex */
	public abstract void updateFace();

	/** Loads the mouth image of mouthIndex */
	public abstract void updateMouth();

	/** Moves the part of the band (0 face, 1 eyes, 2 mouth) to its next image */
	public abstract void nextPart(int action);

	/** Moves the part of the band to its previous image */
	public abstract void previousPart(int action);

	/** Whether these face, eyes and mouth indexes name images */
	public abstract boolean hasImages(int face, int eyes, int mouth);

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
