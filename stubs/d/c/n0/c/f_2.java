// Stand-in for Facebook's ShareLinkContent under its shrunk name (d.c.n0.c.f_2); b_2 = its Builder (a = content URL).
package d.c.n0.c;

import android.net.Uri;

public class f_2 {
    public f_2(b_2 builder, Object unused) {
    }

    public static class b_2 {
        public Uri a;
    }
}
