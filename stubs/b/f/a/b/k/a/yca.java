// Stand-in for the Google Mobile Ads initialisation (MobileAds.initialize), kept under the name the code
// calls. There are no mediation adapters here: initialisation completes at once with none.
package b.f.a.b.k.a;

import android.content.Context;

import b.f.a.b.a.e.b_2;
import b.f.a.b.a.e.c_2;

public class yca {
    private static final yca instance = new yca();

    /** The single instance. */
    public static yca a() {
        return instance;
    }

    /** Initialises the ads library and tells the listener it is done. */
    public void a(Context context, String appId, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
