// Stand-in for the vision sample's CameraSource (camera device): opens no camera; while started, frame(bitmap) feeds the detector.
package promo.sdk.common.core.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.google.android.gms.vision.barcode.BarcodeDetector;

public class CameraSource {
    public Context context;
    public int facing;
    public int previewWidth;
    public int previewHeight;
    public float requestedFps;
    public String focusMode;
    public String flashMode;
    public FrameProcessor processor;
    boolean running;

    public CameraSource(Object unused) {
    }

    public class FrameProcessor {
        public final BarcodeDetector detector;

        public FrameProcessor(BarcodeDetector detector) {
            this.detector = detector;
        }
    }

    public static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return -1;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        stop();
    }

    /** A camera frame. */
    public void frame(Bitmap bitmap) {
        if (running && processor != null) processor.detector.receiveFrame(bitmap);
    }
}
