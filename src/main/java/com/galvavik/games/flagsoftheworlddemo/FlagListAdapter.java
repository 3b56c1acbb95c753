/*
 * Adapts a list of FlagData to list rows. The ArrayAdapter base holds the items and does the
 * filtering, and getView only binds each row's image and text.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Each row shows a flag image and a country name. Reads each row through getItem, so a filtered
 * list shows its own rows.
 */
public class FlagListAdapter extends ArrayAdapter<FlagData> {
	private ArrayList<FlagData> m_items;
	private Context applicationContext;

	public FlagListAdapter(Context context,
			int textViewResourceId, ArrayList<FlagData> items) {
		super(context, textViewResourceId, items);
		this.m_items = items;
		this.applicationContext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnValue = convertView;
		// Reuses the recycled row when the list passes one and inflates a new flaglistrow only
		// when it is null.
		if (returnValue == null) {
			LayoutInflater vi = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			returnValue = vi.inflate(R.layout.flaglistrow, null);
		}

		ImageView flagImage=(ImageView) returnValue.findViewById(R.id.CountryFlag);
		TextView countryName=(TextView) returnValue.findViewById(R.id.CountryName);

		// A row missing either view is returned unfilled instead of throwing.
		if (flagImage != null && countryName!= null) {
			flagImage.setImageDrawable(getItem(position).getFlagImage());
			countryName.setText(getItem(position).getCountry());

		}
		
		return returnValue;
	}
}
