/*
 * Shows offer photos from a list of relative URL strings, with one row per string and the position
 * used as the item id. getView reuses a GalleryHolder kept in the view tag and resolves each path
 * against ApiRequest.getBaseUrl(). It then hands the load to Picasso with a HideOnLoadCallback,
 * which hides the row's progress bar when the request ends.
 */
package app.offers.list;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class GalleryAdapter extends SelectableBaseAdapter {

    public ArrayList<String> photoUrls;
    public LayoutInflater inflater;

    public GalleryAdapter(Context context, ArrayList<String> photoUrls) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (GalleryHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.galeria_fotos_oferta_celula, null);
            holder = new GalleryHolder(convertView);

            convertView.setTag(holder);
        }

        String photoUrl = photoUrls.get(position);

        // A null or empty path skips loading and hides the progress bar right away, so the row
        // does not keep spinning for a picture that will never be requested.
        if (! TextUtils.isEmpty(photoUrl)) {
            holder.photo.clearAnimation();
            Picasso imageLoader = Picasso.get();
            Uri uri = Uri.parse(ApiRequest.getBaseUrl() + photoUrl);
            RequestCreator r = imageLoader.load(uri);
            // The transparent placeholder blanks the reused image view while the new request runs.
            r.placeholder(android.R.color.transparent);
            r.into(holder.photo, new HideOnLoadCallback(this, holder));
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Pairs a photo view with its progress bar; HideOnLoadCallback keeps a reference to one of
     * these holders.
     */
    public class GalleryHolder {
        public ImageView photo;
        public ProgressBar progressBar;

        public GalleryHolder(View view) {
            photo = view.findViewById(IdRes.oferta_galeria_foto);
            progressBar = view.findViewById(IdRes.oferta_galeria_foto_progress);
        }
    }
}
