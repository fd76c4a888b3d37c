// Stand-in for the Google Mobile Ads native ad (UnifiedNativeAd), kept under the names the code calls.
// No native ad ever arrives here.
package b.f.a.b.a.b;

public class j {
    /** Told when a native ad has loaded. */
    public interface b_2 {
        void a(j unifiedNativeAd);
    }
}
