// Stand-in for Mobile Vision's Detector under its shrunk name (d.d.a.c.s.a_2); b_2 = Processor, a_3 = Detections.
package d.d.a.c.s;

import android.graphics.Bitmap;
import android.util.SparseArray;

public abstract class a_2 {
    public interface b_2 {
        /** receiveDetections */
        void a(a_3 detections);

        /** release */
        void i();
    }

    public static class a_3 {
        /** detectedItems */
        public final SparseArray a;

        public a_3(SparseArray items) {
            a = items;
        }
    }

    b_2 processor;

    /** setProcessor */
    public void a(b_2 processor) {
        this.processor = processor;
    }

    /** isOperational */
    public boolean a() {
        return true;
    }

    protected abstract SparseArray detect(Bitmap frame);

    /** Detects in a frame handed by the camera and passes the result to the processor. */
    public void receiveFrame(Bitmap frame) {
        SparseArray items = detect(frame);
        if (processor != null) processor.a(new a_3(items));
    }
}
