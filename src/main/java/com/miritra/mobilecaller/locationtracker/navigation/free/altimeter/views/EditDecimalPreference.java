/*
 * An EditTextPreference that pins its default style resource to the Material dialog
 * EditTextPreference style in every constructor. getText is overridden only to return the parent's
 * stored value.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.util.AttributeSet;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import androidx.preference.EditTextPreference;

public class EditDecimalPreference extends EditTextPreference {


    public EditDecimalPreference(Context context) {
        // Without attributes, both the theme attribute editTextPreferenceStyle and the fixed style
        // resource supply defaults.
        super(context, null, R.attr.editTextPreferenceStyle, R.style.Preference_DialogPreference_EditTextPreference_Material);
    }

    public EditDecimalPreference(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextPreferenceStyle, R.style.Preference_DialogPreference_EditTextPreference_Material);
    }

    public EditDecimalPreference(Context context, AttributeSet attrs, int defStyle) {
        // A caller-supplied defStyle replaces the theme attribute, but the Material style resource
        // is still used as the fallback.
        super(context, attrs, defStyle, R.style.Preference_DialogPreference_EditTextPreference_Material);
    }



    /**
     * Returns the stored text as it stands, bypassing any summary formatting the parent would apply.
     */
    @Override
    public String getText() {
		return super.getText();
    }
}
