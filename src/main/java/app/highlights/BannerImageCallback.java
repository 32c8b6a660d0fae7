/*
 * Picasso callback that hides a banner ImageView when its image fails to load; a successful load
 * leaves the view as it is.
 */
package app.highlights;

import android.view.View;
import android.widget.ImageView;

import br.com.ralratro.mobitsplaza.ancar.DestaquesActivity;

import com.squareup.picasso.Callback;

public class BannerImageCallback implements Callback {

	public final ImageView image;

	public BannerImageCallback(DestaquesActivity activity, ImageView image) {

		this.image = image;

	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(Exception e) {

		// GONE rather than INVISIBLE, so the failed banner also gives up its layout space.
		image.setVisibility(View.GONE);

	}

}
