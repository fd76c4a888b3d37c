package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.util.AttributeSet;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import net.xpece.android.support.preference.EditTextPreference;

public class EditDecimalPreference extends EditTextPreference {


    public EditDecimalPreference(Context context) {
        super(context, null, R.attr.editTextPreferenceStyle, R.style.Preference_Material_DialogPreference_EditTextPreference);
    }

    public EditDecimalPreference(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextPreferenceStyle, R.style.Preference_Material_DialogPreference_EditTextPreference);
    }

    public EditDecimalPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.style.Preference_Material_DialogPreference_EditTextPreference);
    }



    /**
     * Returns the field W as it stands, bypassing any summary formatting the parent would apply.
     */
    @Override
    public String V() {
		return W;
    }
}
