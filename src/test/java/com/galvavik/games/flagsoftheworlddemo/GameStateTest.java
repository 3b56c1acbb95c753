/*
 * Checks GameState and FlagDataFactory directly, without screens. A serialised round must restore
 * to the same score, answered flags, current flag and slot order. A round must ask 20 distinct
 * countries from the 30 top-ranked rows, and countries.csv must be parsed in file order.
 */
package com.galvavik.games.flagsoftheworlddemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Slots whose flag is marked inactive, in ascending order, so two lists compare slot for slot.
	 */
	private static List<Integer> answered(GameState state) {
		List<Integer> inactive = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++) {
			if (!state.getCurrentFlags().get(i).isActive()) {
				inactive.add(i);
			}
		}
		return inactive;
	}

	@Test
	public void aSavedGameRestoresScoreAnsweredFlagsAndCurrentFlag() throws Exception {
		GameState played = new GameState(context);
		played.newGame();
		// Five right answers, each followed by moving on, then one wrong answer left pending
		// without nextFlag.
		for (int i = 0; i < 5; i++) {
			played.checkUserAnswer(played.getCurrentFlagIndex());
			played.nextFlag(false);
		}
		played.checkUserAnswer((played.getCurrentFlagIndex() + 1) % 20);

		GameState restored = new GameState(context);
		restored.setSerialisedState(played.getSerialisedState());
		assertEquals(5, restored.getNumberCorrect());
		assertEquals(1, restored.getNumberIncorrect());
		assertEquals(answered(played), answered(restored));
		assertEquals(played.getCurrentFlag().getCountry(), restored.getCurrentFlag().getCountry());
		assertEquals(played.flagsLeft(), restored.flagsLeft());
		for (int i = 0; i < 20; i++) {
			// Equal ranks in every slot show the restore keeps the order of the 20 flags, not just
			// which ones.
			assertEquals(played.getCurrentFlags().get(i).getRank(), restored.getCurrentFlags().get(i).getRank());
		}
	}

	@Test
	public void aRoundAsksTwentyDifferentFlagsFromTheFirstThirty() throws Exception {
		GameState state = new GameState(context);
		state.newGame();
		Set<String> asked = new HashSet<String>();
		for (int i = 0; i < 20; i++) {
			FlagData current = state.getCurrentFlag();
			assertTrue(current.getRank() < 30);
			assertTrue(asked.add(current.getCountry()));
			assertTrue(state.checkUserAnswer(state.getCurrentFlagIndex()));
			// flagsLeft goes from 19 after the first answer to 0 after the last; nextFlag is
			// skipped once none remain.
			assertEquals(19 - i, state.flagsLeft());
			if (state.flagsLeft() > 0) {
				state.nextFlag(false);
			}
		}
	}

	@Test
	public void countriesAreReadWithoutQuotesAndRankedByDataLine() throws Exception {
		String[] lines = IOOperations.readTextFile(context, "countries.csv").split("\n");
		List<FlagData> rows = new FlagDataFactory(context).getflagRows();
		// The first line is a header, so data line i + 1 becomes row i with rank i.
		assertEquals(lines.length - 1, rows.size());
		for (int i = 0; i < rows.size(); i++) {
			// Split on plain commas: column 1 holds the country in quotes, which the factory
			// strips, and column 4 the info URL.
			String[] fields = lines[i + 1].split(",");
			assertEquals(i, rows.get(i).getRank());
			assertEquals(fields[1].substring(1, fields[1].length() - 1), rows.get(i).getCountry());
			assertEquals(fields[4], rows.get(i).getInfo_url());
		}
		assertEquals("France", rows.get(0).getCountry());
	}
}
