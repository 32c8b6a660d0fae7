/*
 * Frame layout that keeps the camera source between start and release. start records the source,
 * starts it, then passes its preview size and facing to the overlay. stop and release do nothing
 * when no source is held.
 */
package br.com.ralratro.easypromo.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

import promo.sdk.common.core.camera.CameraSource;

/**
 * Camera preview of the scanners: starts and stops the camera source and gives the overlay the
 * preview size.
 */
public class CameraSourcePreview extends FrameLayout {
    public CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        this.cameraSource = cameraSource;
        cameraSource.start();
        // The preview size is read only after start has run.
        overlay.setPreviewSize(cameraSource.previewWidth, cameraSource.previewHeight, cameraSource.facing);
    }

    public void stop() {
        if (cameraSource != null) cameraSource.stop();
    }

    public void release() {
        if (cameraSource != null) cameraSource.release();
        cameraSource = null;
    }
}
