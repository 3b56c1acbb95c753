/*
 * Checks the launcher menu's buttons and that coming back from Options rebuilds them without
 * duplicates. It also checks that a non-empty saved game adds Resume game at the top, and what Buy
 * Full Game and Exit do.
 */
package com.galvavik.games.flagsoftheworlddemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void startShowsTheMenuAndRebuildsItWithoutDuplicates() throws Exception {
		ActivityController<? extends Activity> controller = Screens.launch();
		Activity menu = controller.get();
		// The printed list shows up in the test output when the assertion below fails.
		System.out.println("Main menu: " + Screens.menuButtons(menu));
		assertTrue(menu instanceof MainMenu);
		LinearLayout gameButtons = menu.findViewById(R.id.GameButtons);
		// The first child is a TextView, not a button, so menuButtons skips it.
		assertTrue(gameButtons.getChildAt(0) instanceof TextView);
		assertEquals(Arrays.asList("New game", "List all flags", "Options", "Buy Full Game", "Exit"),
				Screens.menuButtons(menu));

		// Back from Options: the menu is rebuilt, with no duplicates and still no Resume.
		Screens.click(menu, "Options");
		controller.pause();
		OptionsScreen options = Screens.follow(menu, OptionsScreen.class).get();
		options.findViewById(R.id.OptionsBack).performClick();
		assertTrue(options.isFinishing());
		controller.resume();
		// One TextView plus five buttons; a rebuild that appended rather than replaced would show
		// more children.
		assertEquals(6, gameButtons.getChildCount());
		assertEquals("New game", Screens.menuButtons(menu).get(0));

		// A non-empty saved game puts Resume game first when the menu comes back.
		PreferenceManager.getDefaultSharedPreferences(menu).edit()
				.putString(MainMenu.KEY_LAST_SAVED_GAME_STATE, "0,0,3,\n").commit();
		// A pause and resume is enough for the menu to rebuild from the newly stored game.
		controller.pause().resume();
		assertEquals(Arrays.asList("Resume game", "New game", "List all flags", "Options",
				"Buy Full Game", "Exit"), Screens.menuButtons(menu));
	}

	@Test
	public void buyFullGameOpensTheStore() throws Exception {
		Activity menu = Screens.launch().get();
		Screens.click(menu, "Buy Full Game");
		// The store URI names the full game, not this demo.
		assertEquals("market://details?id=com.example.games.flagsoftheworld", Screens.viewedUri(menu));
	}

	@Test
	public void exitFinishesTheMenu() throws Exception {
		Activity menu = Screens.launch().get();
		Screens.click(menu, "Exit");
		assertTrue(menu.isFinishing());
	}
}
