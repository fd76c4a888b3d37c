// Stand-in for the Places SDK's client (Play services), which these machines lack: it holds the key.
package com.google.android.libraries.places.api.net;

public final class PlacesClient {
    public final String apiKey;

    public PlacesClient(String apiKey) {
        this.apiKey = apiKey;
    }
}
