// Stand-in for the vision sample's CameraSource as the mall scanner names it (DetectorProcessor = FrameProcessor).
package app.common.base.mall.barcode;

import com.google.android.gms.vision.barcode.BarcodeDetector;

public class CameraSource extends promo.sdk.common.core.camera.CameraSource {
    public CameraSource(Object unused) {
        super(unused);
    }

    public class DetectorProcessor extends FrameProcessor {
        public DetectorProcessor(BarcodeDetector detector) {
            super(detector);
        }
    }
}
