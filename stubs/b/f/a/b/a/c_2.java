// Stand-in for the Google Mobile Ads native ad loader (AdLoader), kept under the names the code calls.
// No ad ever arrives, so its listener is never called.
package b.f.a.b.a;

import android.content.Context;

import b.f.a.b.k.a.Aba;

public class c_2 {
    public c_2(Context context, Aba builder) {
    }

    /** Loads an ad for the request: none ever arrives. */
    public void a(d_2 request) {
    }
}
