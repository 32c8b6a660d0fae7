/*
 * Runnable that hides the barcode activity's four corner marker images. It sets each one to GONE,
 * so they also give up their layout space. It only reads the activity's fields when run, so it
 * sees whatever views are assigned at that moment.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import br.com.ralratro.mobitsplaza.BarcodeActivity;

public class HideImagesRunnable implements Runnable {
    public final BarcodeActivity activity;

    public HideImagesRunnable(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each marker is null-checked on its own, so a marker that is not set is skipped without
        // stopping the others from being hidden.
        ImageView cornerMarker1 = activity.cornerMarker1;
        if (cornerMarker1 != null) {
            cornerMarker1.setVisibility(View.GONE);
        }
        ImageView cornerMarker2 = activity.cornerMarker2;
        if (cornerMarker2 != null) {
            cornerMarker2.setVisibility(View.GONE);
        }
        ImageView cornerMarker3 = activity.cornerMarker3;
        if (cornerMarker3 != null) {
            cornerMarker3.setVisibility(View.GONE);
        }
        ImageView cornerMarker4 = activity.cornerMarker4;
        if (cornerMarker4 != null) {
            cornerMarker4.setVisibility(View.GONE);
        }
    }
}
