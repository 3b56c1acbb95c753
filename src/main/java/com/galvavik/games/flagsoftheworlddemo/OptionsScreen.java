/*
 * Shows sound and vibration switches as a checkbox list and stores each choice in default shared
 * preferences as "1" or "0". The stored values are read once in onCreate to set each option's
 * starting check. A click saves the new value, shows a short message and updates the option, so
 * the adapter draws the row correctly when it binds it again. A back button finishes the screen.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.view.Window;

import com.galvavik.games.flagsoftheworld.optionsitems.CheckBoxOption;

import java.util.ArrayList;

public class OptionsScreen extends ListActivity {

	public static final String KEY_SOUND_ON = "KEY_SOUND_ON";
	public static final String KEY_VIBRATE_ON = "KEY_VIBRATE_ON";
	
	ArrayList<CheckBoxOption> options = new ArrayList<CheckBoxOption>();
	
	/**
	 * commit writes synchronously, so the value is stored before the message is shown.
	 */
	public void SetSoundStatus(boolean status) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

		preferencesEditor.putString(KEY_SOUND_ON, (status)?"1":"0");

		preferencesEditor.commit();
		
		Utilities.ShowMessage(this,(status)?"Sound On":"Sound Off");
	}
	
	public void SetVibrateStatus(boolean status) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

		preferencesEditor.putString(KEY_VIBRATE_ON, (status)?"1":"0");

		preferencesEditor.commit();
		
		Utilities.ShowMessage(this,(status)?"Vibration On":"Vibration Off");
	}

	
	/**
	 * A missing key defaults to "0", so sound is off until it is first enabled; any value other
	 * than "1" also reads as off.
	 */
	private boolean GetSoundStatus() {
		return "1".equals(PreferenceManager
		.getDefaultSharedPreferences(this).getString(
				KEY_SOUND_ON, "0"));
	}
	
	/**
	 * Same rule as GetSoundStatus: anything other than "1", including a missing key, means off.
	 */
	private boolean GetVibrateStatus() {
		return "1".equals(PreferenceManager
		.getDefaultSharedPreferences(this).getString(
				KEY_VIBRATE_ON, "0"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both options go into the list before the adapter is created at the end of onCreate, and
		// the adapter holds that same list.
		final CheckBoxOption soundEnabled = new CheckBoxOption();
		soundEnabled.set_title("   Sound Enabled");
		soundEnabled.setChecked(GetSoundStatus());
		// The checkbox has already toggled when onClick runs, so isChecked gives the new value to
		// save, and to keep in the option for when the adapter binds the row again.
		soundEnabled.setM_onClick(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Perform action on clicks
					SetSoundStatus(((CheckBox) v).isChecked());
					soundEnabled.setChecked(((CheckBox) v).isChecked());
				} catch (Exception ex) {
					// A failure is printed and not passed on, so the screen stays open.
					ex.printStackTrace();
				}
			}
		});
		
		final CheckBoxOption vibrateEnabled = new CheckBoxOption();
		vibrateEnabled.set_title("   Vibrate Enabled");
		vibrateEnabled.setChecked(GetVibrateStatus());
		vibrateEnabled.setM_onClick(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Perform action on clicks
					SetVibrateStatus(((CheckBox) v).isChecked());
					vibrateEnabled.setChecked(((CheckBox) v).isChecked());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		options.add(soundEnabled);
		options.add(vibrateEnabled);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.options_screen);

		Button backButton = (Button) findViewById(R.id.OptionsBack);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
					try
					{
						OptionsScreen.this.finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
			}
		});
		
		// The resource id passed here only reaches ArrayAdapter; getView inflates checkboxrow
		// itself.
		setListAdapter(new OptionsAdapter(this, R.layout.checkboxrow, options));
   }
}
