package com.galvavik.games.flagsoftheworlddemo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOOperations {
	/**
	 * Reads countries.csv from the assets directory.
	 * 
	 * @param c
	 *            The context object
	 * @param fileURI
	 *            Not used; countries.csv is always read.
	 * @return The string contents of the file
	 */
	public static String readTextFile(Context c, String fileURI)
			throws IOException {

		/* Create a new ByteArrayOutputStream */
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream dataInputStream;

		// Always opens countries.csv from assets, whatever fileURI says.
		dataInputStream = c.getAssets().open("countries.csv");

		/* Create a buffer */
		byte[] fileBytes = new byte[1024 * 512];

		try {
			int bytesRead;
			while ((bytesRead = dataInputStream.read(fileBytes)) != -1) {
				outputStream.write(fileBytes, 0, bytesRead);
			}
			// Decodes the bytes with the platform's default charset.
			String returnValue = outputStream.toString();
			outputStream.close();
			dataInputStream.close();
			return returnValue;
		} catch (IOException e) {
			throw e;
		}
	}
}
