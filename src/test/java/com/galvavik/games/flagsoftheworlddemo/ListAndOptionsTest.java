/*
 * Checks the flag list and options screens, each opened by clicking its button in a freshly
 * launched menu and following the started intent. The list tests compare the adapter's rows with
 * the countries the factory reads. They check each row by name and by the exact flag drawable,
 * both unfiltered and after typing a filter. The options test checks that the two checkboxes
 * reflect the string preferences, write them back and announce each change with a toast.
 */
package com.galvavik.games.flagsoftheworlddemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListAndOptionsTest {

	/**
	 * A new menu is launched on every call and never paused, as these tests do not return to it.
	 */
	private static <T extends Activity> T open(String button, Class<T> screen) throws Exception {
		Activity menu = Screens.launch().get();
		Screens.click(menu, button);
		return Screens.follow(menu, screen).get();
	}

	/**
	 * The adapter's current items, which after filtering are only the matches.
	 */
	private static List<FlagData> items(ListAdapter adapter) {
		List<FlagData> items = new ArrayList<FlagData>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((FlagData) adapter.getItem(i));
		}
		return items;
	}

	/** Checks each row that the list's adapter shows: its name and that country's own flag. */
	private static List<String> rows(ListView list, List<FlagData> countries) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.CountryName)).getText().toString();
			// Matched by name; the row's image must be the same drawable object that country's
			// data holds.
			FlagData country = null;
			for (FlagData each : countries) {
				if (each.getCountry().equals(name)) {
					country = each;
				}
			}
			assertSame(country.getFlagImage(), ((ImageView) row.findViewById(R.id.CountryFlag)).getDrawable());
			names.add(name);
		}
		return names;
	}

	@Test
	public void listAllFlagsShowsEveryCountrySortedWithItsFlag() throws Exception {
		FlagsListView screen = open("List all flags", FlagsListView.class);
		assertEquals(R.id.demo_countrylist_nag, ShadowToast.getLatestToast().getView().getId());

		List<FlagData> countries = new FlagDataFactory(screen).getflagRows();
		List<String> expected = new ArrayList<String>();
		for (FlagData each : countries) {
			expected.add(each.getCountry());
		}
		// The expected order is the plain, case-sensitive String sort of the factory's names.
		Collections.sort(expected);
		// Names must equal the sorted list, while drawables are checked against the adapter's own
		// items.
		assertEquals(expected, rows(screen.getListView(), items(screen.getListAdapter())));

		screen.findViewById(R.id.OptionsBack).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void typingFiltersTheListByName() throws Exception {
		FlagsListView screen = open("List all flags", FlagsListView.class);
		ListAdapter adapter = screen.getListAdapter();
		List<FlagData> all = items(adapter);
		List<String> expected = new ArrayList<String>();
		for (FlagData each : all) {
			// The expected matches use a case-sensitive prefix test and keep the adapter's order.
			if (each.getCountry().startsWith("Be")) {
				expected.add(each.getCountry());
			}
		}
		screen.getListView().setFilterText("Be");
		// The filter runs on its own thread and hands its result to the main looper.
		for (int wait = 0; wait < 200 && adapter.getCount() == all.size(); wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(4, expected.size());
		assertEquals(expected, rows(screen.getListView(), all));
	}

	@Test
	public void optionsShowAndSaveSoundAndVibrate() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Sound is preset on and vibrate left unset, so the boxes start checked and unchecked.
		prefs.edit().putString(OptionsScreen.KEY_SOUND_ON, "1").commit();
		OptionsScreen screen = open("Options", OptionsScreen.class);
		ListView list = screen.getListView();
		CheckBox sound = (CheckBox) list.getChildAt(0).findViewById(R.id.checkboxoption);
		CheckBox vibrate = (CheckBox) list.getChildAt(1).findViewById(R.id.checkboxoption);
		// The labels carry three leading spaces.
		assertEquals("   Sound Enabled", sound.getText().toString());
		assertEquals("   Vibrate Enabled", vibrate.getText().toString());
		assertTrue(sound.isChecked());
		assertFalse(vibrate.isChecked());

		// Each click flips its box, writes "1" or "0" and toasts the new setting; vibrate is
		// clicked twice to cover both directions.
		sound.performClick();
		assertEquals("0", prefs.getString(OptionsScreen.KEY_SOUND_ON, null));
		assertEquals("Sound Off", ShadowToast.getTextOfLatestToast());
		vibrate.performClick();
		assertEquals("1", prefs.getString(OptionsScreen.KEY_VIBRATE_ON, null));
		assertEquals("Vibration On", ShadowToast.getTextOfLatestToast());
		vibrate.performClick();
		assertEquals("0", prefs.getString(OptionsScreen.KEY_VIBRATE_ON, null));
		assertEquals("Vibration Off", ShadowToast.getTextOfLatestToast());

		// The back button closes the options screen.
		screen.findViewById(R.id.OptionsBack).performClick();
		assertTrue(screen.isFinishing());
	}
}
