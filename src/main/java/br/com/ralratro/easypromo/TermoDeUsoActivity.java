/*
 * Shows a terms page in a WebView and reports back whether the user accepted it. The page address
 * comes from the "URL" extra, and the "VERTERMO" extra hides the accept button for read-only
 * viewing. The WebView client and chrome client drive one progress bar from page start to finish,
 * and the accept button is enabled only once a page finishes loading. The accept button returns
 * RESULT_OK. Back, the toolbar arrow and the home item all return RESULT_CANCELED.
 */
package br.com.ralratro.easypromo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import br.com.ralratro.easypromo.componente.ToolbarCustomFont;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;

public class TermoDeUsoActivity extends AnalyticsActivity
{
	public Button aceitarTermoButton;
	public ProgressBar progressBar;
	public WebView webView;

	/**
	 * Stays empty when the "URL" extra is absent or blank.
	 */
	public String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.termo_de_uso);

		ToolbarCustomFont toolbar = (ToolbarCustomFont) findViewById(ResourceIds.toolbar);
		// The toolbar's navigation click, the home menu item and the system back key all end in
		// onBackPressed, so every exit except acceptance reports a cancel.
		toolbar.setTitle(StringIds.ep_termo_de_uso);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(ResourceDrawables.abc_ic_ab_back_material);

		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		aceitarTermoButton = (Button) findViewById(ResourceIds.aceitarTermoButton);

		Intent intent = getIntent();

		if (intent != null)
		{
			if (intent.getBooleanExtra("VERTERMO", false))
			{
				aceitarTermoButton.setVisibility(View.GONE);
			}
			// equalsIgnoreCase("") is a plain emptiness test here. A blank extra leaves url
			// unchanged.
			if ((intent.getExtras() != null) && (!intent.getExtras().getString("URL", "").equalsIgnoreCase("")))
			{
				url = intent.getExtras().getString("URL", "");
			}
		}

		progressBar = (ProgressBar) findViewById(ResourceIds.termoDeUsoProgressBar);
		// Progress is reported on a 0–100 scale by onProgressChanged, so the maximum matches it.
		progressBar.setMax(100);
		webView = (WebView) findViewById(ResourceIds.termoDeUsoWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Forces the bar to full before hiding it, in case the last progress callback
				// stopped short of 100.
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);

				// The accept button is enabled only when it is showing, so in read-only mode it
				// stays hidden.
				if (aceitarTermoButton.getVisibility() == View.VISIBLE) aceitarTermoButton.setEnabled(true);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				// Each new page, including links followed inside the view, shows the bar again
				// from zero.
				progressBar.setProgress(0);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title)
			{}
		});
		webView.loadUrl(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Takes a View so it can be bound as the accept button's click handler.
	 */
	public void aceitarTermo(View v)
	{
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Overrides the default back behaviour so the caller always receives an explicit
		// RESULT_CANCELED.
		Intent data = new Intent();
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
