/*
 * Shows a PromoNote from the launching intent. Picasso loads the image at nota.url over a black
 * placeholder, and the progress bar is hidden once loading succeeds or fails. The status area
 * covers three cases. An approved note shows the approved icon, colour and text with sent and
 * approval dates. A review date without approval shows the rejected icon and the lowercased reason
 * with sent and rejection dates. No review date shows only the sent date.
 */
package br.com.ralratro.easypromo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.promo.ui.AnalyticsActivity;
import app.promo.sdk.core.ResourceColors;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.model.PromoNote;
import app.util.AppUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;

public class NotaActivity extends AnalyticsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.nota_foto);

		final Toolbar toolbar = findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_nota);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent() != null) {

			// A missing extra leaves nota null, and the reads below would throw.
			final PromoNote nota = getIntent().getParcelableExtra("nota");

			final ImageView imageView = findViewById(ResourceIds.notaImageView);
			final RequestCreator request = com.squareup.picasso.Picasso.get().load(nota.url);
			request.placeholder(android.R.color.black);
			// Both callbacks hide the progress bar, so it does not stay up after a failed load.
			request.into(imageView, new Callback() {
				@Override
				public void onSuccess() {
					findViewById(ResourceIds.progressBar).setVisibility(View.GONE);
				}

				@Override
				public void onError(Exception e) {
					findViewById(ResourceIds.progressBar).setVisibility(View.GONE);
				}
			});

			final ImageView statusImageView = findViewById(ResourceIds.statusImageView);
			final TextView motivoTextView = findViewById(ResourceIds.motivoTextView);
			final TextView dataTextView = findViewById(ResourceIds.dataTextView);

			if (nota.approved) {

				statusImageView.setImageResource(ResourceDrawables.ico_aprovado);
				motivoTextView.setTextColor(getResources().getColor(ResourceColors.nota_aprovada));
				motivoTextView.setText(StringIds.ep_nota_aprovada);

				// Dates are nested: the approved-on text, formatted with reviewDate, is appended
				// to sentDate after " - ", and that combined string fills the sent-on format.
				dataTextView.setText(getString(StringIds.ep_enviada_em, nota.sentDate + " - " + getString(StringIds.ep_aprovada_em, nota.reviewDate)));

			} else if (nota.reviewDate != null) {

				// Not approved but reviewed counts as rejected, and reason must then be non-null
				// for toLowerCase.
				statusImageView.setImageResource(ResourceDrawables.ico_reprovado);
				motivoTextView.setTextColor(getResources().getColor(ResourceColors.nota_reprovada));
				motivoTextView.setText(nota.reason.toLowerCase(Locale.getDefault()));

				dataTextView.setText(getString(StringIds.ep_enviada_em, nota.sentDate + " - " + getString(StringIds.ep_reprovada_em, nota.reviewDate)));

			} else {
				// Pending review: the icon and reason text keep the layout's defaults.
				dataTextView.setText(getString(StringIds.ep_enviada_em, nota.sentDate));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) { //clicou no "voltar"

			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		//analytics

		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_nota));
	}
}
