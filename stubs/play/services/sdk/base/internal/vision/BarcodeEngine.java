// Stand-in for Mobile Vision's native barcode detector under the alias play.services.sdk.base.internal.vision.BarcodeEngine.
package play.services.sdk.base.internal.vision;

import android.content.Context;

public class BarcodeEngine extends d.d.a.c.j.m.m4 {
    public BarcodeEngine(Context context, BarcodeEngineOptions options) {
        super(context, options);
        options.d = options.formats;
    }
}
