// Stand-in for Google Play services' API handle (play-services-base): names an API a client adds.
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
