/*
 * Plays whole rounds of the flag game through its real screens, starting from the launcher menu.
 * It checks the score text, flag buttons, tick and cross popups, sound, vibration and the saved
 * game in default shared preferences. Answers are clicks on grid buttons found by id, chosen right
 * or wrong from the game state's current flag index. Each test opens games from one menu
 * controller kept in a field, so resuming that menu shows how it reacts to what the game saved.
 * The completion screen's result is handed back to the game by hand.
 */
package com.galvavik.games.flagsoftheworlddemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {
	/**
	 * Launched on the first openGame call and reused after that, so a resumed menu is the same one
	 * that opened the game. JUnit builds a new test instance per test, so each test starts without
	 * one.
	 */
	private ActivityController<? extends Activity> menuController;

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Pausing the menu after the click mirrors a new screen starting over it; later resume calls
	 * on this controller bring the same menu back.
	 */
	private FlagsOfTheWorldActivity openGame(String button) throws Exception {
		if (menuController == null) {
			menuController = Screens.launch();
		}
		Activity menu = menuController.get();
		Screens.click(menu, button);
		menuController.pause();
		return Screens.follow(menu, FlagsOfTheWorldActivity.class).get();
	}

	/**
	 * The stored string must equal the current serialisation exactly, so any change the game did
	 * not write through to preferences fails here.
	 */
	private void assertSaved(FlagsOfTheWorldActivity game) {
		assertEquals(game.gameState.getSerialisedState(),
				prefs().getString(MainMenu.KEY_LAST_SAVED_GAME_STATE, ""));
	}

	/**
	 * Grid buttons carry view ids of 510 plus their slot, 0 to 19.
	 */
	private static ImageButton flag(Activity game, int index) {
		return game.findViewById(510 + index);
	}

	/**
	 * A wrong answer clicks the next slot, wrapping round: current 7 clicks 8 and current 19
	 * clicks 0, so it never hits the current flag.
	 */
	private static void answer(FlagsOfTheWorldActivity game, boolean right) {
		int current = game.gameState.getCurrentFlagIndex();
		flag(game, right ? current : (current + 1) % 20).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads which drawable resource the latest popup's image was built from, which tells the tick
	 * from the cross.
	 */
	private static int popupImage() {
		ImageView image = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.image);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Answers every flag right; the last answer opens the completion screen. */
	private static ActivityController<GameCompletionScreen> playToTheEnd(FlagsOfTheWorldActivity game) {
		// Twenty right answers fit only a round where no flag has been answered right yet; wrong
		// answers beforehand are fine, since they leave the current flag in place.
		for (int i = 0; i < 20; i++) {
			answer(game, true);
		}
		return Screens.follow(game, GameCompletionScreen.class);
	}

	@Test
	public void newGameClearsTheSavedGameAndShowsASavedGrid() throws Exception {
		// Seeds a stale saved game so the test can see the new game overwrite it.
		prefs().edit().putString(MainMenu.KEY_LAST_SAVED_GAME_STATE, "old").commit();
		FlagsOfTheWorldActivity game = openGame("New game");

		assertEquals(R.id.demo_nag_toast, ShadowToast.getLatestToast().getView().getId());
		assertEquals(game.gameState.getCurrentFlag().getCountry(), text(game, R.id.TextView02));
		assertEquals("Score: 0", text(game, R.id.TextView01));
		TableLayout grid = game.findViewById(R.id.GameGrid);
		assertEquals(5, grid.getChildCount());
		for (int row = 0; row < 5; row++) {
			assertEquals(4, ((TableRow) grid.getChildAt(row)).getChildCount());
		}
		for (int i = 0; i < 20; i++) {
			assertTrue(flag(game, i).isEnabled());
			// The button shows the very drawable object the flag data holds.
			assertSame(game.gameState.getCurrentFlags().get(i).getFlagImage(), flag(game, i).getDrawable());
		}
		assertSaved(game);
	}

	@Test
	public void answersScoreShowFeedbackAndAreSaved() throws Exception {
		FlagsOfTheWorldActivity game = openGame("New game");
		String asked = text(game, R.id.TextView02);

		// A wrong answer costs 25 and keeps the same country asked.
		answer(game, false);
		assertEquals("Score: -25", text(game, R.id.TextView01));
		assertEquals(R.drawable.cross200x200, popupImage());
		assertEquals(asked, text(game, R.id.TextView02));
		assertSaved(game);

		int right = game.gameState.getCurrentFlagIndex();
		// A right answer adds 100, so -25 becomes 75. The answered slot then shows the factory's
		// empty logo and is disabled, and the next country is asked.
		answer(game, true);
		assertEquals("Score: 75", text(game, R.id.TextView01));
		assertEquals(R.drawable.tick_200x200, popupImage());
		assertSame(game.gameState.getFlagFactory().getEmptyFlagLogo(), flag(game, right).getDrawable());
		assertFalse(flag(game, right).isEnabled());
		assertNotEquals(asked, text(game, R.id.TextView02));
		assertEquals(game.gameState.getCurrentFlag().getCountry(), text(game, R.id.TextView02));
		assertSaved(game);
	}

	@Test
	public void soundAndVibrationFollowTheOptions() throws Exception {
		// Options are stored as the strings "1" and "0".
		prefs().edit().putString(OptionsScreen.KEY_SOUND_ON, "1")
				.putString(OptionsScreen.KEY_VIBRATE_ON, "1").commit();
		FlagsOfTheWorldActivity game = openGame("New game");
		SoundPool pool = ReflectionHelpers.getField(game, "soundPool");
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);

		answer(game, false);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.boop));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.ascend));
		// A wrong answer vibrates for 50 ms and a right one for 200 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		answer(game, true);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ascend));
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		// Back closes this game so a second one can be opened from the resumed menu. Resetting the
		// vibrator shadow clears the recorded duration, so the zero check sees only the quiet
		// game.
		Screens.pressBack(game);
		menuController.resume();
		ShadowVibrator.reset();

		prefs().edit().putString(OptionsScreen.KEY_SOUND_ON, "0")
				.putString(OptionsScreen.KEY_VIBRATE_ON, "0").commit();
		FlagsOfTheWorldActivity quiet = openGame("New game");
		answer(quiet, true);
		answer(quiet, false);
		assertNull(ReflectionHelpers.getField(quiet, "soundPool"));
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void aLeftGameResumesWhereItWas() throws Exception {
		FlagsOfTheWorldActivity game = openGame("New game");
		int answered = game.gameState.getCurrentFlagIndex();
		// The right answer disables slot answered; the wrong one after it leaves 100 - 25 = 75 and
		// the same country asked.
		answer(game, true);
		answer(game, false);
		String asked = text(game, R.id.TextView02);
		Screens.pressBack(game);
		assertTrue(game.isFinishing());

		// Resuming the same menu makes it reread the saved game, which now puts Resume game first.
		menuController.resume();
		Activity menu = menuController.get();
		assertEquals("Resume game", Screens.menuButtons(menu).get(0));
		Screens.click(menu, "Resume game");
		FlagsOfTheWorldActivity resumed = Screens.follow(menu, FlagsOfTheWorldActivity.class).get();
		assertEquals("Score: 75", text(resumed, R.id.TextView01));
		assertEquals(asked, text(resumed, R.id.TextView02));
		for (int i = 0; i < 20; i++) {
			assertEquals(i != answered, flag(resumed, i).isEnabled());
		}
		assertSame(resumed.gameState.getFlagFactory().getEmptyFlagLogo(),
				flag(resumed, answered).getDrawable());
	}

	@Test
	public void aFinishedRoundShowsTheScoreAndPlaysAgainOrExits() throws Exception {
		FlagsOfTheWorldActivity game = openGame("New game");
		// One wrong answer then twenty right gives -25 + 20 × 100 = 1975.
		answer(game, false);
		ActivityController<GameCompletionScreen> completion = playToTheEnd(game);
		GameCompletionScreen done = completion.get();
		assertEquals("Score: 1975", text(done, R.id.NumberCorrect));
		// A null default separates the stored empty string, written when the round ends, from no
		// entry at all.
		assertEquals("", prefs().getString(MainMenu.KEY_LAST_SAVED_GAME_STATE, null));
		// Turning the device recreates the screen after it cleared the saved game.
		done = completion.recreate().get();
		assertEquals("Score: 1975", text(done, R.id.NumberCorrect));

		// Buy opens the full game's store page; feedback opens this demo's.
		done.findViewById(R.id.BuyGame).performClick();
		assertEquals("market://details?id=com.example.games.flagsoftheworld", Screens.viewedUri(done));
		done.findViewById(R.id.LeaveFeedback).performClick();
		assertEquals("market://details?id=com.example.games.flagsoftheworlddemo", Screens.viewedUri(done));

		done.findViewById(R.id.PlayAgain).performClick();
		assertTrue(done.isFinishing());
		// Results are not delivered on their own, so the completion screen's result code is passed
		// to the game with the intent that started it. After Play Again the game stays open with a
		// fresh round and a new non-empty save.
		shadowOf(game).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
		assertFalse(game.isFinishing());
		assertEquals("Score: 0", text(game, R.id.TextView01));
		for (int i = 0; i < 20; i++) {
			assertTrue(flag(game, i).isEnabled());
		}
		assertNotEquals("", prefs().getString(MainMenu.KEY_LAST_SAVED_GAME_STATE, ""));

		// Exit to menu, and Back, close the game screen too; the menu then offers no Resume.
		for (int ending = 0; ending < 2; ending++) {
			GameCompletionScreen again = playToTheEnd(game).get();
			if (ending == 0) {
				again.findViewById(R.id.ExitToMenu).performClick();
			} else {
				Screens.pressBack(again);
			}
			assertTrue(again.isFinishing());
			// Here the result the game receives makes it finish as well.
			shadowOf(game).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
			assertTrue(game.isFinishing());
			menuController.resume();
			assertEquals("New game", Screens.menuButtons(menuController.get()).get(0));
			game = openGame("New game");
		}
	}

	@Test
	public void theGameMenuLeavesRestartsAndOpensTheStore() throws Exception {
		FlagsOfTheWorldActivity game = openGame("New game");
		int answered = game.gameState.getCurrentFlagIndex();
		answer(game, true);
		// The options menu is built by sending the menu key to the game.
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Menu menu = shadowOf(game).getOptionsMenu();
		assertEquals("Main Menu", menu.getItem(0).getTitle());
		assertEquals("New Game", menu.getItem(1).getTitle());
		assertEquals("Buy Game", menu.getItem(2).getTitle());

		// Items are tried in this order because New Game replaces the round and Main Menu finishes
		// the game.
		menu.performIdentifierAction(menu.getItem(2).getItemId(), 0);
		assertEquals("market://details?id=com.example.games.flagsoftheworld", Screens.viewedUri(game));

		GameState before = game.gameState;
		// New Game swaps in a new GameState object rather than resetting the old one. It also
		// re-enables the flag answered before and saves.
		menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
		assertNotSame(before, game.gameState);
		assertEquals("Score: 0", text(game, R.id.TextView01));
		assertTrue(flag(game, answered).isEnabled());
		assertSaved(game);

		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		assertTrue(game.isFinishing());
	}
}
