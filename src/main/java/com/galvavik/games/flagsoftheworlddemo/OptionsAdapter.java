/*
 * Binds each CheckBoxOption in the list to a checkbox row, taking the checked state, title and
 * click listener from the option at that position. A row is inflated from checkboxrow only when no
 * recycled view is passed in.
 */
package com.galvavik.games.flagsoftheworlddemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.galvavik.games.flagsoftheworld.optionsitems.CheckBoxOption;

import java.util.ArrayList;

public class OptionsAdapter extends ArrayAdapter<CheckBoxOption> {

    private ArrayList<CheckBoxOption> m_items;
    private Context applicationContext;
    
	public OptionsAdapter(Context context, int textViewResourceId, ArrayList<CheckBoxOption> items) {
        super(context, textViewResourceId, items);
        this.m_items = items;
        this.applicationContext = context;
	}
	// Sets the layout for each view in the  adapter
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row still shows another option's values, so all three fields are set on every
        // bind, not only when the row is inflated.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.checkboxrow, null);
        }
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkboxoption);
        if (checkBox != null) {
        		checkBox.setChecked(this.m_items.get(position).isChecked());
        		checkBox.setText(this.m_items.get(position).get_title());
        		checkBox.setOnClickListener(this.m_items.get(position).getM_onClick());
         }

        return v;
	}
}
