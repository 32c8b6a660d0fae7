package br.com.ralratro.mobitsplaza.barcode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mall scanner's camera preview: the same as the promotions one.
 */
public class CameraSourcePreview extends br.com.ralratro.easypromo.barcode.CameraSourcePreview {
    /**
     * Only passes the layout attributes on; all behaviour is the promotions preview's.
     */
    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
