/*
 * Runs a paged tutorial built from the instruction list in the launching intent, with one
 * InstructionItemFragment per page and radio buttons as page markers. onCreate builds three pages,
 * for indexes 0 to 2, through showRadioButton, which reveals the matching radio button and adds
 * the page to TutorialPagerAdapter. The next button moves the ViewPager forward, and stepping past
 * the last page logs an analytics event and finishes with RESULT_OK. The optional cancel button
 * finishes with RESULT_CANCELED. InstructionPageListener is registered with the radio group for
 * page changes.
 */
package br.com.ralratro.easypromo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.InstructionItemFragment;
import app.promo.ui.InstructionPageListener;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.model.PromoInstruction;
import app.model.Promo;
import app.util.AppUtils;

import java.util.ArrayList;

public class InstrucoesActivity extends AnalyticsActivity {

	public Promo promocao;
	public TextView cancelarTextView;
	public TextView proximoTextView;
	public ArrayList<PromoInstruction> instrucoes;
	public TutorialPagerAdapter adapter;
	public ViewPager viewPager;

	/**
	 * Reached only from the cancel text, which is wired up only when the first instruction is
	 * cancelable.
	 */
	public void cancelar() {

		setResult(RESULT_CANCELED);

		//finaliza activity
		finish();
	}

	/**
	 * Needs promocao from the intent, since its name goes into the analytics event; the caller
	 * then receives RESULT_OK.
	 */
	public void concluir() {

		//analytics
		final ArgsBuilder analytics = ArgsBuilder.forContext(this);
		analytics.bundle.putString("categoria", analytics.context.getString(StringIds.ep_ga_categoria_promocao_ep));
		analytics.bundle.putString("item_nome", promocao.name);
		getAnalytics().logEvent("exibir_tutorial", analytics.bundle);

		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayouts.instrucoes);

		// Without an intent the layout stays up with no listeners, pages or adapter.
		if (getIntent() == null) return;

		//extras
		final Intent intent = getIntent();
		// instrucoes must hold at least three items, because pages 0, 1 and 2 are built from it
		// below.
		instrucoes = intent.getParcelableArrayListExtra("instrucoes");
		promocao = intent.getParcelableExtra("promocao");

		cancelarTextView = findViewById(ResourceIds.instrucoes_cancelar);

		// Requires a non-empty instrucoes list; the cancel option appears only when the first item
		// is cancelable.
		if (instrucoes.get(0).cancelable) {

			//cancelar
			cancelarTextView.setVisibility(View.VISIBLE);

			//acao - cancelar
			cancelarTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelar();
				}
			});
		}

		//proximo
		proximoTextView = findViewById(ResourceIds.instrucoes_proximo);

		//acao - proximo
		proximoTextView.setOnClickListener(new View.OnClickListener() {
			// viewPager and adapter are assigned further down in onCreate; this listener only
			// reads them on a click, after they are set.
			@Override
			public void onClick(View v) {

				// Example with three pages: on page 2, i becomes 3, which equals getCount(), so
				// concluir() runs. setCurrentItem(3) still runs after it, and ViewPager clamps
				// that to the last page.
				int i = viewPager.getCurrentItem();
				i++;

				if (i == adapter.getCount())
					concluir();

				viewPager.setCurrentItem(i);
			}
		});

		//cria o adaptador
		adapter = new TutorialPagerAdapter(getSupportFragmentManager());

		//recupera a viewpager e associa o adaptador
		viewPager = findViewById(ResourceIds.viewpager);
		// The adapter is attached while still empty; pages are added afterwards and notifyDataSetChanged() below
		// signals the change.
		viewPager.setAdapter(adapter);

		final RadioGroup radioGroup = findViewById(ResourceIds.radiogroup);

		// Called after the adapter is created, because showRadioButton adds each page through
		// adapter.addFragment.
		showRadioButton(0);
		showRadioButton(1);
		showRadioButton(2);

		//atualizacao
		adapter.notifyDataSetChanged();
		viewPager.addOnPageChangeListener(new InstructionPageListener(this, radioGroup));

	}

	/**
	 * Looks up the radio button by resource name at runtime; for example, index 1 finds the id
	 * named radioButton1 in the app package. A missing button is skipped, but the page is added
	 * anyway.
	 */
	public final void showRadioButton(int index) {

		final RadioGroup radioGroup = findViewById(ResourceIds.radiogroup);
		final RadioButton radionButton = radioGroup
				.findViewById(getResources().getIdentifier("radioButton" + index, "id", getPackageName()));

		if (radionButton != null)
			radionButton.setVisibility(View.VISIBLE);

		//adiciona fragmento
		adapter.addFragment(index);
	}

	@Override
	public void onResume() {
		super.onResume();

		//analytics
		AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_instrucao_nota));
	}

	/**
	 * Pages are kept in insertion order, and getCount() returns the page count that the next-button logic
	 * compares against.
	 */
	public class TutorialPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Position n in the pager is the fragment added n-th; with pages added for 0, 1 and 2 in
		 * turn, it is the one built from instrucoes.get(n).
		 */
		public ArrayList<Fragment> fragments = new ArrayList<>();

		public TutorialPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		//adiciona um fragmento
		public void addFragment(int index) {

			// Each page receives its PromoInstruction under the key instrucao in its arguments
			// bundle.
			Fragment fragment = new InstructionItemFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("instrucao", instrucoes.get(index));
			fragment.setArguments(bundle);

			fragments.add(fragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
