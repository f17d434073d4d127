/*
 * Loads five short sounds into a SoundPool and plays each on request at full volume, once, at
 * normal rate. load creates the pool only when the sound preference is on. While the pool is null,
 * before load, after release or with sound off, every play method does nothing.
 */
package com.galtanix.diycommon.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galtanix.babydiy.R;

public class SoundPlayer {
	private int swipeSound;
	private int undoSound;
	private int invisibleSound;
	private int visibleSound;
	private int shakeSound;
	private SoundPool soundPool;

	public void playInvisible() {
		if (soundPool != null)
			soundPool.play(invisibleSound, 1f, 1f, 0, 0, 1f);
	}

	// Sounds are only loaded when enabled in the preferences
	public void load(Context a_context) {
		if (PrefsReader.isSound(a_context)) {
			// Allows at most two sounds at once. Loading is asynchronous, so a play call made
			// before a sound finishes loading may stay silent.
			soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			invisibleSound = soundPool.load(a_context, R.raw.invisible, 1);
			shakeSound = soundPool.load(a_context, R.raw.shake, 1);
			swipeSound = soundPool.load(a_context, R.raw.swipe, 1);
			undoSound = soundPool.load(a_context, R.raw.undo, 1);
			visibleSound = soundPool.load(a_context, R.raw.visible, 1);
		}
	}

	public void release() {
		if (soundPool != null) {
			// Clearing the reference makes later play and release calls no-ops and lets load build
			// a new pool.
			soundPool.release();
			soundPool = null;
		}
	}

	public void playShake() {
		if (soundPool != null)
			soundPool.play(shakeSound, 1f, 1f, 0, 0, 1f);
	}

	public void playSwipe() {
		if (soundPool != null)
			soundPool.play(swipeSound, 1f, 1f, 0, 0, 1f);
	}

	public void playUndo() {
		if (soundPool != null)
			soundPool.play(undoSound, 1f, 1f, 0, 0, 1f);
	}

	public void playVisible() {
		if (soundPool != null)
			soundPool.play(visibleSound, 1f, 1f, 0, 0, 1f);
	}

}
