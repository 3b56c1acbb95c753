/*
 * Shows the end-of-game score, read from the saved game state in default shared preferences, and
 * then wipes that saved state. Each way of leaving the screen sets a result code for the caller: 1
 * from Play again, and 2 from Exit to menu and from the Back or Home keys. Two other buttons open
 * store listings through ACTION_VIEW intents. The score has to be read before ClearGameState runs,
 * because the empty string that ClearGameState stores cannot be parsed back into a state.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

public class GameCompletionScreen extends Activity {
	public static final String KEY_LAST_SAVED_GAME_STATE = "KEY_LAST_SAVED_GAME_STATE";
	
	/**
	 * Returns true for every key, so each event counts as handled even when it is passed to super.
	 * Back and Home finish the screen with result 2, the same code as Exit to menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			this.setResult(2);
			this.finish();
		} else {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		GameState gameState = null;
		//Initialise GameState object and retrieve saved state
		try {
			// If the constructor throws IOException, gameState stays null and the score text is
			// not set.
			gameState = new GameState(this);
			gameState
					.setSerialisedState(sharedPreferences.getString(
							KEY_LAST_SAVED_GAME_STATE, ""));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// Recreated after ClearGameState: the score keeps the text it had before.
			gameState = null;
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level_complete);
        if(gameState !=null){
        	TextView score = (TextView) findViewById(R.id.NumberCorrect);
        	// Each correct answer is worth 100 and each wrong one costs 25. For example, 18
        	// correct and 4 wrong gives 1800 - 100 = 1700, and the result can be negative.
        	score.setText("Score: "+((gameState.getNumberCorrect() * 100)- (gameState.getNumberIncorrect() * 25)));
        }
		final Button playAgainButton = (Button) findViewById(R.id.PlayAgain);
		final Button exitToMenuButton = (Button) findViewById(R.id.ExitToMenu);
		final Button buyGameButton = (Button) findViewById(R.id.BuyGame);
		final Button leaveFeedbackButton = (Button) findViewById(R.id.LeaveFeedback);
        // The clear runs even when loading failed, so a state that could not be parsed is dropped
        // rather than kept.
        ClearGameState();
		
		playAgainButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				GameCompletionScreen.this.setResult(1);
				GameCompletionScreen.this.finish();
			}
		});
		
		exitToMenuButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				GameCompletionScreen.this.setResult(2);
				GameCompletionScreen.this.finish();
			}
		});
		
		buyGameButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.games.flagsoftheworld"));
				GameCompletionScreen.this.startActivity(goToMarket);
			}
		});
		
		leaveFeedbackButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.games.flagsoftheworlddemo"));
				GameCompletionScreen.this.startActivity(goToMarket);
			}
		});
		
	}
	  public void ClearGameState(){
		  SharedPreferences sSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			
			SharedPreferences.Editor preferencesEditor = sSharedPreferences.edit();
			
			preferencesEditor.putString(KEY_LAST_SAVED_GAME_STATE, "");
			
			preferencesEditor.commit();
	  }
}
