/*
 * Shows one News item: its title, its formatted date, and its HTML body placed into an asset
 * template and loaded in a WebView whose links open in an external app. onCreate shows a modal
 * loading dialog and starts a thread running ShortenUrlTask. The dialog closes only once both
 * fimLoadingWebview and fimLoadingEncurtador are true, which decidirSeDispensaCarregando checks;
 * this file sets the first of these when the page finishes. Lifecycle events are passed to the
 * host activity, which must implement NoticiaListener. Sharing opens a list of options handled by
 * ShareNoticiaDialogListener.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;

import app.ui2.AppStrings;
import app.ui2.ArrayResources;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.ui2.ShareNoticiaDialogListener;
import app.ui2.ShortenUrlTask;
import app.model2.News;

import com.google.android.material.snackbar.Snackbar;

import java.io.InputStream;

public class NoticiaFragment extends RalratroPlazaFragment {

	public NoticiaListener mListener;
	public News noticia;
	/**
	 * This is -1 when the arguments carry no "posicao" value, and it is passed back to the host on
	 * restart.
	 */
	public int posicaoNaLista;
	public WebView webView;
	public Thread bitlyService;
	/**
	 * Starts as the full news link before the shortener thread is started.
	 */
	public String shortUrl;
	public ProgressDialog carregando;
	/**
	 * Set on every onStop, so onStart notifies the host only when the fragment returns, not on its
	 * first start.
	 */
	public boolean foiParaBackground;
	public boolean fimLoadingWebview;
	public boolean fimLoadingEncurtador;

	public interface NoticiaListener {
		void onFragmentStarted();
		void onFragmentStopped();
		void onFragmentDestroyed();
		void restoreListPosition(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here, with a message naming the
			// activity.
			mListener = (NoticiaListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " deve implementar FuncoesNoticiaListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments holding a "noticia" News are required, and a missing bundle throws here.
		this.noticia = getArguments().getParcelable("noticia");
		this.posicaoNaLista = getArguments().getInt("posicao", -1);
		foiParaBackground = false;

		//Mostra o loading
		carregando = ProgressDialog.show(getActivity(), null, getString(AppStrings.carregando), true);
		carregando.setCancelable(true);
		fimLoadingWebview = false;
		fimLoadingEncurtador = false;

		//Começa o encurtador da url
		this.shortUrl = noticia.link;
		// The task receives this fragment so it can work with its fields from the background
		// thread.
		bitlyService = new Thread(new ShortenUrlTask(this));
		bitlyService.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (foiParaBackground) {
			mListener.onFragmentStarted();
			mListener.restoreListPosition(posicaoNaLista);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mListener.onFragmentStopped();
		foiParaBackground = true;
	}

	@Override
	public void onDestroy() {
		// The dialog is closed and the shortener thread interrupted so neither outlives the
		// fragment.
		if (carregando != null && carregando.isShowing()) {
			carregando.dismiss();
		}
		if (bitlyService != null) {
			bitlyService.interrupt();
		}
		super.onDestroy();
		mListener.onFragmentDestroyed();
		if (webView != null) {
			// The WebView is destroyed 1000 ms later through a Handler, which runs on the looper
			// of the thread that created it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.destroy();
				}
			}, 1000);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes.noticia_frag, container, false);
		return preencherTelaComNoticia(rootView);
	}

	public View preencherTelaComNoticia(View rootView) {
		// With an empty title, the layout's default text remains.
		if (!TextUtils.isEmpty(this.noticia.title)) {
			TextView noticiaTopoTitulo = (TextView) rootView.findViewById(IdRes.noticia_topo_titulo);
			noticiaTopoTitulo.setText(this.noticia.title);
		}

		// The date is shown only when present and later than the epoch (getTime() > 0); otherwise
		// its view is hidden.
		if (this.noticia.publicationDate != null && this.noticia.publicationDate.getTime() > 0) {
			TextView noticiaTopoData = (TextView) rootView.findViewById(IdRes.noticia_topo_data);
			noticiaTopoData.setText(this.noticia.getDataFormatada(getContext()));
		} else {
			rootView.findViewById(IdRes.noticia_topo_data).setVisibility(View.GONE);
		}

		preencherWebviewDaNoticia(rootView);

		return rootView;
	}

	public void preencherWebviewDaNoticia(View rootView) {
		// With empty content, webView stays null, so onDestroy skips it. fimLoadingWebview is also
		// never set, so the dialog stays until it is cancelled.
		if (!TextUtils.isEmpty(this.noticia.content)) {
			String noticiaAVisualizar;

			try {
				InputStream html = getActivity().getAssets().open("noticia.html");
				// The buffer is sized from available() and filled by a single read.
				byte[] buffer = new byte[html.available()];
				html.read(buffer);
				html.close();

				// String.replace substitutes every "$corpo" in the template. If the asset fails to
				// open, an empty page is loaded instead.
				noticiaAVisualizar = new String(buffer).replace("$corpo", this.noticia.content);
			} catch (Exception e) {
				Log.e(NoticiaFragment.class.getName(), getResources().getString(AppStrings.erro_abrir_asset_noticia_html));
				e.printStackTrace();
				noticiaAVisualizar = "";
			}

			this.webView = (WebView) rootView.findViewById(IdRes.noticia_webview);
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setDefaultTextEncodingName("utf-8");
			
			// Relative links and images in the content resolve against the url_shopping address.
			this.webView.loadDataWithBaseURL(getString(AppStrings.url_shopping), noticiaAVisualizar,
					"text/html", this.webView.getSettings().getDefaultTextEncodingName(), null);
			this.webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					fimLoadingWebview = true;
					decidirSeDispensaCarregando();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops the WebView from navigating, so every clicked link goes
					// to an external app instead.
					mostrarNoNavegador(url);
					return true;
				}
			});
		}
	}

	public void compartilharNoticia() {
		String[] shareOptions = getResources().getStringArray(ArrayResources.escolher_compartilhamento);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(AppStrings.compartilhar);
		builder.setItems(shareOptions, new ShareNoticiaDialogListener(this));
		builder.create().show();
	}

	public void decidirSeDispensaCarregando() {
		// The isShowing check skips a dialog the user has already cancelled.
		if (fimLoadingEncurtador && fimLoadingWebview && carregando.isShowing()) {
			carregando.dismiss();
		}
	}

	public void mostrarNoNavegador(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The opened activity is cleared from this task when the task is reset.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no installed app can open the URL, a short message is shown instead.
			Snackbar.make(getView(), AppStrings.nao_eh_possivel_abrir_link, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A screen view is logged on every resume, not only on the first display.
		AppUtils.logCurrentScreenLab(getActivity(), getActivity().getApplication().getString(AppStrings.ga_noticia));
	}
}
