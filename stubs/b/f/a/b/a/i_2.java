// Stand-in for the Google Mobile Ads interstitial (InterstitialAd), kept under the names the code calls.
// No ad ever loads: a() answers false, so every ad gate opens its screen at once.
package b.f.a.b.a;

import android.content.Context;

public class i_2 {
    /** The ad's delegate: loads and shows. */
    public final Delegate a_5 = new Delegate();
    private String adUnitId;
    private b_2 listener;

    public i_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener told of the ad's events. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad has loaded: never, here. */
    public boolean a() {
        return false;
    }

    public static class Delegate {
        /** Loads an ad for the request: none ever arrives. */
        public void a(d_2 request) {
        }

        /** Shows the loaded ad: there is none. */
        public void c() {
        }
    }
}
