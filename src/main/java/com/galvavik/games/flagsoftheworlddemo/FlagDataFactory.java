/*
 * Builds the full list of FlagData from countries.csv in the assets and loads the shared
 * blank-flag picture, then hands out random subsets of that list. The subsets hold the same
 * FlagData objects as the full list, so sort orders set while picking a subset show in the full
 * list too.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FlagDataFactory {
	
	protected ArrayList<FlagData> m_flagRows=null;
	protected Drawable emptyFlagLogo=null;
	protected AssetManager m_assets;
	
	public ArrayList<FlagData> getflagRows(){
		return this.m_flagRows;
	}
	
	public FlagDataFactory(Context c) throws IOException {
		super();
		m_flagRows=new ArrayList<FlagData>();
		m_assets= c.getAssets();

		try {
			// The first line is a header and is skipped. Each data row needs at least five
			// comma-separated fields, and rank i - 1 makes the first data row rank 0, matching
			// asset 0.png.
			String[] countryRows=IOOperations.readTextFile(c, "countries.csv").split("\n");
			for(int i=1;i<countryRows.length;i++){
				String [] currentRow =countryRows[i].split(",");
				FlagData currentRowObj=new FlagData(c);
				currentRowObj.setRank(i - 1);
				// Quote marks become '\0', which trim strips from both ends, so "France" with
				// quotes becomes France.
				currentRowObj.setCountry(currentRow[1].replace('"', '\0').trim());
				currentRowObj.setInfo_url(currentRow[4]);
				
				m_flagRows.add(currentRowObj);
			}
			
			InputStream emptyFlag = m_assets.open("60x60/empty_flag.png");
			Drawable emptyFlagImage = BitmapDrawable.createFromStream(emptyFlag, "empty_flag.png");
			emptyFlag.close();
			setEmptyFlagLogo(emptyFlagImage);
		} catch (IOException e) {
			throw e;
		}
	}

	public Drawable getEmptyFlagLogo() {
		return emptyFlagLogo;
	}

	public void setEmptyFlagLogo(Drawable emptyFlagLogo) {
		this.emptyFlagLogo = emptyFlagLogo;
	}
	
	/**
	 * Draws from the first 30 rows until 20 distinct ones are picked, so the list needs at least
	 * 30 rows. Each pick's sort order is its pick position, so the sort leaves the result in draw
	 * order.
	 */
	public ArrayList<FlagData> GetRandomFlags(int numberOfFlags) throws IOException{
		ArrayList<FlagData> returnValue=new ArrayList<FlagData>();
		int count=0;
		while(count < 20){//magic number controls how many flags we have
			int nextRowIndex=new Random().nextInt(30);
			FlagData dataItem = m_flagRows.toArray(new FlagData[0])[nextRowIndex];
			
			if(!returnValue.contains(dataItem)){
				dataItem.setSortOrder(count++);
				returnValue.add(dataItem);
			}
		}
		
		Collections.sort(returnValue);
		
		return returnValue;
	}
}
