/*
 * Describes one country: its rank, name, info link, sort position and whether it is still in play.
 * It also loads the country's flag picture from the app's assets on first use. Instances order by
 * sort position, and toString returns the country name, which is the text shown and matched when
 * filtering.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class FlagData implements Comparable<FlagData> {

	private int rank;
	private String country;
	private String info_url;
	private Context context=null;
	private int sortOrder=-1;
	private Drawable flagImage=null;
	private boolean active=true;


	public FlagData(Context c){
		context=c;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getInfo_url() {
		return info_url;
	}

	public void setInfo_url(String info_url) {
		this.info_url = info_url;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Loads assets/60x60/<rank>.png on the first call and caches it, so rank 7 reads 60x60/7.png.
	 * On IOException it logs, returns null and tries again on the next call. Needs the
	 * constructor's context to be non-null.
	 */
	public Drawable getFlagImage(){
		if (flagImage==null){
			try {
				InputStream currentFlag=context.getAssets().open("60x60/" +  getRank() +".png");
				flagImage=BitmapDrawable.createFromStream(currentFlag, getRank() + ".png");
				currentFlag.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		
		return flagImage;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * The country name, which ArrayAdapter's filter matches what is typed against.
	 */
	@Override
	public String toString() {
		return country;
	}

	/**
	 * Subtracting gives ascending sort position, e.g. 2 against 5 gives -3; a position never set
	 * is -1.
	 */
	@Override
	public int compareTo(FlagData another) {
		return this.sortOrder-another.sortOrder;
	}
}
