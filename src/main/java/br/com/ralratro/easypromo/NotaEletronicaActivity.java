/*
 * Shows a PromoNote from the launching intent by loading its url into a WebView. The status area
 * above it uses the same approved, rejected or pending logic as NotaActivity. The WebView runs
 * with JavaScript, DOM storage, file access and automatic windows enabled, through
 * InvoiceWebViewClient and InvoiceChromeClient, which receive this activity. Cookies are cleared
 * before the first load, and the refresh menu item reloads nota.url.
 */
package br.com.ralratro.easypromo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.InvoiceChromeClient;
import app.promo.ui.InvoiceWebViewClient;
import app.promo.ui.MenuIds;
import app.promo.sdk.core.ResourceColors;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.model.PromoNote;
import app.util.AppUtils;

import java.util.Locale;

public class NotaEletronicaActivity extends AnalyticsActivity {

	public WebView webView;
	/**
	 * Kept as a field because the refresh action reloads its url.
	 */
	public PromoNote nota;

	// Element for the progress bar
	public ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.nota_eletronica);

		final Toolbar toolbar = findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_nota);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		progressBar = findViewById(ResourceIds.progressBar);
		// Range 0 to 100, the scale WebChromeClient uses for page load progress.
		progressBar.setMax(100);

		webView = findViewById(ResourceIds.webview);

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);

		webView.setWebViewClient(new InvoiceWebViewClient(this));
		webView.setWebChromeClient(new InvoiceChromeClient(this));

		//limpa cookies
		CookieManager.getInstance().removeAllCookies(null);
		// Removal is requested and flushed before loadUrl below runs.
		CookieManager.getInstance().flush();

		if (getIntent() != null) {

			nota = getIntent().getParcelableExtra("nota");
			// A missing extra leaves nota null, and this call throws.
			webView.loadUrl(nota.url);


			final ImageView statusImageView = findViewById(ResourceIds.statusImageView);
			final TextView motivoTextView = findViewById(ResourceIds.motivoTextView);
			final TextView dataTextView = findViewById(ResourceIds.dataTextView);

			if (nota.approved) {

				statusImageView.setImageResource(ResourceDrawables.ico_aprovado);
				motivoTextView.setTextColor(getResources().getColor(ResourceColors.nota_aprovada));
				motivoTextView.setText(StringIds.ep_nota_aprovada);

				dataTextView.setText(getString(StringIds.ep_enviada_em, nota.sentDate + " - " + getString(StringIds.ep_aprovada_em, nota.reviewDate)));

			} else if (nota.reviewDate != null) {

				// Reviewed but not approved counts as rejected, and reason must then be non-null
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the refresh item that onOptionsItemSelected matches as action_atualizar.
		getMenuInflater().inflate(MenuIds.menu_atualizar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) { //clicou no "voltar"

			finish();
			return true;
		} else if (itemId == ResourceIds.action_atualizar) {

			// Loads nota.url again instead of reloading the current page, and cookies are not
			// cleared a second time.
			webView.loadUrl(nota.url);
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
