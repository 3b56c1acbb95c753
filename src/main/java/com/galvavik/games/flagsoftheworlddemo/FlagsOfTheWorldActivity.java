/*
 * Runs the flag-guessing game screen: a 5 by 4 grid of flag buttons from GameState, with the
 * current country name and the score shown above it. GameState checks each tap. A right answer
 * blanks and disables that button and moves on to the next country, or opens GameCompletionScreen
 * when none are left. Every answer plays feedback and shows a tick or cross popup. The game is
 * saved as a string in the default SharedPreferences after each answer and restored by initGame,
 * where an empty string starts a new game.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

public class FlagsOfTheWorldActivity extends Activity {
	public static final String PREFS_PRIVATE = "PREFS_PRIVATE";
	/**
	 * Holds the serialised game; initGame reads an empty string as no saved game.
	 */
	public static final String KEY_LAST_SAVED_GAME_STATE = "KEY_LAST_SAVED_GAME_STATE";
	/**
	 * Sound and vibrate are stored as strings, and only "1" turns them on; a missing key reads as
	 * "0", which is off.
	 */
	public static final String KEY_SOUND_ON = "KEY_SOUND_ON";
	public static final String KEY_VIBRATE_ON = "KEY_VIBRATE_ON";

	/**
	 * How long the tick or cross popup stays before ClearGuessStatus dismisses it.
	 */
	private static final int GUESS_DIALOG_TIME_MS = 600;
	public static final int SOUND_CORRECT = 1;
	public static final int SOUND_INCORRECT = 2;
	/**
	 * Id offsets: rows get GAME_ROWS + row and buttons GAME_ROWS + GAME_CELLS + row*4 + btn, so
	 * the click handler recovers the flag index by subtracting both.
	 */
	int GAME_ROWS=255,GAME_CELLS=255;
	/**
	 * Button size in pixels, reset from the screen density in onCreate.
	 */
	int CELL_SIZE=57,CELL_QUANTITY=20;
	int number_guessed=0;
	protected GameState gameState=null;
	private SoundPool soundPool=null;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * The tick or cross popup now on screen, kept so the next answer or the delayed runnable can
	 * dismiss it.
	 */
	private PopupWindow guessStatus;

	/*
	 *  menu items
	 */
	private static final int EXIT_TO_MAIN_MENU = 1;
	private static final int RESET_GAME = 2;
	private static final int BUY_GAME = 3;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			gameState=null;
			Runtime.getRuntime().gc();
			finish();			
		}else if (event.getKeyCode()==KeyEvent.KEYCODE_HOME){
			gameState=null;
			Runtime.getRuntime().gc();
			super.onKeyDown(keyCode, event);
		}else if (event.getKeyCode()==KeyEvent.KEYCODE_MENU){
			openOptionsMenu();
		}else{
			super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * Writes the game as a string with a synchronous commit; gameState must not be null.
	 */
	public void SaveGameState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString(KEY_LAST_SAVED_GAME_STATE, gameState.getSerialisedState());	
		preferencesEditor.commit();
	}

	/**
	 * Stores an empty string, which initGame takes as the signal to start a new game.
	 */
	public void ClearGameState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString(KEY_LAST_SAVED_GAME_STATE, "");	
		preferencesEditor.commit();
	}

	View.OnClickListener mBackListener = new Button.OnClickListener() {
		public void onClick(View v) {
			FlagsOfTheWorldActivity.this.finish();
		}
	};

	View.OnClickListener mClearListener = new Button.OnClickListener() {
		public void onClick(View v) {
		}
	};

	/**
	 * Created with the activity, so the popup-closing runnables it posts run on the UI thread.
	 */
	private Handler threadHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.game_screen);

		DisplayMetrics metrics = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(metrics);

		 // Picks the button size from the exact density: 0.75 gives 57, 1.0 gives 80, and 1.5 or
		 // any other value gives 125.
		 if (metrics.density==.75)
			 CELL_SIZE=57;
		 else if (metrics.density==1)
			CELL_SIZE=80;
		 else if (metrics.density==1.5)
			 CELL_SIZE=125;  
		 else
			 CELL_SIZE=125;
		 
		initGame();
	}

	/**
	 * Builds a fresh SoundPool with up to four streams only when sound is on. Any earlier pool is
	 * released first, so repeated initGame calls keep just one. When sound is off, the pool is
	 * left as it was.
	 */
	public void initSound() {
		int streamType = AudioManager.STREAM_MUSIC;

		if (UserPreferenceSound()) {
			if (soundPool != null) {
				soundPool.release();
			}
			soundPool = new SoundPool(4, streamType, 100);
			soundPoolMap = new HashMap<Integer, Integer>();
			soundPoolMap.put(SOUND_CORRECT, soundPool.load(getBaseContext(), R.raw.ascend, 1));
			soundPoolMap.put(SOUND_INCORRECT, soundPool.load(getBaseContext(), R.raw.boop, 1));
		}
	}
	
	/**
	 * Plays the loaded sound at the current music-stream volume on both sides, with priority 1, no
	 * loop and normal rate. Needs initSound to have run with sound on; otherwise the pool or map
	 * is null and this throws.
	 */
	public void playSound(int sound) {
		AudioManager mgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	    int streamType = AudioManager.STREAM_MUSIC;
	    int streamVolume = mgr.getStreamVolume(streamType);
	    soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, 1f);
	}

	/**
	 * Called from onCreate, after a reset and when the completion screen returns. It recreates the
	 * GameState, restores or starts a game, and rebuilds the whole grid.
	 */
	public void initGame() {		
		initSound();
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		try {
			// On IOException, gameState keeps its earlier value, which is null on the first call.
			gameState=new GameState(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String serializedGameState = prefs.getString(KEY_LAST_SAVED_GAME_STATE, "");

		boolean isNewGame=false;
		
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.demo_nag_toast,
		                               (ViewGroup) findViewById(R.id.demo_nag_toast));

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

		
		// An empty or missing saved state starts a new game, which is saved at once so the next
		// launch resumes it.
		if ("".equals(serializedGameState)) {
			isNewGame = true;
			gameState.newGame();
			SaveGameState();
		}else{
			gameState.setSerialisedState(serializedGameState);
		}
		TableLayout gameGrid = (TableLayout)findViewById(R.id.GameGrid);
		gameGrid.removeAllViews();

		TextView countryName = (TextView)findViewById(R.id.TextView02);
		countryName.setText(gameState.getCurrentFlag().getCountry());

		TextView score = (TextView)findViewById(R.id.TextView01);
		// Each right answer is worth 100 and each wrong one costs 25, so 3 right and 2 wrong show
		// Score: 250.
		score.setText("Score: "+(((gameState.getNumberCorrect()*100)-(gameState.getNumberIncorrect()*25))));

		// 5 rows of 4 flags
		for(int row=0;row<5;row++){
			TableRow currentRow=new TableRow(this);
			
			currentRow.setId(GAME_ROWS+row);
			for(int btn=0;btn<4;btn++){

				ImageButton currentButton= new ImageButton(this);
				currentButton.setMinimumWidth(CELL_SIZE);
				currentButton.setMinimumHeight(CELL_SIZE);
				currentButton.setMaxWidth(CELL_SIZE);
				currentButton.setMaxHeight(CELL_SIZE);
				currentButton.setAdjustViewBounds(true);
				currentButton.setOnClickListener(mFlagClickListener);

				// Flags are indexed row by row, so row 2, button 3 is index 11.
				int flagIndex=((row*4)+btn);
				FlagData currentFlagData=gameState.getCurrentFlags().toArray(new FlagData[0])[flagIndex];
				
				// A new game puts every flag back in play.
				if (isNewGame){
					currentFlagData.setActive(true);
				}
				
				// Flags already guessed stay disabled and show the empty flag logo instead of
				// their picture.
				currentButton.setEnabled(currentFlagData.isActive());
				
				Drawable button_background=gameState.getFlagFactory().getEmptyFlagLogo();
				
				if (currentFlagData.isActive()){
					button_background=currentFlagData.getFlagImage();
				} 

				currentButton.setImageDrawable(button_background);
				currentButton.setFocusable(false);
				

				// For row 2, button 3 the id is 255 + 8 + 255 + 3 = 521.
				currentButton.setId(GAME_ROWS+(row*4)+(GAME_CELLS+btn));
				currentRow.addView(currentButton);
				currentRow.setGravity(Gravity.CENTER);
			}
			// Inserting each row at position 0 stacks the rows in reverse, so row 0 ends up at the
			// bottom of the table.
			gameGrid.addView(currentRow,0);
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded sounds; the pool is null when sound was never on.
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu options) {
		super.onCreateOptionsMenu(options);

		options.add(Menu.NONE,EXIT_TO_MAIN_MENU,Menu.NONE,"Main Menu");
		options.add(Menu.NONE,RESET_GAME,Menu.NONE,"New Game");
		options.add(Menu.NONE,BUY_GAME,Menu.NONE,"Buy Game");

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch(menuItem.getItemId()){
		case EXIT_TO_MAIN_MENU:
			finish();
			break;
		case RESET_GAME:
			// Clears the saved string first, so the initGame call below finds it empty, starts
			// another new game and saves it.
			this.ClearGameState();
			gameState.newGame();
			this.initGame();
			break;
		case BUY_GAME:
			// Opens the full game's store listing through a market: URI.
			Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.games.flagsoftheworld"));
			startActivity(goToMarket);
			break;
		}

		// Returns the result of the default handling after acting on the item.
		return super.onOptionsItemSelected(menuItem);
	}

	View.OnClickListener mFlagClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Removes the id offset from initGame, so id 521 gives index 11.
			int arrayIndex=v.getId()-(GAME_ROWS+GAME_CELLS);

				if(gameState.checkUserAnswer(arrayIndex)){
					PlayNoiseForCorrect();
					ShowMessageForCorrect();
					SaveGameState();

					((ImageButton)findViewById(v.getId())).setImageDrawable(gameState.getFlagFactory().getEmptyFlagLogo());
					((ImageButton)findViewById(v.getId())).setEnabled(false);

					// With no flags left, the completion screen is started for a result that
					// onActivityResult reads.
					if (gameState.flagsLeft()>0){
						gameState.nextFlag(false);
						TextView countryName = (TextView)findViewById(R.id.TextView02);
						countryName.setText(gameState.getCurrentFlag().getCountry());
						// Saved again so the stored state holds the new current flag, not just the
						// answer.
						SaveGameState();
					}else{
						Intent levelCompleteScreen=new Intent(v.getContext(),GameCompletionScreen.class);
						startActivityForResult(levelCompleteScreen,0);
					}
				}else{
					PlayNoiseForWrong();
					ShowMessageForIncorrect();
					SaveGameState();
				}

			// Refreshed after either outcome, since a wrong answer also changes the score.
			TextView score = (TextView)findViewById(R.id.TextView01);
			score.setText("Score: "+(((gameState.getNumberCorrect()*100)-(gameState.getNumberIncorrect()*25))));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes reuse the menu ids: 1 rebuilds the game and 2 closes this screen. Any other
		// code, including the standard OK and cancel, does nothing.
		if (resultCode==EXIT_TO_MAIN_MENU)
			initGame();

		if (resultCode==RESET_GAME)
			finish();
	}

	private boolean UserPreferenceSound() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		String strSound = prefs.getString(KEY_SOUND_ON, "0");

		return "1".equals(strSound);	
	}

	private boolean UserPreferenceVibrate() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		String strVibe = prefs.getString(KEY_VIBRATE_ON, "0");

		return "1".equals(strVibe);	
	}

	/**
	 * Each kind of feedback runs only if its preference is on. A failed sound is logged so the tap
	 * still goes ahead. Correct answers vibrate for 200 ms and wrong ones for 50 ms.
	 */
	protected void PlayNoiseForCorrect() {
		if (UserPreferenceSound()){
			try {
				playSound(SOUND_CORRECT);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (UserPreferenceVibrate()) {
			Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(200);
		}
	}

	protected void PlayNoiseForWrong(){
		if (UserPreferenceSound()){
			try {
				playSound(SOUND_INCORRECT);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (UserPreferenceVibrate()) {
			Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(50);
		}
	}

	/**
	 * Dismisses any popup still showing, then shows a popup the size of the display with the tick
	 * image over GameScreen. It schedules the popup to close after GUESS_DIALOG_TIME_MS.
	 */
	protected void ShowMessageForCorrect(){
		
		if (guessStatus != null) {
			guessStatus.dismiss();
		}
			
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.guess_status_toast, (ViewGroup) findViewById(R.layout.guess_status_toast));
		ImageView icon = (ImageView) layout.findViewById(R.id.image);
		icon.setImageResource(R.drawable.tick_200x200);
		guessStatus = new PopupWindow(layout, this.getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight());
		guessStatus.setOutsideTouchable(false);
		
		ClearGuessStatus closePopupThread = new ClearGuessStatus();
		guessStatus.showAtLocation((View) this.findViewById(R.id.GameScreen),  Gravity.CENTER,0, 0);
		threadHandler.postDelayed(closePopupThread, GUESS_DIALOG_TIME_MS);
	}

	/**
	 * Works like ShowMessageForCorrect but uses the cross image.
	 */
	protected void ShowMessageForIncorrect(){
		
		if (guessStatus != null) {
			guessStatus.dismiss();
		}
			
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.guess_status_toast, (ViewGroup) findViewById(R.layout.guess_status_toast));
		ImageView icon = (ImageView) layout.findViewById(R.id.image);
		icon.setImageResource(R.drawable.cross200x200);
		guessStatus = new PopupWindow(layout, this.getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight());
		guessStatus.setOutsideTouchable(false);
		
		ClearGuessStatus closePopupThread = new ClearGuessStatus();
		guessStatus.showAtLocation((View) this.findViewById(R.id.GameScreen),  Gravity.CENTER,0, 0);
		threadHandler.postDelayed(closePopupThread, GUESS_DIALOG_TIME_MS);
	}

	/**
	 * Dismisses whichever popup guessStatus holds when it runs, not necessarily the one shown when
	 * it was posted.
	 */
	class ClearGuessStatus implements Runnable {
		public void run() {
			if (guessStatus != null) {
				guessStatus.dismiss();
			}
		}
	}
}
