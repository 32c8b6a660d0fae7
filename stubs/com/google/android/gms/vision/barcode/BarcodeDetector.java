// Stand-in for Mobile Vision's BarcodeDetector (made by its Builder): decodes with ZXing.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class BarcodeDetector extends Detector<Barcode> {
    /** barcode formats (0 = all) */
    final int formats;

    BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** Barcodes found in the frame, keyed from 0. */
    @Override
    protected SparseArray<Barcode> detect(Bitmap frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Only the QR_CODE value narrows the search; any other format value, mixed flags included,
        // decodes every format.
        if (formats == Barcode.QR_CODE) hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        try {
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            Rect box = null;
            for (ResultPoint p : r.getResultPoints()) {
                if (p == null) continue;
                int x = (int) p.getX(), y = (int) p.getY();
                if (box == null) box = new Rect(x, y, x, y);
                else box.union(x, y);
            }
            // At most one barcode per frame, unlike the library; its box spans only ZXing's result
            // points.
            found.put(0, new Barcode(r.getText(), box == null ? new Rect() : box));
        } catch (NotFoundException e) {
            // nothing readable in this frame
        }
        return found;
    }

    public static class Builder {
        int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int format) {
            formats = format;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
