// Stand-in for the Google Mobile Ads mediation adapter creator, kept under the name the code calls.
package b.f.a.b.k.a;

public class fe {
}
