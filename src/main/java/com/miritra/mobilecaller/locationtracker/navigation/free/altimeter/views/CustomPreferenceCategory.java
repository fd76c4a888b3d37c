/*
 * A PreferenceCategory subclass whose constructors and onBindViewHolder pass straight through to
 * the parent, so it behaves like a plain category.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

public class CustomPreferenceCategory extends PreferenceCategory {

	public CustomPreferenceCategory(Context context) {
		// The one-argument form passes a null AttributeSet, the same as building the category with
		// no XML attributes.
		super(context, null);
	}
	
	public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
    @Override
    	public void onBindViewHolder(final PreferenceViewHolder holder) {
    	    super.onBindViewHolder(holder);
    	}
    
}
