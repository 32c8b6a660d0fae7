// Stand-in for Mobile Vision's BarcodeDetector under its shrunk name (d.d.a.c.s.c.b_2).
package d.d.a.c.s.c;

import android.graphics.Bitmap;
import android.util.SparseArray;

import d.d.a.c.j.m.m4;

public class b_2 extends d.d.a.c.s.a_2 {
    final m4 engine;

    public b_2(m4 engine, Object unused) {
        this.engine = engine;
    }

    @Override
    protected SparseArray detect(Bitmap frame) {
        return engine.a(frame);
    }
}
