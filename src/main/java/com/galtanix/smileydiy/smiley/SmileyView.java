/*
 * Converts between the view's editable state and a SmileyData snapshot. setContent checks the face
 * images, converts each saved step to the shared drawing types, copies face and background
 * settings, updates the overlay segments, rescales paths saved at another size, redraws, and
 * restores the barrel effect. getContent converts back the other way and records the current size,
 * so a later restore can rescale. Both methods are synchronized on the view.
 */
package com.galtanix.smileydiy.smiley;

import android.content.Context;
import android.util.AttributeSet;

import com.galtanix.diycommon.EmoticonView;
import com.galtanix.smileydiy.graphics.DrawStep;

import java.util.ArrayList;

/**
 * View for drawing a smiley; its state is restored from and saved to {@link SmileyData}.
 */
public class SmileyView extends EmoticonView {
	
	public SmileyView(Context context) {
		super(context);
	}

	public SmileyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmileyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public synchronized void setContent(Object newDataObj) {

		final SmileyData newData = (SmileyData)newDataObj;
		
		// The check throws before any field is changed, so a rejected snapshot leaves the view as
		// it was.
		if(faceDrawable.hasImages(newData.f, newData.e, newData.m) == false){
			throw new IllegalArgumentException();
		}
		
		synchronized (steps) {
			steps.clear();
			for(DrawStep oldStep : newData.dh) {
				// The geometry is copied, but the ps list is the one that was read from the
				// snapshot.
				com.galtanix.diycommon.graphics.SerializablePath serPath = new com.galtanix.diycommon.graphics.SerializablePath(oldStep.path,  oldStep.path.ps, oldStep.path.x, oldStep.path.y);
				steps.add(new com.galtanix.diycommon.graphics.DrawStep(serPath, oldStep.color, oldStep.width, oldStep.effect, oldStep.degrees));
			}
		}
		
		backgroundColor = newData.b;
		faceDrawable.eyesIndex = newData.e;
		faceDrawable.eyesVisible = newData.ev;
		faceDrawable.faceIndex = newData.f;
		faceDrawable.faceVisible = newData.fv;
		faceDrawable.mouthIndex = newData.m;
		faceDrawable.mouthVisible = newData.mv;
		
		// Overlay segments 0, 1 and 2 follow face, eyes and mouth visibility, in that order.
		overlay.setSegmentEnabled(0, newData.fv);
		overlay.setSegmentEnabled(1, newData.ev);
		overlay.setSegmentEnabled(2, newData.mv);
		
		// Paths were saved at another view size: scale them to this one
		if(this.size != newData.s && steps.isEmpty() == false) {
			// The cast to float avoids integer division. For example, with a saved s of 300 and a
			// size of 600, scale is 2.0, while 300 / 600 in ints would be 0.
			final float scale = ((float)this.size) / newData.s;
			for(com.galtanix.diycommon.graphics.DrawStep oldStep : steps) {
				oldStep.path.rescale(scale);
			}
		}
		
		faceDrawable.redraw();
		redraw();
		
		// An sl of 0 means there is no barrel effect. Otherwise the bitmap is rebuilt after
		// redraw(), from canvasBitmap as it stands then.
		if(newData.sl == 0) {
			clearBarrelBitmap();
		}
		else {
			barrelReady = true;
			barrelLevel = newData.sl;
			barrelBitmap = barrelRenderer.barrel(canvasBitmap, barrelLevel);
		}
	}

	@Override
	public synchronized Object getContent() {
		ArrayList<DrawStep> newSteps = new ArrayList<DrawStep>(steps.size());
		for(com.galtanix.diycommon.graphics.DrawStep oldStep : steps) {
			// The snapshot copies the geometry but shares each live step's ps list and its point
			// arrays.
			com.galtanix.smileydiy.graphics.SerializablePath serPath = new com.galtanix.smileydiy.graphics.SerializablePath(oldStep.path, oldStep.path.ps, oldStep.path.x, oldStep.path.y);
			newSteps.add(new DrawStep(serPath, oldStep.color, oldStep.width, oldStep.effect, oldStep.degrees));
		}
		
		SmileyData newData = new SmileyData();
		newData.b = backgroundColor;
		newData.dh = newSteps;

		newData.e = faceDrawable.eyesIndex;
		newData.ev = faceDrawable.eyesVisible;
		newData.f = faceDrawable.faceIndex;
		newData.fv = faceDrawable.faceVisible;
		newData.m = faceDrawable.mouthIndex;
		newData.mv = faceDrawable.mouthVisible;
		newData.s = this.size;
		newData.sl = barrelLevel;
		
		return newData;
	}
	
}
