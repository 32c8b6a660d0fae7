/*
 * Picasso callback for GalleryAdapter rows that hides the holder's progress bar once a photo
 * request finishes, on success and on failure alike, so the spinner stops when the request ends.
 */
package app.offers.list;

import android.view.View;

import com.squareup.picasso.Callback;

public class HideOnLoadCallback implements Callback {

    public final GalleryAdapter.GalleryHolder holder;

    public HideOnLoadCallback(GalleryAdapter galleryAdapter, GalleryAdapter.GalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        holder.progressBar.setVisibility(View.GONE);
    }

}
