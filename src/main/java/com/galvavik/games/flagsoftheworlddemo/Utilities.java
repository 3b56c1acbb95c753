/*
 * Shows the given text to the user as a brief toast popup in the supplied context.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.content.Context;
import android.widget.Toast;

public class Utilities {
	public static void ShowMessage(Context c, String message) {
		// The duration is fixed at the short setting, so callers cannot choose it.
		Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
	}
}
