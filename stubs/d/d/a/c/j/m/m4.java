// Stand-in for Mobile Vision's native barcode detector (shrunk d.d.a.c.j.m.m4): decodes with ZXing.
package d.d.a.c.j.m;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;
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

import play.services.sdk.base.vision.barcode.TrackedBarcode;

public class m4 {
    final u2 options;

    public m4(Context context, u2 options) {
        this.options = options;
    }

    /** Barcodes found in the frame, keyed from 0. */
    public SparseArray<TrackedBarcode> a(Bitmap frame) {
        SparseArray<TrackedBarcode> found = new SparseArray<>();
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (options.d == Barcode.QR_CODE) hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        try {
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            Rect box = null;
            for (ResultPoint p : r.getResultPoints()) {
                if (p == null) continue;
                int x = (int) p.getX(), y = (int) p.getY();
                if (box == null) box = new Rect(x, y, x, y);
                else box.union(x, y);
            }
            found.put(0, new TrackedBarcode(r.getText(), box == null ? new Rect() : box));
        } catch (NotFoundException e) {
            // nothing readable in this frame
        }
        return found;
    }
}
