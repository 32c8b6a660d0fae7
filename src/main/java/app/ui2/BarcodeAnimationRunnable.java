/*
 * Positions four corner marker images on the bounding box held in the BarcodeActivity's bound
 * fields, shows each marker and brings it to the front. The bounds are read each time run
 * executes, and any marker the activity has not set is skipped, so the others still appear. It
 * changes views, so it has to run on the UI thread.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import br.com.ralratro.mobitsplaza.BarcodeActivity;

public class BarcodeAnimationRunnable implements Runnable {
    public final BarcodeActivity activity;

    public BarcodeAnimationRunnable(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Marker 1 goes top-left at (boundLeft, boundTop), marker 2 top-right, marker 3
        // bottom-left and marker 4 bottom-right. For example, bounds left 10, top 20, right 110
        // and bottom 80 place marker 4 at x=110, y=80.
        ImageView cornerMarker1 = activity.cornerMarker1;
        if (cornerMarker1 != null) {
            cornerMarker1.setX(activity.boundLeft);
            activity.cornerMarker1.setY(activity.boundTop);
            activity.cornerMarker1.setVisibility(View.VISIBLE);
            activity.cornerMarker1.bringToFront();
        }
        ImageView cornerMarker2 = activity.cornerMarker2;
        if (cornerMarker2 != null) {
            cornerMarker2.setX(activity.boundRight);
            activity.cornerMarker2.setY(activity.boundTop);
            activity.cornerMarker2.setVisibility(View.VISIBLE);
            activity.cornerMarker2.bringToFront();
        }
        ImageView cornerMarker3 = activity.cornerMarker3;
        if (cornerMarker3 != null) {
            cornerMarker3.setX(activity.boundLeft);
            activity.cornerMarker3.setY(activity.boundBottom);
            activity.cornerMarker3.setVisibility(View.VISIBLE);
            activity.cornerMarker3.bringToFront();
        }
        ImageView cornerMarker4 = activity.cornerMarker4;
        if (cornerMarker4 != null) {
            cornerMarker4.setX(activity.boundRight);
            activity.cornerMarker4.setY(activity.boundBottom);
            activity.cornerMarker4.setVisibility(View.VISIBLE);
            activity.cornerMarker4.bringToFront();
        }
    }
}
