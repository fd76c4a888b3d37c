// Stand-in for the Google Mobile Ads InitializationStatus, kept under the name the code calls. It lists
// no adapters: there are none here.
package b.f.a.b.a.e;

public class b_2 {
}
