/*
 * Helpers the screen tests share to start the app and move between screens as a user would. launch
 * builds the launcher activity and runs it through create, start and resume. click finds a menu
 * button by its text, and follow or viewedUri then take the intent that click started from the
 * shadow activity. Each read removes that intent, so every click is followed or checked once, in
 * order.
 */
package com.galvavik.games.flagsoftheworlddemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does: from the launcher, by clicks, following the intents they start. */
final class Screens {
	private Screens() {
	}

	/** The launcher activity, resolved from the manifest's MAIN/LAUNCHER intent as the host does. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		// Limiting the query to this package and then setting the resolved class explicitly starts
		// whichever activity the manifest marks as launcher.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
	}

	/**
	 * Only Button children count; other views in the layout, such as the header TextView, are
	 * skipped.
	 */
	private static List<Button> buttons(Activity menu) {
		LinearLayout gameButtons = menu.findViewById(R.id.GameButtons);
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < gameButtons.getChildCount(); i++) {
			if (gameButtons.getChildAt(i) instanceof Button) {
				buttons.add((Button) gameButtons.getChildAt(i));
			}
		}
		return buttons;
	}

	/** The texts of the menu's buttons, top to bottom. */
	static List<String> menuButtons(Activity menu) {
		List<String> texts = new ArrayList<String>();
		for (Button button : buttons(menu)) {
			texts.add(button.getText().toString());
		}
		return texts;
	}

	static void click(Activity menu, String text) {
		for (Button button : buttons(menu)) {
			// Only the first button whose text matches exactly is clicked; a missing label fails
			// the test.
			if (text.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Builds the activity that the last click started, checking that it is the expected one. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		// Reading the next started intent removes it, so each started intent can be followed only
		// once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The screen is built from the started intent itself, so whatever the previous screen put
		// in it reaches the new one.
		return Robolectric.buildActivity(expected, next).setup();
	}

	static void pressBack(Activity activity) {
		// Only a key-down event is sent; the tests that use this expect Back to take effect on it
		// alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The ACTION_VIEW intent that the last click started. */
	static String viewedUri(Activity from) {
		// Like follow, this takes the intent off the queue.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		return next.getDataString();
	}
}
