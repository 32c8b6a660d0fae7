// Stand-in for the vision sample's CameraSource as the mall scanner names it (DetectorProcessor = FrameProcessor).
package app.common.base.mall.barcode;

import d.d.a.c.s.c.b_2;

public class CameraSource extends promo.sdk.common.core.camera.CameraSource {
    public CameraSource(Object unused) {
        super(unused);
    }

    public class DetectorProcessor extends FrameProcessor {
        public DetectorProcessor(b_2 detector) {
            super(detector);
        }
    }
}
