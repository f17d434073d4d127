/*
 * Exercises saving, sharing and the history screen against real files in a BabyDIY folder on
 * external storage. A content provider registered under the media store's authority records scan
 * requests, so a save can be checked end to end: numbered PNG and data files, the scan call and
 * the share chooser. History tests start RecentHistoryActivity from the intent the main screen
 * launched for a result, then hand its result back to the main screen step by step.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtanix.babydiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Save, share and the history */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	/** The device's media store: records the files that it is asked to scan */
	public static class MediaStore extends ContentProvider {
		/**
		 * Static, so the test can read it without the provider instance, and thread-safe because
		 * the scan call comes from the platform's background thread.
		 */
		static final List<String> scanned = new CopyOnWriteArrayList<String>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The argument is the path to scan; the save test compares it with the saved PNG's
			// path.
			scanned.add(arg);
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Saves land here, so each test looks its files up by name in this folder.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "BabyDIY");

	@Test
	public void saveWritesTheNextNumberedPictureAndItsDataForTheScanner() throws Exception {
		// Registered before the screen opens, so the scan request of a save reaches this recorder.
		Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
		MainScreen screen = MainScreen.open();
		screen.menu(R.id.save);
		File png = new File(folder, "baby0001.png");
		assertTrue(new File(folder, "baby0001.dat").exists());
		assertTrue(BitmapFactory.decodeFile(png.getPath()).sameAs(screen.view.getBitmap()));
		// Polls at most 100 times, 20 ms apart, which is two seconds in all.
		for (int wait = 0; wait < 100 && !MediaStore.scanned.contains(png.getPath()); wait++) {
			Thread.sleep(20); // the platform scans on its background thread
		}
		assertTrue(MediaStore.scanned.contains(png.getPath()));
		screen.menu(R.id.save);
		assertTrue(new File(folder, "baby0002.png").exists());

		// Forces the four-digit counter to its top: the next two saves write baby9999 and then
		// wrap around to baby0001.
		PreferenceManager.getDefaultSharedPreferences(screen.activity).edit().putInt("sdio_counter_baby", 9999)
				.commit();
		// Deleting the first picture lets the last assertion prove that the wrapped save wrote it
		// again.
		png.delete();
		screen.menu(R.id.save);
		screen.menu(R.id.save);
		assertTrue(new File(folder, "baby9999.png").exists());
		assertTrue(png.exists()); // four digits: 9999 is followed by 0001
	}

	@Test
	public void shareSavesThenOffersThePictureThroughAChooser() {
		MainScreen screen = MainScreen.open();
		// Share saves first, so the stream in the send intent points at the freshly written
		// baby0001.png.
		screen.menu(R.id.share);
		Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(new File(folder, "baby0001.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(folder, "baby0001.png").exists());
	}

	/**
	 * The for-result intent that openHistory captures; receiveResult needs this same request to
	 * route the history's result back.
	 */
	private Intent request;

	/**
	 * Opens the history from the menu, keeps its request, then pauses and stops the main screen as
	 * a covering activity would, before starting the history from a copy of the request.
	 */
	private ActivityController<RecentHistoryActivity> openHistory(MainScreen screen) {
		screen.menu(R.id.history);
		request = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
		screen.controller.pause().stop();
		return Robolectric.buildActivity(RecentHistoryActivity.class, new Intent(request)).setup();
	}

	@Test
	public void historyIsEmptyTextUntilSomethingIsSaved() {
		MainScreen screen = MainScreen.open();
		RecentHistoryActivity history = openHistory(screen).get();
		// With nothing saved, the empty text shows and the grid is gone.
		assertEquals(View.VISIBLE, history.findViewById(android.R.id.empty).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.grid).getVisibility());
	}

	@Test
	public void aTapInTheHistoryReopensThatDrawingAsSaved() throws Exception {
		MainScreen screen = MainScreen.open();
		// Builds a first drawing with face 1, a hidden mouth, one stroke and one shake, and saves
		// it as baby0001; then saves a blank new drawing as baby0002.
		screen.fling(0, true);
		screen.activity.mouthButton.findViewById(R.id.action_button_image).performClick();
		screen.menu(R.id.draw_mode);
		screen.stroke(0.3f, 0.2f, 0.8f);
		screen.menu(R.id.face_mode);
		screen.shake();
		screen.menu(R.id.save);
		screen.menu(R.id.new_drawing);
		screen.menu(R.id.save);
		// A PNG without the numbered name, which the history must not list.
		new File(folder, "notes.png").createNewFile();

		ActivityController<RecentHistoryActivity> history = openHistory(screen);
		GridView grid = (GridView) history.get().findViewById(R.id.grid);
		// Two items, newest first: position 0 is baby0002, and position 1, the earlier drawing,
		// has its thumbnail loaded.
		assertEquals(2, grid.getCount());
		assertEquals("baby0002.png", ((File) grid.getItemAtPosition(0)).getName());
		assertTrue(((ImageView) grid.getChildAt(1)).getDrawable() != null);
		// Tapping the older drawing finishes the history with a result.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(history.get().isFinishing());

		// Replays the return step by step: restart, deliver the history's result to the pending
		// request, resume, then idle so that posted loading work runs.
		screen.controller.restart();
		shadowOf(screen.activity).receiveResult(request, Activity.RESULT_OK,
				shadowOf(history.get()).getResultIntent());
		screen.controller.resume();
		MainScreen.idle();
		EmoticonDrawable face = screen.view.faceDrawable;
		// The reopened drawing matches the first save: face 1, mouth hidden, one stroke, and warp
		// level 1 with its barrel bitmap rendered.
		assertEquals(1, face.faceIndex);
		assertFalse(face.mouthVisible);
		assertEquals(1, screen.view.steps.size());
		assertEquals(1, screen.view.barrelLevel);
		assertTrue(screen.view.barrelBitmap != null);
	}

	@Test
	public void aLongPressOffersOpenShareAndADeleteThatAsksFirst() {
		MainScreen screen = MainScreen.open();
		screen.menu(R.id.save);
		screen.menu(R.id.save);
		RecentHistoryActivity history = openHistory(screen).get();
		GridView grid = (GridView) history.findViewById(R.id.grid);
		// Long-presses the newest item, baby0002.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new String[] { "Open", "Share", "Delete" }, shadowOf(options).getItems());
		// Item 2 is Delete. It asks first, and the file stays until the positive button is
		// pressed.
		shadowOf(options).clickOnItem(2);
		MainScreen.idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this drawing?", shadowOf(confirm).getTitle());
		assertTrue(new File(folder, "baby0002.png").exists());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainScreen.idle();
		// Both the picture and its data file are removed, and the grid drops to one item.
		assertFalse(new File(folder, "baby0002.png").exists());
		assertFalse(new File(folder, "baby0002.dat").exists());
		assertEquals(1, grid.getCount());

		// Without its data file, opening the remaining picture fails: an error dialog shows and
		// the history stays open.
		new File(folder, "baby0001.dat").delete();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		MainScreen.idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Oops", shadowOf(error).getTitle());
		assertEquals(history.getString(R.string.data_error), shadowOf(error).getMessage());
		assertFalse(history.isFinishing());
	}
}
