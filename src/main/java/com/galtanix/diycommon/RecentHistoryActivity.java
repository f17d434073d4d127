/*
 * Shows the saved images from the storage folder in a grid, newest first, and lets the user open,
 * share or delete one. onResume reloads the file list on every return, so the files array and
 * adapter follow the disk; thumbnails survive reloads in a byte-sized LRU cache. Opening an entry
 * hands over the matching .dat file next to the image; deleting removes the image, its .dat file
 * and its cached thumbnail.
 */
package com.galtanix.diycommon;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.galtanix.babydiy.R;
import com.galtanix.commons.intents.DialogHelper;
import com.galtanix.commons.intents.IntentHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class RecentHistoryActivity extends SherlockActivity implements
		OnItemClickListener, OnItemLongClickListener {
	private TextView emptyView;
	private GridView gridView;
	/**
	 * Capacity is 2,097,152 bytes because sizeOf returns bitmap bytes; a 100x100 ARGB_8888
	 * thumbnail counts 40,000 bytes, so about 52 fit.
	 */
	private final LruCache<File, Bitmap> thumbnailCache = new LruCache<File, Bitmap>(
			2 * 1024 * 1024) {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		protected int sizeOf(File entryFile, Bitmap bitmap) {
			// getByteCount exists only from API 12; older devices get the same figure from row
			// bytes times height.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				return bitmap.getByteCount();
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

	};
	/**
	 * Grid positions index straight into this array, since the adapter is built from the same
	 * array.
	 */
	private File files[];

	private void confirmDelete(final File file) {
		Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.confirm_delete);
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						deleteEntry(file);
					}
				});
		builder.setNegativeButton(android.R.string.no, null);
		builder.show();
	}

	/**
	 * Keeps names that fully match the configured regex, since String.matches tests the whole
	 * string. Never returns null: a missing folder or failed listing yields an empty array.
	 */
	private File[] listHistoryFiles() {
		File dir = AppHelper.getStorageFolder();
		File files[] = null;
		if (dir.exists() && (dir.isDirectory())) {
			files = dir.listFiles(new FilenameFilter() {

				public boolean accept(File dir, String filename) {
					if (filename.matches(AppHelper.getFileNamePattern()))
						return true;
					return false;
				}
			});
			if (files != null) {
				// Newest first; equal times ordered by name, descending
				Arrays.sort(files, new Comparator<File>() {
					int compareFiles(File lhs, File rhs) {
						// Arguments are swapped to sort descending; a file modified at 2000 ms
						// comes before one modified at 1000 ms.
						int result = Long.valueOf(rhs.lastModified()).compareTo(
								lhs.lastModified());
						if (result == 0) {
							result = rhs.getName().compareTo(lhs.getName());
						}
						return result;
					}

					public int compare(File object1, File object2) {
						return compareFiles(object1, object2);
					}
				});
			}
		}
		if (files == null) {
			files = new File[0];
		}
		return files;
	}

	private void reloadList() {
		files = listHistoryFiles();
		RecentHistoryAdapter adapter = new RecentHistoryAdapter(this, files,
				thumbnailCache);
		// Toggles between the empty message and the grid, and clears the adapter when nothing is
		// listed.
		if (adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(adapter);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			gridView.setAdapter(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the window picks it up.
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);

		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(false);

		setContentView(R.layout.recent_history);
		emptyView = (TextView) findViewById(android.R.id.empty);
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openEntry(files[position]);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				RecentHistoryActivity.this);
		builder.setTitle(R.string.options);
		builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				// Option 1 shares through a chooser, option 2 asks before deleting, and any other
				// choice opens the entry.
				if (pos == 1)
					AppHelper.shareImage(RecentHistoryActivity.this,
							files[position], true);
				else if (pos == 2)
					confirmDelete(files[position]);
				else
					openEntry(files[position]);
			}

		});
		builder.show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		AppHelper.restoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a file config there is no folder or pattern to list, so the activity closes.
		if (AppHelper.isConfigured())
			reloadList();
		else
			finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppHelper.saveState(outState);
	}

	/**
	 * The image is deleted first; findDataFile only needs the path, so it still finds the .dat
	 * file afterwards. The reload rebuilds the files array so positions stay valid.
	 */
	private void deleteEntry(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
		File dataFile = findDataFile(file);
		if (dataFile != null) {
			dataFile.delete();
		}
		thumbnailCache.remove(file);
		reloadList();
	}

	/**
	 * Replaces the extension after the last dot with .dat, for example /sd/img_1.png becomes
	 * /sd/img_1.dat, and returns it only if that file exists.
	 */
	private File findDataFile(File file) {
		String path = file.getAbsolutePath();
		int lastDotPos = path.lastIndexOf('.');
		if (lastDotPos != -1) {
			File dataFile = new File(path.substring(0, lastDotPos) + ".dat");
			if (dataFile.exists())
				return dataFile;
		}
		return null;
	}

	/**
	 * Passes the data file to IntentHelper.setResultFile, or shows the data_error alert when no
	 * .dat file exists.
	 */
	private void openEntry(File file) {
		File dataFile = findDataFile(file);
		if (dataFile != null) {
			IntentHelper.setResultFile(this, dataFile);
		} else {
			DialogHelper.showAlert(this, R.string.data_error);
		}
	}

}
