/*
 * Picasso callback that hides a store logo ImageView when its image cannot be loaded and does
 * nothing on success.
 */
package app.highlights;

import android.view.View;
import android.widget.ImageView;

import br.com.ralratro.mobitsplaza.ancar.DestaquesActivity;

import com.squareup.picasso.Callback;

public class LogoImageCallback implements Callback {

	public final ImageView image;

	public LogoImageCallback(DestaquesActivity activity, ImageView image) {

		this.image = image;

	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(Exception e) {

		// GONE removes the logo from layout, so no empty placeholder is left behind.
		image.setVisibility(View.GONE);

	}

}
