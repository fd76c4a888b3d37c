// Stand-in for the Google Maps SDK (Play services), which these machines lack: called members only.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Unlike the real factory, needs no initialized map.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
