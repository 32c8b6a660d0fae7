/*
 * Picasso callback for a highlight ImageView: the view stays as it is on success and is removed
 * from view when loading fails.
 */
package app.highlights;

import android.view.View;
import android.widget.ImageView;

import br.com.ralratro.mobitsplaza.ancar.DestaquesActivity;

import com.squareup.picasso.Callback;

public class HighlightImageCallback implements Callback {

	public final ImageView image;

	public HighlightImageCallback(DestaquesActivity activity, ImageView image) {

		this.image = image;

	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(Exception e) {

		// GONE frees the image's layout space, so the surrounding row closes up around it.
		image.setVisibility(View.GONE);

	}

}
