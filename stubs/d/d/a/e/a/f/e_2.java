// Stand-in for the YouTube player's embedded-player interface under its shrunk name (d.d.a.e.a.f.e_2); a_2.a_3 = its proxy.
package d.d.a.e.a.f;

import android.os.RemoteException;

public interface e_2 {
    abstract class a_2 implements e_2 {
        public static class a_3 extends a_2 {
            /** cueVideo: nothing plays */
            public void a(String videoId, int startMillis) throws RemoteException {
            }
        }
    }
}
