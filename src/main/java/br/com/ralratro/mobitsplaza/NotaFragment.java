/*
 * Shows one OfferItem taken from the fragment arguments, either as a web page in a WebView or as
 * an image loaded with Picasso, together with a status icon, status text and colour, and a line of
 * dates. onCreateView binds the views and sets up the WebView, and onActivityCreated reads the
 * item and fills them in. The WebViewClient and WebChromeClient callbacks share progressBar: it is
 * reset and shown when a page starts, follows load progress, and is hidden when the page finishes.
 */
package br.com.ralratro.mobitsplaza;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui2.AppStrings;
import app.lib.shared.core.ColorRes;
import app.ui2.DrawableRes;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import app.model2.OfferItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;

public class NotaFragment extends RalratroPlazaFragment {

	public ImageView imagemNota;
	public ImageView imagemStatus;
	public WebView webViewNota;
	public ProgressBar progressBar;
	public TextView status;
	public TextView data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes.nota_frag, container, false);

		this.imagemNota = (ImageView) rootView.findViewById(IdRes.fragment_nota_imagem);
		this.imagemStatus = (ImageView) rootView.findViewById(IdRes.fragment_nota_imagem_status);
		this.webViewNota = (WebView) rootView.findViewById(IdRes.fragment_nota_site);
		this.progressBar = (ProgressBar) rootView.findViewById(IdRes.webview_progress_nota);
		// WebChromeClient reports progress from 0 to 100, so that value can be passed straight to
		// the bar.
		this.progressBar.setMax(100);
		this.status = (TextView) rootView.findViewById(IdRes.fragment_nota_motivo);
		this.data= (TextView) rootView.findViewById(IdRes.fragment_nota_data);
		
		configuraWebview(webViewNota);

		return rootView;
	}

	/**
	 * Turns on JavaScript and DOM storage, fits the page to the screen width through overview mode
	 * plus a wide viewport, and hides the zoom buttons. The clients it installs write to
	 * progressBar, so it must run only after that field is bound. Each call installs new clients
	 * in place of the old ones.
	 */
	public final void configuraWebview(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//Utilizado para evitar que o webview direcione o usuário para outro navegador caso ele clique em um link
				view.loadUrl(url);
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Forces the bar to full before hiding it, in case the last progress callback
				// reported less than 100.
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each navigation starts again from an empty, visible bar.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no arguments nothing is filled in, and the views keep their layout defaults.
		Bundle bundle = getArguments();
		if (bundle != null) {
			OfferItem offerItem = bundle.getParcelable("EXTRA");
			// A non-empty urlSite picks the web page, and an empty one picks the image. The image
			// URI is the base URL with offerItem.imagem appended as-is, with no separator added.
			if(!offerItem.urlSite.isEmpty()) {
				webViewNota.setVisibility(View.VISIBLE);
				configuraWebview(webViewNota);
				webViewNota.loadUrl(offerItem.urlSite);
			} else {
				imagemNota.setVisibility(View.VISIBLE);
				RequestCreator request = Picasso.get().load(Uri.parse(ApiRequest.getBaseUrl() + offerItem.imagem));
				// The black placeholder shows until the image arrives, and the null callback means
				// success and failure are not handled.
				request.placeholder(android.R.color.black);
				request.into(imagemNota, null);
			}
			
			// There are three cases. Approved gets the approval icon and text. Not approved but
			// with dataAvaliacao set counts as rejected. Not approved with no dataAvaliacao counts
			// as pending, which leaves the icon and status text untouched and shows only the send
			// date.
			if(offerItem.aprovada) {
				imagemStatus.setImageResource(DrawableRes.ico_aprovado);
				status.setText(getString(AppStrings.nota_aprovada));
				status.setTextColor(getResources().getColor(ColorRes.nota_aprovada));
				// textoData is dataEnvio, then " - ", then the aprovada_em string filled with
				// dataAvaliacao. That whole string is then placed into enviada_em, so one line
				// carries both dates.
				String textoData = offerItem.dataEnvio + " - " +
						getString(AppStrings.aprovada_em, offerItem.dataAvaliacao);
				data.setText(getString(AppStrings.enviada_em, textoData));
			} else {
				if(offerItem.dataAvaliacao != null) {
					imagemStatus.setImageResource(DrawableRes.ico_reprovado);
					// For a rejection, the reason text is shown in place of a fixed label,
					// lowercased with the device locale.
					status.setText(offerItem.motivo.toLowerCase(Locale.getDefault()));
					status.setTextColor(getResources().getColor(ColorRes.nota_reprovada));
					String textoData = offerItem.dataEnvio + " - " +
							getString(AppStrings.reprovada_em, offerItem.dataAvaliacao);						
					data.setText(getString(AppStrings.enviada_em, textoData));
				} else
					data.setText(getString(AppStrings.enviada_em, offerItem.dataEnvio));
			}
		}
	}
}
