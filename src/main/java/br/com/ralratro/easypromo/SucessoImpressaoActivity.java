/*
 * Shows the outcome screen after a print for one promotion taken from the "promocao" extra. Each
 * status item of the promotion becomes a name/value row, except the item named "Mensagem", whose
 * value replaces the information text. The up button closes the screen, and onResume logs the
 * screen for analytics.
 */
package br.com.ralratro.easypromo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.model.StatusItem;
import app.model.Promo;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.util.AppUtils;

public class SucessoImpressaoActivity extends AnalyticsActivity
{
	/**
	 * Read in onCreate and assumed non-null, with a non-null statusItems list, by the loop below.
	 */
	public Promo promocao;
	public TextView informacaoTextView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceLayouts.sucesso_impressao);
		
		Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
		toolbar.setTitle(StringIds.ep_impressao);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (getIntent() != null)
		{
			promocao = (Promo) getIntent().getParcelableExtra("promocao");
		}
		
		informacaoTextView = (TextView) findViewById(ResourceIds.informacaoImpressao);
		
		// The status block is shown whether or not any items follow.
		findViewById(ResourceIds.statusLayout).setVisibility(View.VISIBLE);
		
		LinearLayout linearLayout = (LinearLayout) findViewById(ResourceIds.atributosPartipacaoLayout);
		
		// With no status items the layout keeps its default content and visibility.
		if (!promocao.statusItems.isEmpty())
		{
			// Existing children are cleared first so only the promotion's items appear. For
			// example, items ("Cupons","3") and ("Mensagem","Obrigado") give one row "Cupons 3"
			// and set the information text to "Obrigado".
			linearLayout.removeAllViews();
			
			for (StatusItem atributo : promocao.statusItems)
			{
				// The item named "Mensagem" is not listed; its value replaces the info
				// text instead. Matching is exact and case-sensitive.
				if (atributo.name.equals("Mensagem"))
				{
					//Modifica a informação exibida na tela
					informacaoTextView.setText(atributo.value);
				}
				else
				{
					// Inflated with a null parent, so the row's root layout parameters are not
					// applied until addView attaches it.
					View view = LayoutInflater.from(this).inflate(ResourceLayouts.atributo_participacao_item, null);
					
					TextView nomeTextView = (TextView) view.findViewById(ResourceIds.nomeTextView);
					nomeTextView.setText(atributo.name);
					
					TextView numeroTextView = (TextView) view.findViewById(ResourceIds.valorTextView);
					numeroTextView.setText(atributo.value);
					
					linearLayout.addView(view);
				}
			}
			
			// Made visible only when there is at least one status item.
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Logged on every resume, not only on first display.
		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_resultado_impressao_app));
	}
}
