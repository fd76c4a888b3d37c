// Stand-in for the Google Mobile Ads client singletons, kept under the names the code calls: its broker
// makes the native ad loader's builder.
package b.f.a.b.k.a;

import android.content.Context;

public class tba {
    /** The singleton. */
    public static final tba j = new tba();
    /** Its broker. */
    public final tba b_4 = this;

    /** Makes the builder of a native ad loader for the ad unit. */
    public Aba a(Context context, String adUnitId, fe adapterCreator) {
        return new Aba();
    }
}
