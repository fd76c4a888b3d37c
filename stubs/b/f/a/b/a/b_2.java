// Stand-in for the Google Mobile Ads listener (AdListener), kept under the name the code calls. No ad
// ever loads here, so no callback is ever made.
package b.f.a.b.a;

public class b_2 {
    /** The ad was closed. */
    public void a() {
    }
}
