// Stand-in for Mobile Vision's Detector; Processor and Detections as in the library.
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.util.SparseArray;

public abstract class Detector<T> {
    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> items) {
            detectedItems = items;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public boolean isOperational() {
        // Always true; the real detector may not be ready yet.
        return true;
    }

    protected abstract SparseArray<T> detect(Bitmap frame);

    /** Detects in a frame handed by the camera and passes the result to the processor. */
    public void receiveFrame(Bitmap frame) {
        SparseArray<T> items = detect(frame);
        if (processor != null) processor.receiveDetections(new Detections<>(items));
    }
}
