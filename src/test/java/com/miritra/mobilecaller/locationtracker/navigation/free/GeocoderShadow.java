package com.miritra.mobilecaller.locationtracker.navigation.free;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Geocoder for tests: Robolectric's own shadow answers only the listener forms, while the app calls the
 * blocking ones. Places are looked up by name, and back by their exact point.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {
    public static final Map<String, Address> places = new HashMap<>();

    /**
     * Names are stored in lower case, so lookups ignore case, and a repeated name replaces the
     * earlier place.
     */
    public static void place(String name, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.put(name.toLowerCase(Locale.US), address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        // The name is also trimmed. An unknown name gives an empty list, never null, and
        // maxResults is not used.
        Address address = places.get(name.trim().toLowerCase(Locale.US));
        if (address != null) {
            found.add(address);
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : places.values()) {
            // Exact double comparison: only the very coordinates given to place() match.
            if (address.getLatitude() == latitude && address.getLongitude() == longitude) {
                found.add(address);
            }
        }
        return found;
    }
}
