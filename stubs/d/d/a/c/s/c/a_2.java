// Stand-in for Mobile Vision's Barcode under its shrunk name (d.d.a.c.s.c.a_2): e = rawValue, b() = getBoundingBox.
package d.d.a.c.s.c;

import android.graphics.Rect;

public abstract class a_2 extends com.google.android.gms.vision.barcode.Barcode {
    /** rawValue */
    public String e;
    public Rect box;

    /** getBoundingBox */
    public Rect b() {
        return box;
    }
}
