/*
 * Hosts the offer photo gallery fragment for a Product taken from the launching intent. It records
 * whether it was opened from the offer list. Up navigation opens the offer list for the offer's
 * store with the title "Vitrine" and then finishes, and both branches send the same extras. The
 * gallery listener callbacks are implemented as no-ops.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.model2.Product;

public class GaleriaFotosOfertaActivity extends BaseListActivity implements GaleriaFotosOfertaFragment.GaleriaFotosOfertaListener{
	public Product oferta;
	/**
	 * Read from the intent with default false. It only selects the branch in Up handling.
	 */
	public boolean veioDaListaOfertas;
	
	@Override
	public void onBackPressed() {
		// Callers that started this screen for a result get RESULT_OK on back.
		setResult(RESULT_OK);
	    super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(LayoutRes.galeria_fotos_oferta);
	    Intent i = getIntent();
	    if (i != null) {
	      oferta = (Product)getIntent().getParcelableExtra("oferta");
	      veioDaListaOfertas = getIntent().getBooleanExtra("veioDaListaOfertas", false);
	      
	      GaleriaFotosOfertaFragment mOfertasFragment = 
	    		  (GaleriaFotosOfertaFragment) ActivityLauncher.registry.newFragment(GaleriaFotosOfertaFragment.class);
	      Bundle params = new Bundle();
	      params.putParcelable("oferta", oferta);
	      
	      mOfertasFragment.setArguments(params);
	      //adicionando o primeiro fragment
	      if (savedInstanceState == null) {
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.add(IdRes.ofertas_detalhes_frag, mOfertasFragment);
	        ft.commit();
	      }
	    }
	}
	
	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (!veioDaListaOfertas) {
				Intent intent = new Intent(getApplicationContext(), 
						ActivityLauncher.registry.newActivity(ListarOfertasActivity.class).getClass());
				// oferta must be non-null here because its store is read without a check.
				intent.putExtra("loja", oferta.store);
				intent.putExtra("titulo", "Vitrine");
			    startActivity(intent);
				finish();
			} else { 
				// Se fomos pra galeria a partir da Lista de Ofertas, deve voltar pra ela.
				Intent intent = new Intent(getApplicationContext(), 
						ActivityLauncher.registry.newActivity(ListarOfertasActivity.class).getClass());
				intent.putExtra("loja", oferta.store);
				intent.putExtra("titulo", "Vitrine");
				startActivity(intent);
				
				finish();
			}
		    return true;
		}
		
		return super.onOptionsItemSelected(item);
 	}
	
	/**
	 * The gallery fragment calls these on restart and on destroy. Here they do nothing.
	 */
	@Override
	public void restaurarPosicao(int posicao) {}
	@Override
	public void fecharGaleria() {}
}
