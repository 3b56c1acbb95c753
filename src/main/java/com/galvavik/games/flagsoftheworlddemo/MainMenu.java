/*
 * Builds the main menu's buttons at run time inside the GameButtons layout of the splash screen,
 * and rebuilds them on every onResume so they follow the saved game state. The Resume button
 * appears only when a nonempty game state is stored under the same preference key that the
 * completion screen clears. New game empties that key before launching the game activity.
 * clearGameMenu keeps the layout's first child and removes the rest, then buildGameMenu appends
 * the buttons in a fixed order. The game, options and flag list screens are all started for a
 * result with request code 0.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MainMenu extends Activity {

	public static final String KEY_LAST_SAVED_GAME_STATE = "KEY_LAST_SAVED_GAME_STATE";
	private static final int BACK_ID = Menu.FIRST;

	View.OnClickListener mBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			MainMenu.this.finish();
		}

	};

	/**
	 * Removing at index 1 each pass shifts the next child down, so childCount - 1 removals leave
	 * only the child at index 0. With 5 children, 4 removals leave 1. The count is read before the
	 * loop because the live count shrinks as views are removed.
	 */
	public void clearGameMenu() {
		LinearLayout gameButtons = (LinearLayout) MainMenu.this
				.findViewById(R.id.GameButtons);
		int childItemsCount = gameButtons.getChildCount();
		for (int i = 1; i < childItemsCount; i++) {
			gameButtons.removeViewAt(1);
		}
	}

	/**
	 * Each role gets a fixed id. Buttons are added in this order: resume (only when a state is
	 * saved), new game, flag list, options, buy (only when the screen density allows), then exit.
	 */
	public void buildGameMenu() {
		Button resumeGameButton = buildButton(4097,
				new Button.OnClickListener() {
					public void onClick(View v) {
						Intent game = new Intent(v.getContext(),
								FlagsOfTheWorldActivity.class);
						MainMenu.this.startActivityForResult(game, 0);
					}
				}, "Resume game");
		Button newGameButton = buildButton(4096,
				new Button.OnClickListener() {
					public void onClick(View v) {
						MainMenu.this.ResetGamePrefs();
						Intent game = new Intent(v.getContext(),
								FlagsOfTheWorldActivity.class);
						MainMenu.this.startActivityForResult(game, 0);
					}
				}, "New game");

		Button exitButton = buildButton(4098,
				new Button.OnClickListener() {
					public void onClick(View v) {
						MainMenu.this.finish();
					}
				}, "Exit");

		Button buyGameButton = buildButton(
				4100, new Button.OnClickListener() {
					public void onClick(View v) {
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.example.games.flagsoftheworld"));
						MainMenu.this.startActivity(goToMarket);
					}
				}, "Buy Full Game");

		Button optionsButton = buildButton(
				4101, new Button.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent options = new Intent(v.getContext(),
									OptionsScreen.class);
							MainMenu.this.startActivityForResult(options, 0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, "Options");

		Button learnCountriesButton = buildButton(4102,
				new Button.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent learnCountries = new Intent(v.getContext(),
									FlagsListView.class);
							MainMenu.this.startActivityForResult(learnCountries, 0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, "List all flags");

		LinearLayout gameButtons = (LinearLayout) MainMenu.this
				.findViewById(R.id.GameButtons);

		// hasPrefs reads the preferences at every build, so coming back from a game that saved or
		// cleared its state changes whether Resume is shown.
		if (hasPrefs()) {
			gameButtons.addView(resumeGameButton);
		}
		gameButtons.addView(newGameButton);
		gameButtons.addView(learnCountriesButton);
		gameButtons.addView(optionsButton);
	
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screens with a density of 0.75 or lower get no buy button.
		if (metrics.density > .75) {
			gameButtons.addView(buyGameButton);
		}
		// Exit button added at bottom
		gameButtons.addView(exitButton);
	}

	/*
	 * Builds a generic button for display on the main menu.
	 */
	private Button buildButton(int id,
			android.view.View.OnClickListener onClickListener, String text) {
		// MATCH_PARENT width stretches each button across the menu layout. The text colours come
		// from a colour state list parsed from XML, so they change with the button's state.
		Button returnValue = new Button(this);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		returnValue.setLayoutParams(buttonParams);
		returnValue.setText(text);
		returnValue.setId(id);
		returnValue.setBackgroundResource(R.drawable.custom_button_red);
		returnValue.setTextSize(20f);
		ColorStateList buttonTextColour = null;
		XmlResourceParser xrp = getResources().getXml(
				R.drawable.button_text_colours);
		try {
			buttonTextColour = ColorStateList.createFromXml(getResources(), xrp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The parser is closed after parsing, whichever branch ran.
		xrp.close();
		returnValue.setTextColor(buttonTextColour);
		returnValue.setOnClickListener(onClickListener);
		return returnValue;
	}

	/**
	 * Only clears the buttons; onResume both clears and rebuilds them.
	 */
	public void redraw() {
		clearGameMenu();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Full screen and no title settings applies, load layout accordingly
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The splash_screen layout must contain GameButtons, which clearGameMenu and buildGameMenu
		// look up in onResume after this method runs.
		setContentView(R.layout.splash_screen);
	}

	/**
	 * Stores an empty string instead of removing the key; hasPrefs treats an empty value as no
	 * saved game.
	 */
	protected void ResetGamePrefs() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

		preferencesEditor.putString(KEY_LAST_SAVED_GAME_STATE, "");

		preferencesEditor.commit();
	}

	/**
	 * A missing key reads as "", so a state that was never saved and a cleared state both count as
	 * no saved game.
	 */
	protected boolean hasPrefs() {
		boolean returnValue = false;

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		String serializedGameState = sharedPreferences.getString(
				KEY_LAST_SAVED_GAME_STATE, "");

		returnValue = !serializedGameState.equals("");

		return returnValue;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first stops buttons from piling up when onResume runs again after another
		// screen closes.
		clearGameMenu();
		buildGameMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Returning true lets the options menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean returnValue = false;

		switch (item.getItemId()) {

		case BACK_ID:
			finish();
			returnValue = true;
			break;

		}

		// Any item other than BACK_ID goes to the superclass.
		if (!returnValue) {
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

}
