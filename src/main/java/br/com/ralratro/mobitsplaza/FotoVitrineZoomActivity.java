/*
 * Shows one photo with pinch zoom inside a WebView. It reads an HTML template from assets and
 * replaces the $srcImg placeholder with either the API base URL or the asset path plus the photo
 * path. The result is loaded with zoom enabled, and the progress indicator is hidden when the page
 * finishes. Without a "urlFoto" extra the screen closes. On destroy the WebView is destroyed after
 * a delay.
 */
package br.com.ralratro.mobitsplaza;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;

import java.io.InputStream;

public class FotoVitrineZoomActivity extends BaseListActivity {
	public WebView webView;
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(LayoutRes.foto_simples_com_zoom);
	    
	    Intent i = getIntent();
	    if (i != null) {
	    	InputStream is = null;
	    	String html = "";

	    	String urlFoto = i.getStringExtra("urlFoto");
	    	// Defaults to true. GaleriaFotosOfertaFragment sends only "urlFoto", so gallery photos
	    	// are treated as remote.
	    	boolean isFromInternet = i.getBooleanExtra("eh da internet", true);
			if (urlFoto != null) {
				try {
					AssetManager mngr = getAssets();
				    is = mngr.open("foto_vitrine.html");

				    int size = is.available();

				    byte[] buffer = new byte[size];

				    is.read(buffer);

				    is.close();

				    // The template bytes are decoded with the platform default charset.
				    html = new String(buffer);
				    
				    if (isFromInternet) {
				    	// Every $srcImg is replaced. For a path "a.jpg" the source becomes the
				    	// base URL directly followed by "a.jpg", with no separator added.
				    	html = html.replace("$srcImg", ApiRequest.getBaseUrl() + urlFoto);
				    } else {
				    	html = html.replace("$srcImg", "file:///android_asset/" + urlFoto);
				    }
				} catch (Exception e) {
					Log.e(FilmeActivity.class.getName(), getResources().getString(AppStrings.erro_asset_html_foto_zoom));
					e.printStackTrace();
					// On any error the page becomes empty but is still loaded, leaving a blank
					// view.
					html = "";
				}
				
				webView = (WebView) findViewById(IdRes.webview_simples_zoom);
				
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				String mime = "text/html";
				String encoding = webView.getSettings().getDefaultTextEncodingName();
				// Local photos get the asset base URL so their file source may load; the image
				// source still comes out absolute from the replacement above.
				webView.loadDataWithBaseURL(isFromInternet ? "" : "file:///android_asset/", html, mime, encoding,null);
				webView.setBackgroundColor(Color.TRANSPARENT);
				// Built-in pinch zoom is on while the on-screen zoom buttons stay hidden.
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setDisplayZoomControls(false);
				
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
				// Overview mode with a wide viewport starts the page zoomed out to fit its content
				// width.
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// Runs for the empty page as well, so the spinner never stays up after a
						// load.
						findViewById(IdRes.foto_vitrine_zoom_progress).setVisibility(View.GONE);
						super.onPageFinished(view, url);
					}
				});
			} else {
				// Nothing to show without a photo, so the screen closes immediately.
				finish();
			}
	    }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			Handler handler = new Handler();
			// WebView destruction waits 1000 ms after the activity is destroyed. The Handler posts
			// to the current (main) thread's looper.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.destroy();
					
				}
			}, 1000);

		}
	}
}
