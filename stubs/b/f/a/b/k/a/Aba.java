// Stand-in for the Google Mobile Ads native ad loader's builder (AdLoader.Builder), kept under the names
// the code calls. The loader it builds never gets an ad, so the listener is never told.
package b.f.a.b.k.a;

import android.os.RemoteException;

public class Aba {
    /** Sets the listener told when a native ad arrives. */
    public void a(mb listener) throws RemoteException {
    }

    /** Builds the loader. */
    public Aba pa() throws RemoteException {
        return this;
    }
}
