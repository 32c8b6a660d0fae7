// Stand-in for Mobile Vision's BarcodeDetector under the alias play.services.sdk.base.vision.barcode.BarcodeReader.
package play.services.sdk.base.vision.barcode;

import play.services.sdk.base.internal.vision.BarcodeEngine;
import play.services.sdk.base.vision.VisionDetector;

public class BarcodeReader extends d.d.a.c.s.c.b_2 {
    public BarcodeReader(BarcodeEngine engine, Object unused) {
        super(engine, unused);
    }

    public void setListener(VisionDetector.BarcodeDetectorListener listener) {
        a(listener);
    }

    public boolean isReady() {
        return a();
    }
}
