/*
 * Shows printing instructions for a promotion taken from the launching intent. continuar opens
 * CodigoImpressaoActivity with that promotion, and whatever that screen returns, this one then
 * closes.
 */
package br.com.ralratro.easypromo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.model.Promo;
import app.util.AppUtils;

public class InstrucaoImpressaoActivity extends AnalyticsActivity {

	public Promo promocao;

	/**
	 * Click handler for the continue button; it may be pressed more than once before the screen
	 * closes.
	 */
	public void continuar(View view) {

		//exibe o codigo de impressao
		final Intent intent = new Intent(this, CodigoImpressaoActivity.class);
		intent.putExtra("promocao", promocao);

		// Request code 0 is never checked, because onActivityResult finishes on any return.
		startActivityForResult(intent, 0);
	}

	/**
	 * Ignores request and result codes and sets no result of its own, so the caller only sees this
	 * screen close.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		//voltamos para a tela anterior
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.instrucao_impressao);

		final Toolbar toolbar = ((Toolbar) findViewById(ResourceIds.toolbar));
		toolbar.setTitle(StringIds.ep_instrucoes);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent() != null) {
			// promocao stays null when the extra is missing and is then forwarded as null.
			promocao = getIntent().getParcelableExtra("promocao");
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
		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_instrucao_impressao_app));
	}
}
