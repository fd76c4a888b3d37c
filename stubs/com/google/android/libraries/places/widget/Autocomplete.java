// Stand-in for the Places SDK's Autocomplete (Play services), which these machines lack: reads the
// place, or the error status, back out of the autocomplete result intent.
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {
    public static final String EXTRA_PLACE = "place";
    public static final String EXTRA_STATUS = "status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }
}
