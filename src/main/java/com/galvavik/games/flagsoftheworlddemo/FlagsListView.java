/*
 * Shows every country from countries.csv in alphabetical order as a full-screen list, each row
 * with its flag, which the user can filter by typing. It loads the data through FlagDataFactory,
 * binds it with FlagListAdapter, wires the back button to close the screen and shows a long toast
 * from demo_countrylist_nag. If the CSV or the blank flag cannot be read, the screen closes at
 * once.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FlagsListView extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before a content view is set, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		FlagDataFactory flagFactory=null;

		try {
			flagFactory=new FlagDataFactory(getApplicationContext());
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		if (flagFactory!=null){

			ArrayList<FlagData> flagData = flagFactory.getflagRows();
			FlagDataCountryNameComparator comparator = new FlagDataCountryNameComparator();
			// Sorts the factory's own list in place, so the adapter receives it already in name
			// order.
			Collections.sort(flagData, comparator);
			setListAdapter(new FlagListAdapter(this,R.layout.flaglistrow, flagData));
			setContentView(R.layout.countrylist);
			
			Button backButton= (Button)findViewById(R.id.OptionsBack);
			backButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			ListView lv = getListView();
			// Typing filters rows by FlagData.toString, which is the country name.
			lv.setTextFilterEnabled(true);
			
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.demo_countrylist_nag,
			                               (ViewGroup) findViewById(R.id.demo_countrylist_nag));

			// The toast is built directly because makeText cannot take a custom view.
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}else{
			finish();
		}
		
	}
}
