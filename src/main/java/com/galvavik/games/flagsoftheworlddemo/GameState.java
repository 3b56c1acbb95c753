package com.galvavik.games.flagsoftheworlddemo;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * State of one round of 20 flags: the score counters, the current flag's position, and the
 * positions already asked.
 */
public class GameState {
	protected ArrayList<FlagData> currentFlags;
	/**
	 * -1 means no flag has been picked yet.
	 */
	protected int currentFlagIndex = -1;
	protected int numberIncorrect = 0;
	protected int numberCorrect = 0;
	protected ArrayList<Integer> flagHistory = new ArrayList<Integer>();
	protected Context applicationContext = null;
	protected FlagDataFactory flagFactory = null;

	public GameState(Context c) throws IOException {
		this.applicationContext = c;
		flagFactory = new FlagDataFactory(c);
	}

	/**
	 * Serialise the current state of the game presently config includes the
	 * following format: score info: numbercorrect,numberincorrect,currentflag
	 * flag info: index,rank,isactive,sortorder
	 * 
	 * @return A String object containing all the information needed to restore
	 *         the game.
	 */
	public String getSerialisedState() {
		// Example output: "3,1,7,\n" (correct, wrong, current index), then one line per flag such
		// as "0,42,1,5\n" (position, rank, active 1 or 0, sort order).
		StringBuilder returnValue = new StringBuilder();

		returnValue.append(getNumberCorrect());
		returnValue.append(",");
		returnValue.append(getNumberIncorrect());
		returnValue.append(",");
		returnValue.append(getCurrentFlagIndex());
		returnValue.append(",");
		returnValue.append("\n");

		// Form string of all current flags
		for (int i = 0; i < currentFlags.size(); i++) {
			returnValue.append(i);
			returnValue.append(",");
			returnValue.append(((FlagData) this.currentFlags.toArray()[i]).getRank());
			returnValue.append(",");
			boolean active = ((FlagData) this.currentFlags.toArray()[i]).isActive();
			returnValue.append((active ? "1" : "0"));
			returnValue.append(",");
			returnValue.append(((FlagData) this.currentFlags.toArray()[i]).getSortOrder());
			returnValue.append("\n");
		}

		return returnValue.toString();
	}

	/**
	 * Sets the state of the game from a serialised string object
	 * 
	 * @param stateInfo
	 *            The state to restore the game to.
	 */
	public void setSerialisedState(String stateInfo) {
		// Expects the header line plus at least 20 flag lines. A shorter string makes the loop
		// index past the end of the array.
		String[] configuration = stateInfo.split("\n");
		String[] scoreConfig = configuration[0].split(",");

		this.setNumberCorrect(Integer.parseInt(scoreConfig[0]));
		this.setNumberIncorrect(Integer.parseInt(scoreConfig[1]));
		currentFlags = new ArrayList<FlagData>();
		flagHistory = new ArrayList<Integer>();

		for (int i = 0; i < 20; i++) {
			String[] flagConfig = configuration[i+1].split(",");
			// Only fields 1 to 3 are read. The saved rank picks the row from the factory, and the
			// position in field 0 is ignored.
			int currentFlagRank = Integer.parseInt(flagConfig[1]);
			boolean isActive = flagConfig[2].equals("1");
			// Set active status of flags
			FlagData flag = (FlagData) flagFactory.getflagRows().toArray()[currentFlagRank];
			flag.setRank (currentFlagRank);
			flag.setActive(isActive);
			int sortOrder = Integer.parseInt(flagConfig[3]);
			flag.setSortOrder(sortOrder);
			// Build up current Flags
			this.currentFlags.add(flag);
			//Add to flag history for inactive flags
			if(!isActive){
				// i is the line position. It matches a position in currentFlags only if the sort
				// below puts the flags back in the saved order.
				this.flagHistory.add(i);	
			}
		}
		//Sort the restored flags
		Collections.sort(currentFlags);
		
		//reset the current index for the game
		setCurrentFlagIndex(Integer.parseInt(scoreConfig[2]));
	}

	/**
	 * Loads random flags, sorts them and picks the first flag
	 */
	public void newGame() {
		// Load csv file and assign random order
		try {
			// The count 20 must agree with the bound in nextFlag, in setSerialisedState and in
			// flagsLeft.
			currentFlags = this.flagFactory.GetRandomFlags(20);
			Collections.sort(currentFlags);
		} catch (Exception ex) {

		}
		flagHistory = new ArrayList<Integer>();
		nextFlag(true);
	}

	/**
	 * Logic for selecting new flag, checks flagHistory object for
	 * eligiblity
	 */
	public void nextFlag(boolean isFirst) {
		// The flag just played is recorded so it is never picked again.
		if (!isFirst) {
			flagHistory.add(currentFlagIndex);
		}
		// Reassign candidate flag
		currentFlagIndex = -1;
		// Picks random positions from 0 to 19 until it finds one not in the history. If all 20 are
		// in the history, this loop never ends, so callers must stop before then.
		while (currentFlagIndex == -1) {
			int newRandom = new Random().nextInt(20);
			if (!flagHistory.contains(newRandom)) {
				currentFlagIndex = newRandom;
			}
		}

	}

	/**
	 * Gets the current flag to be displayed.
	 * 
	 * @return The data for the current flag
	 */
	public FlagData getCurrentFlag() {
		return (FlagData) this.currentFlags.toArray()[currentFlagIndex];
	}

	public boolean checkUserAnswer(int listIndex) {
		boolean returnValue = false;
	
		// listIndex is a position in currentFlags. A right answer marks the flag inactive, so it
		// is saved as 0 and goes back into the history on restore.
		if (listIndex == currentFlagIndex) {
			this.numberCorrect++;
			((FlagData) this.currentFlags.toArray()[currentFlagIndex]).setActive(false);
			returnValue = true;
		} else {
			this.numberIncorrect++;
		}

		return returnValue;
	}

	/**
	 * Number of flags remaining after the current one
	 */
	public int flagsLeft() {
		// For example, 5 flags in the history leaves 20 - 5 - 1 = 14 after the current one.
		return 20 - flagHistory.size() - 1;
	}

	public int getCurrentFlagIndex() {
		return currentFlagIndex;
	}

	public void setCurrentFlagIndex(int currentFlagIndex) {
		this.currentFlagIndex = currentFlagIndex;
	}

	public int getNumberIncorrect() {
		return numberIncorrect;
	}

	public void setNumberIncorrect(int numberIncorrect) {
		this.numberIncorrect = numberIncorrect;
	}

	public int getNumberCorrect() {
		return numberCorrect;
	}

	public void setNumberCorrect(int numberCorrect) {
		this.numberCorrect = numberCorrect;
	}

	public ArrayList<Integer> getFlagHistory() {
		return flagHistory;
	}

	public void setFlagHistory(ArrayList<Integer> flagHistory) {
		this.flagHistory = flagHistory;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public FlagDataFactory getFlagFactory() {
		return flagFactory;
	}

	public void setFlagFactory(FlagDataFactory flagFactory) {
		this.flagFactory = flagFactory;
	}

	public ArrayList<FlagData> getCurrentFlags() {
		return currentFlags;
	}

	public void setCurrentFlags(ArrayList<FlagData> currentFlags) {
		this.currentFlags = currentFlags;
	}

}
