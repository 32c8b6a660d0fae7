// Stand-in for Mobile Vision's Detector under the alias play.services.sdk.base.vision.VisionDetector.
package play.services.sdk.base.vision;

import android.util.SparseArray;

import play.services.sdk.base.vision.barcode.TrackedBarcode;

public abstract class VisionDetector extends d.d.a.c.s.a_2 {
    public interface BarcodeDetectorListener extends b_2 {
        void onDetections(DetectionResults detections);

        void release();

        default void a(a_3 detections) {
            onDetections(new DetectionResults(detections.a));
        }

        default void i() {
            release();
        }
    }

    public static class DetectionResults extends a_3 {
        public final SparseArray<TrackedBarcode> detectedItems;

        public DetectionResults(SparseArray items) {
            super(items);
            detectedItems = items;
        }
    }
}
