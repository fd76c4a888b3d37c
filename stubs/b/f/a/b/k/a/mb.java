// Stand-in for the Google Mobile Ads wrapper of a native ad listener, kept under the name the code calls.
package b.f.a.b.k.a;

import b.f.a.b.a.b.j;

public class mb {
    public mb(j.b_2 listener) {
    }
}
