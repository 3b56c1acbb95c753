/*
 * Holds a check-box option's title, checked flag and click listener. The checked flag starts
 * false, and the title and listener stay null until set. It has only accessors and no behaviour of
 * its own.
 */
package com.galvavik.games.flagsoftheworld.optionsitems;

import android.view.View;

public class CheckBoxOption {
	
	private View.OnClickListener m_onClick;
	private String m_title;
	private boolean isChecked=false;

	public CheckBoxOption() {
		super();
	}

	public String get_title() {
		return m_title;
	}

	public void set_title(String _title) {
		this.m_title = _title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public View.OnClickListener getM_onClick() {
		return m_onClick;
	}

	public void setM_onClick(View.OnClickListener m_onClick) {
		this.m_onClick = m_onClick;
	}
}
