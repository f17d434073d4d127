/*
 * Shows an array of image files as square ImageView cells, decoding each file at reduced
 * resolution and reusing decoded bitmaps through a caller-supplied LRU cache keyed by File. A
 * layout listener on each newly inflated cell squares it to its measured width and stores that
 * width in itemSize, so cells inflated later start square.
 */
package com.galtanix.diycommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galtanix.babydiy.R;

import java.io.File;

public class RecentHistoryAdapter extends ArrayAdapter<File> {
	private LayoutInflater inflater;
	private final LruCache<File, Bitmap> bitmapCache;
	private int itemSize = -1;
	private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public RecentHistoryAdapter(Context a_context, File[] a_files, LruCache<File, Bitmap> a_bitmapCache) {
		super(a_context, -1, a_files);
		bitmapCache = a_bitmapCache;
		inflater = (LayoutInflater) a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Values above 1 make BitmapFactory subsample while decoding, so cached bitmaps use far
		// less memory than full-size images.
		decodeOptions.inSampleSize = 3;
	}

	@Override
	public View getView(int a_position, View convertView, ViewGroup parent) {
		View result = convertView;
		if (result == null) {
			result = inflater.inflate(R.layout.recent_history_item, parent, false);
			final View target = result;
			// Make the item square once its width is known
			result.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Setting layout params starts another layout pass; once width equals height
					// this check stops the listener from reapplying them on every pass.
					if (target.getWidth() != target.getHeight()) {
						itemSize = target.getWidth();
						target.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
					}
				}
			});
			// Applies the size already learned so a new cell is square from its first layout.
			if (itemSize != -1)
				result.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}

		result.setTag(a_position);
		final File item = getItem(a_position);
		Bitmap bitmap = bitmapCache.get(item);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(item.getAbsolutePath(), decodeOptions);
			// A failed decode returns null and is not cached, so it is retried on the next bind,
			// and the ImageView is cleared.
			if (bitmap != null)
				bitmapCache.put(item, bitmap);
		}
		((ImageView) result).setImageBitmap(bitmap);
		return result;
	}
}
