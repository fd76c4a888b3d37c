// Stand-in for the Google Mobile Ads request (AdRequest and its Builder), kept under the names the code
// calls. It carries nothing: no ad is ever fetched.
package b.f.a.b.a;

public class d_2 {
    /** The request as handed to the ad's delegate. */
    public final d_2 a = this;

    public static class a_2 {
        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }
}
