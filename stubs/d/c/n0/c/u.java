// Stand-in for Facebook's SharePhoto under its shrunk name (d.c.n0.c.u); b_2 = its Builder (b = bitmap).
package d.c.n0.c;

import android.graphics.Bitmap;

public class u {
    public final Bitmap bitmap;

    u(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class b_2 {
        public Bitmap b;

        /** build */
        public u a() {
            return new u(b);
        }

        /** readFrom */
        public b_2 a(u photo) {
            b = photo.bitmap;
            return this;
        }
    }
}
