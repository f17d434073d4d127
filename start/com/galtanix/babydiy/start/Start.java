/*
 * Runs the nested Screen test under JUnitCore from a plain main method, so the test can be started
 * from a command line rather than a build's test task. The test takes the activity class and the
 * PNG path from system properties and brings the activity up through Robolectric. It then prints
 * the activity's title and any dialog still showing, drains the main looper, and prints the
 * options menu and the visible view tree. Last, it renders the decor view into a bitmap and writes
 * it as a PNG.
 */
package com.galtanix.babydiy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Starts an activity under Robolectric, this project's host, through its real lifecycle: prints
 * what its screen shows and writes the screen to a PNG. The activity is the system property
 * start.activity, the PNG start.screen; the README gives the command.
 */
public class Start {
	public static void main(String[] args) {
		// Failures are only printed here; the exit status, 0 only when every test passed, is the
		// one signal a calling script gets.
		Result result = JUnitCore.runClasses(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screen {
		@Test
		public void open() throws Exception {
			// Class.forName throws when the property is unset, and asSubclass throws
			// ClassCastException when the named class is not an Activity, so either case fails the
			// test at once.
			Class<? extends Activity> type = Class.forName(System.getProperty("start.activity"))
					.asSubclass(Activity.class);
			// setup() drives create, start, postCreate, resume and visible, so the window has a
			// decor view by the time it is printed and drawn below.
			Activity activity = Robolectric.buildActivity(type).setup().get();
			System.out.println("Started " + type.getName() + ": " + activity.getTitle());
			// Only the latest dialog is checked, so an earlier dialog that is still showing goes
			// unprinted.
			printDialog(ShadowDialog.getLatestDialog());

			// Delayed work of the start, such as an ad joining its layout, runs on the main thread
			Thread.sleep(2500);
			// Runs the tasks pending on the main looper, so their changes to the layout appear in
			// the printout and the PNG.
			shadowOf(Looper.getMainLooper()).idle();

			printMenu(activity);
			View root = activity.getWindow().getDecorView();
			System.out.println("Screen:");
			printViews(root, "  ");
			// createBitmap throws when the width or height is 0, so this depends on the decor view
			// having been laid out.
			Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			OutputStream out = new FileOutputStream(System.getProperty("start.screen"));
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Wrote " + System.getProperty("start.screen"));
		}

		/**
		 * The options menu that the window's action bar holds (ActionBarSherlock hands the app's
		 * items to the platform's menu, which Robolectric's shadow does not record).
		 */
		private static void printMenu(Activity activity) throws Exception {
			// getDeclaredMethod searches only the window's own class; a NoSuchMethodException
			// propagates and fails the test.
			Method panelState = activity.getWindow().getClass().getDeclaredMethod("getPanelState", int.class,
					boolean.class);
			panelState.setAccessible(true);
			Object panel = panelState.invoke(activity.getWindow(), Window.FEATURE_OPTIONS_PANEL, false);
			// The menu field is looked up only when a panel exists, so a missing panel returns
			// quietly with nothing printed.
			Field menuField = panel == null ? null : panel.getClass().getDeclaredField("menu");
			if (menuField != null) {
				menuField.setAccessible(true);
			}
			Menu menu = menuField == null ? null : (Menu) menuField.get(panel);
			if (menu == null || menu.size() == 0) {
				return;
			}
			System.out.println("Action-bar menu:");
			for (int i = 0; i < menu.size(); i++) {
				System.out.println("  " + menu.getItem(i).getTitle());
			}
		}

		private static void printDialog(Dialog dialog) {
			if (dialog == null || !dialog.isShowing()) {
				return;
			}
			System.out.println("Dialog:");
			if (dialog instanceof AlertDialog) {
				System.out.println("  title: " + shadowOf((AlertDialog) dialog).getTitle());
				System.out.println("  message: " + shadowOf((AlertDialog) dialog).getMessage());
				// Buttons print in positive, neutral, negative order, skipping any that are absent
				// or hidden; a dialog with only a positive button prints one button line.
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL,
						AlertDialog.BUTTON_NEGATIVE }) {
					if (((AlertDialog) dialog).getButton(which) != null
							&& ((AlertDialog) dialog).getButton(which).getVisibility() == View.VISIBLE) {
						System.out.println("  button: " + ((AlertDialog) dialog).getButton(which).getText());
					}
				}
			}
		}

		private static void printViews(View view, String indent) {
			// An invisible or gone view is skipped together with its whole subtree.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// Ids of 0 or below, such as View.NO_ID, get no name; a positive id missing from the
			// resources makes getResourceEntryName throw.
			String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x"
					+ view.getHeight());
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					// Each level of the tree indents two more spaces than its parent.
					printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
