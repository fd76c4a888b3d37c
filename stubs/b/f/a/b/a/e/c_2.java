// Stand-in for the Google Mobile Ads OnInitializationCompleteListener, kept under the name the code calls.
package b.f.a.b.a.e;

public interface c_2 {
    /** Initialisation has completed. */
    void a(b_2 status);
}
