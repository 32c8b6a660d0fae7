/*
 * Shows one coupon's details and lets the user redeem it. onCreate reads the coupon and its list
 * position from the fragment arguments and starts a report request for that coupon. onCreateView
 * then fills the layout from the coupon. The host activity must implement FuncoesLojaListener. It
 * receives the redeem click and the start and destroy notifications, and it is asked to refresh
 * the coupon in its list when the fragment starts again after being stopped. Without a coupon
 * argument the view is hidden and a snackbar closes the activity.
 */
package br.com.ralratro.mobitsplaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import app.ui2.AppStrings;
import app.ui2.ButtonStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.plaza.shared.core.api.CouponReportRequest;
import app.model2.Coupon;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class VerCupomFragment extends RalratroPlazaFragment implements ConnectionListener {
	
	/**
	 * Set by onStop and read by onStart, so the list refresh happens only on a restart, never on
	 * the first start.
	 */
	public boolean foiParaBackground;
	
	public FuncoesLojaListener listener;
	/**
	 * Callbacks the hosting activity must provide; onAttach enforces this by casting the activity.
	 */
	public static interface FuncoesLojaListener {
		public void resgatarCupom(Coupon c);
		public void atualizarCupomNaLista(Coupon cupom, int index);
		
		public void fragmentoIniciado();
		public void fragmentoDestruido();
	}
	
    public Coupon cupom;
    /**
     * Defaults to -1 when the "posicao" argument is absent; it is passed back unchanged to
     * atualizarCupomNaLista.
     */
    public int posicaoNaLista;
    /**
     * Held so onDestroy can cancel it; its success and error callbacks below do nothing, so its
     * result is never read here.
     */
    public CouponReportRequest conexaoRelatorioCupom;

    public ImageView imagemCupom;
	public TextView observacaoCupom;
	public TextView nomeLojaCupom;
	public TextView pontos;
	public ImageView imagemCupomInstantaneo;
	
    public ImageView imagemParceiro;
    public TextView tituloCupom;
    public TextView tituloCupomInstantaneo;
    public Button btResgatarCupom;
    public RelativeLayout layoutImgCupom;
    public LinearLayout layoutImgCupomInstantaneo;
    public LinearLayout layoutCupomEsgotado;
    public ProgressBar progressBar;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time, with a message
			// naming the activity, rather than later at the first callback.
			listener = (FuncoesLojaListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " deve implementar FuncoesLojaListener");
		}
	}
	
    @SuppressLint("ShowToast")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created with an arguments bundle; only the coupon inside it may
        // be missing.
        cupom = getArguments().getParcelable("cupom");
        if(cupom == null){
			// The snackbar anchor is looked up in the activity's view tree, so
			// IdRes.ver_cupom_layout must exist in the activity layout.
			Snackbar snackbar = Snackbar.make(requireActivity().findViewById(IdRes.ver_cupom_layout), getString(AppStrings.erro_buscar_cupom), Snackbar.LENGTH_LONG);
			snackbar.addCallback(new BaseTransientBottomBar.BaseCallback()
			{
				@Override
				public void onDismissed(Object transientBottomBar, int event)
				{
					Snackbar snackbarTmp = (Snackbar) transientBottomBar;
					// Runs on any dismissal, timeout or swipe, so a missing coupon always ends the
					// activity.
					requireActivity().finish();
				}
			});
			snackbar.show();
        } else{
	        // The report request is started only when a coupon was found, so conexaoRelatorioCupom
	        // stays null otherwise.
	        posicaoNaLista = getArguments().getInt("posicao", -1);
	        foiParaBackground = false;
	        conexaoRelatorioCupom = new CouponReportRequest(this, AppUtils.getShoppingCookie(requireActivity()), cupom.id);
	        conexaoRelatorioCupom.start();
		}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.ver_cupom_frag, container, false);
        // onCreate has already run, so a null coupon here means the argument was missing; the
        // empty view is hidden instead of filled.
        if(cupom == null){
            v.setVisibility(View.GONE);
        } else{
        	preencherTelaComCupom(v);
        }
        return v;
    }
    
    @Override
    public void conexaoRetornouComSucesso(ApiRequest conexao) {
    }
    
    @Override
    public void conexaoRetornouComErro(ApiRequest conexao) {
    }

    @Override
    public void onDestroy() {

        // Cancelling and clearing the reference keeps a late response from reaching a destroyed
        // fragment.
        if(conexaoRelatorioCupom != null) {
            conexaoRelatorioCupom.cancel();
            conexaoRelatorioCupom = null;
        }
        super.onDestroy();

        // The host is notified only after the superclass has finished tearing down.
        listener.fragmentoDestruido();

        
    }
    
    @Override
    public void onStart() {
    	super.onStart();
        listener.fragmentoIniciado();
        // ao voltar do background, atualiza o cupom na lista
    	if (foiParaBackground) {
			listener.atualizarCupomNaLista(cupom, posicaoNaLista);
    	}    	
    }
    
    @Override
    public void onStop() {
    	// Set before super.onStop and never reset, so every later onStart counts as a return from
    	// the background.
    	this.foiParaBackground = true;
    	super.onStop();
    }

	/**
	 * Binds every view from the inflated layout, then shows, hides or fills each one from the
	 * coupon. The same root view is returned.
	 */
	public View preencherTelaComCupom(View v) {
		imagemCupom = (ImageView) v.findViewById(IdRes.imagem_cupom);
		progressBar = (ProgressBar) v.findViewById(IdRes.imagem_cupom_progress);
        imagemParceiro = (ImageView) v.findViewById(IdRes.img_powered_parceiro);
        nomeLojaCupom = (TextView) v.findViewById(IdRes.nome_loja_cupom);
		tituloCupom = (TextView) v.findViewById(IdRes.titulo_cupom);
		observacaoCupom = (TextView) v.findViewById(IdRes.observacao_cupom);
        btResgatarCupom = (Button) v.findViewById(IdRes.resgatar_cupom);
        layoutImgCupom = (RelativeLayout) v.findViewById(IdRes.layout_para_foto_cupom);
		layoutImgCupomInstantaneo = (LinearLayout) v.findViewById(IdRes.layout_cupom_instantaneo);
		imagemCupomInstantaneo =  (ImageView) v.findViewById(IdRes.logo_cupom_instantaneo);
		tituloCupomInstantaneo = (TextView) v.findViewById(IdRes.titulo_cupom_instantaneo);
        layoutCupomEsgotado = (LinearLayout) v.findViewById(IdRes.layout_cupom_esgotado);
		pontos = (TextView) v.findViewById(IdRes.pontos);


		// A logo resource of 0 leaves the view empty, and it is also hidden so it takes no space.
		imagemParceiro.setImageResource(cupom.getPartnerLogo());
		if (cupom.getPartnerLogo() == 0) {
			imagemParceiro.setVisibility(View.GONE);
		}
		// monta a imagem do card
		if (cupom.imagePath != null && !cupom.imagePath.isEmpty() ) {
			imagemCupom.setBackgroundResource(android.R.color.transparent);

			imagemCupom.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), ButtonStrings.borda_rodape_imagem_cupom));

			// imagePath is relative; the API base URL is prefixed to build the full image address.
			RequestCreator request = Picasso.get().load(ApiRequest.getBaseUrl() + cupom.imagePath);
			// fit() waits for the ImageView to be measured, then centerInside scales the image to
			// fit inside it without cropping.
			request.fit();
			request.centerInside();
			request.into(imagemCupom, new Callback() {
				@Override
				public void onSuccess() {
                    // The progress bar is hidden on both success and error, so it never spins
                    // forever.
                    progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onError(Exception exception) {
                    imagemCupom.setBackgroundResource(android.R.color.transparent);
                    progressBar.setVisibility(View.GONE);
				}
			});

		} else {
            // With no image path the whole image area is hidden and no load is made.
            layoutImgCupom.setVisibility(View.GONE);
        }

        imagemCupomInstantaneo.setImageResource(ButtonStrings.ico_cupom_instantaneo);
		tituloCupomInstantaneo.setText(getString(AppStrings.cupom_instantaneo));

		// The instant-coupon badge shows only when type is exactly "instantaneo" and the coupon is
		// not sold out. For example, type "instantaneo" with soldOut true hides it. type must not
		// be null here.
		if (!cupom.type.equals("instantaneo") || cupom.soldOut)
		{
			layoutImgCupomInstantaneo.setVisibility(View.GONE);
		}
		else
		{
			layoutImgCupomInstantaneo.setVisibility(View.VISIBLE);
		}

		if (cupom.store != null)
		{
			nomeLojaCupom.setText(cupom.store.name);
			nomeLojaCupom.setVisibility(View.VISIBLE);
		}
		else
		{
			nomeLojaCupom.setVisibility(View.GONE);
		}

		if (cupom.observation != null && !cupom.observation.isEmpty())
		{
			observacaoCupom.setText(cupom.observation);
		}
		else
		{
			// When there is an observation, the view keeps its layout visibility; it is only ever
			// hidden here.
			observacaoCupom.setVisibility(View.GONE);
		}

		if (cupom.title != null)
		{
			tituloCupom.setText(cupom.title);
			tituloCupom.setVisibility(View.VISIBLE);
		}
		else
		{
			tituloCupom.setVisibility(View.GONE);
		}

		if (cupom.hasPoints())
		{
			// The loyalty-points string resource is used as a format pattern, filled with
			// getPoints().
			pontos.setText(String.format(getString(AppStrings.pontos_fidelidade), cupom.getPoints()));
			pontos.setVisibility(View.VISIBLE);
		}
		else
		{
			pontos.setVisibility(View.GONE);
		}
		
        // A sold-out coupon swaps the redeem button for the sold-out block, so no click handler is
        // attached to it.
        if(cupom.soldOut){
        	btResgatarCupom.setVisibility(View.GONE);
			layoutCupomEsgotado.setVisibility(View.VISIBLE);
        }
        else{
			layoutCupomEsgotado.setVisibility(View.GONE);
			btResgatarCupom.setVisibility(View.VISIBLE);
			btResgatarCupom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Redeeming is delegated entirely to the host; this fragment only passes the
					// coupon it shows.
					listener.resgatarCupom(cupom);
				}
			});
        }
		return v;
	}
}
