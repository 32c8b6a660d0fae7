package app.offers.list;

import android.view.View;

import d.e.a.e_2;

/**
 * Image callback that hides the gallery cell's spinner whether the photo loads or fails.
 */
public class HideOnLoadCallback implements e_2 {

    public final GalleryAdapter.GalleryHolder holder;

    public HideOnLoadCallback(GalleryAdapter galleryAdapter, GalleryAdapter.GalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(Exception e) {
        holder.progressBar.setVisibility(View.GONE);
    }

}
