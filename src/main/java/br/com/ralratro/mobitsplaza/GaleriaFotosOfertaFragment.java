/*
 * Shows one offer's store name, product name, price, description and a Gallery of its photos.
 * Tapping a photo opens the zoom screen with that photo's path. It remembers being stopped, so a
 * later start asks the host to restore posicaoNaLista. Every destroy tells the host to close the
 * gallery. The host must implement GaleriaFotosOfertaListener, which onAttach checks.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.offers.list.GalleryAdapter;
import app.model2.Product;

import app.util.AppUtils;

import java.util.ArrayList;

public class GaleriaFotosOfertaFragment extends RalratroPlazaFragment{	
	public Product oferta;
	public Gallery galeria;
	public GalleryAdapter adapter;
	public GaleriaFotosOfertaListener mListener;
	/**
	 * Read from the "posicao" argument with default -1. GaleriaFotosOfertaActivity does not set
	 * it, so -1 is what gets restored there.
	 */
	public int posicaoNaLista;
	/**
	 * Reset to false in onCreate and set true in onStop. onStart therefore calls restaurarPosicao
	 * only after the fragment has been stopped once.
	 */
	public boolean foiParaBackground;

	/**
	 * Interface de eventos para a activity hospedeira dessa Fragment.
	 */
	public interface GaleriaFotosOfertaListener {
		public void restaurarPosicao(int posicao);
		public void fecharGaleria();
	}

	/**
	 * The adapter is built here from the offer's photo list, the same list used to resolve taps.
	 */
	public GalleryAdapter getFotosOfertasAdapter(Context c, ArrayList<String> fotos){
		return new GalleryAdapter(c, fotos);
	}
	
	@Override
	public void onAttach(Context activity){
		super.onAttach(activity);
		try {
			mListener = (GaleriaFotosOfertaListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " deve implementar FuncoesGaleriaFotosListener");
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oferta = ((Product)getArguments().getParcelable("oferta"));
	    posicaoNaLista = getArguments().getInt("posicao", -1);
	    foiParaBackground = false;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.galeria_fotos_oferta_frag, container, false);
		view = preencherTelaComGaleriaOferta(view);
		return view;
	}
	
	@Override
	public void onDestroy()
	{		
		super.onDestroy();
		// Called after super.onDestroy on every destroy, including recreation after a
		// configuration change.
		mListener.fecharGaleria();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    AppUtils.logCurrentScreenLab(getActivity(), getActivity().getApplication().getString(AppStrings.ga_oferta));
	}

	@Override
	public void onStart()
	{
	   super.onStart();
		if (foiParaBackground) {
			mListener.restaurarPosicao(posicaoNaLista);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		foiParaBackground = true;
	}
	
	public void preencherNomeDaLoja(final Product oferta, View view) {
		TextView tvNomeLoja = (TextView) view.findViewById(IdRes.oferta_nome_loja);
		if (tvNomeLoja != null){
			// Only the view is null-checked. oferta.store and its name are read directly.
			tvNomeLoja.setText(oferta.store.name);
		}
	}

	// Coloca todas as informações da oferta na view.
	public View preencherTelaComGaleriaOferta(View view) {
		preencherNomeDaLoja(oferta, view);
		
		TextView nome = (TextView) view.findViewById(IdRes.oferta_nome_produto);
		nome.setText(oferta.name);
		
		TextView preco = (TextView) view.findViewById(IdRes.oferta_preco_produto);
		if (oferta.price != null) {
			// The price is converted to float before formatting. A null price hides the price
			// view.
			preco.setText(AppUtils.formatCurrency(oferta.price.floatValue()));
		} else {
			preco.setVisibility(View.GONE);
		}
		
		TextView descricao = (TextView) view.findViewById(IdRes.oferta_descricao_produto);
		descricao.setText(oferta.description);

		// Fotos da Oferta:
		galeria = (Gallery) view.findViewById(IdRes.oferta_galeria);
		adapter = getFotosOfertasAdapter(getActivity(), oferta.getPhotos());

		
		galeria.setAdapter(adapter);
		galeria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same photo list the adapter was given, so taps map to
				// the shown photo. Only "urlFoto" is sent, so the zoom screen treats the photo as
				// remote.
				String foto = oferta.getPhotos().get(position);
				Intent intent = new Intent(getActivity().getApplicationContext(), 
						ActivityLauncher.registry.newActivity(FotoVitrineZoomActivity.class).getClass());
				intent.putExtra("urlFoto", foto);
				startActivity(intent);
			}
		});
		
		// The wrapper is hidden only for a null description. An empty string keeps it visible.
		if (oferta.description == null){
			LinearLayout descricaoWrapper = (LinearLayout) view.findViewById(IdRes.oferta_descricao_wrapper);
			if (descricaoWrapper != null){
				descricaoWrapper.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
}
