/*
 * Orders flags by country name with String.compareTo, so the comparison is case-sensitive and a
 * null name throws.
 */
package com.galvavik.games.flagsoftheworlddemo;

import java.util.Comparator;

public class FlagDataCountryNameComparator implements Comparator<FlagData> {

	@Override
	public int compare(FlagData flag1, FlagData flag2) {
		return flag1.getCountry().compareTo(flag2.getCountry());
	}

}
