/*
 * Customises the store detail screen. It loads the store image with Picasso, shows a
 * table-reservation section when the store has a reservation provider and sends the button to a
 * TagmeTermsIntervention delegate. The showcase button opens an external URL or the built-in
 * showcase. The contacts block is shown only when the store has some contact data. The delegate is
 * created in onCreate, receives activity results before the superclass and has its request
 * cancelled in onDestroy. Because of this, preencherTelaComLoja, which calls
 * inicializarReservaMesa, must run after onCreate.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.api.request.ApiRequest;
import app.highlights.R;
import app.intervention.terms.TagmeTermsIntervention;
import app.ui2.BaseListActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class LojaFragment extends br.com.ralratro.mobitsplaza.LojaFragment {
    public TagmeTermsIntervention tagmeDelegate;
    /**
     * This request code is given to the delegate so it can recognise its own result in
     * onActivityResult.
     */
    public static final int INTERVENCAO_TAGME_CODE = 1;


    @Override
    public void inicializarImagem(View view) {
        final ImageView foto = (ImageView) view.findViewById(R.id.imagem_loja);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.imagem_loja_progress);
        if (!TextUtils.isEmpty(loja.imagePath)) {
			// The image path is relative to the store, so it is appended to the API base URL.
			RequestCreator request = Picasso.get().load(Uri.parse(ApiRequest.getBaseUrl() + loja.imagePath));
			request.placeholder(android.R.color.transparent);
			request.into(foto, new Callback() {
					@Override
					public void onSuccess() {
						// Imagem da loja de alimentação pode ter fotos com transparência, dessa forma o
						// valor do background deve ser alterado para branco para que logo da foto tenha
						// contraste.
						progressBar.setVisibility(View.GONE);
                        view.findViewById(R.id.layout_para_foto).setBackgroundColor(0xFFFFFFFF);
					}

					@Override
					public void onError(Exception e) {
						// The spinner is hidden even when loading fails, and the background is
						// left unchanged.
						progressBar.setVisibility(View.GONE);
					}
				});
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    public void inicializarReservaMesa(final View rootView){
        // The view ids are looked up by name at runtime. A layout without them gets id 0, and
        // findViewById then returns null, which the check below handles for the section.
        LinearLayout layoutReserva =  rootView.findViewById(getResources().getIdentifier("reservaMesa", "id", requireActivity().getPackageName()));
        Button botaoReserva =  rootView.findViewById(getResources().getIdentifier("bt_reserva_mesa","id", requireActivity().getPackageName()));

        if (this.loja.reservationProvider != null && !this.loja.reservationProvider.isEmpty() && layoutReserva != null) {
            layoutReserva.setVisibility(View.VISIBLE);

            // The delegate needs the store id before the click so that openItem acts on this
            // store.
            tagmeDelegate.storeId = loja.id;
            botaoReserva.setOnClickListener((v) -> tagmeDelegate.openItem());
        }
    }
    @Override
    public void inicializarVitrine(View view) {
        String shop = loja.showcaseUrl;
        if (shop != null && !shop.isEmpty()) {
            // The flag is set before calling super, so the parent already sees a showcase when the
            // store has a URL.
            loja.hasShowcase = true;
        }
        super.inicializarVitrine(view);
    }
    @Override
    public void irParaVitrine() {
        String shopName;
        // Food stores label the showcase "Cardápio", all others "Vitrine". The URL is preferred,
        // and the built-in showcase is used only when there is no URL but hasShowcase is set.
        if (loja.food) {
            shopName = "Card\u00e1pio";
        } else {
            shopName = "Vitrine";
        }
        String url = loja.showcaseUrl;
        if (url != null && !url.isEmpty()) {
            abrirUrl(loja.showcaseUrl, shopName);
        } else if (loja.hasShowcase) {
            mListener.openShowcase(loja, shopName, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Tagme delegate handles the result before the superclass does.
        tagmeDelegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Stores opened from the reservation list change their tracking store type to the
        // table-reservation label.
        if (requireActivity().getIntent().getBooleanExtra("veio_de_reserva", false)) {
            tipo_loja = getString(R.string.ga_lojas_com_reserva_de_mesa);
        }

        // Assumes the host activity is a BaseListActivity. The cast fails for any other host.
        tagmeDelegate = new TagmeTermsIntervention((BaseListActivity) requireActivity(), INTERVENCAO_TAGME_CODE);
    }

    @Override
    public void onDestroy() {
        tagmeDelegate.cancelRequest();
        super.onDestroy();
    }

    @Override
    public View preencherTelaComLoja(View rootView){
        inicializarReservaMesa(rootView);
        // The contacts block starts hidden and becomes visible only when at least one of phones,
        // e-mail, website or social networks is non-empty.
        rootView.findViewById(R.id.contatos_layout).setVisibility(View.GONE);
        if(!TextUtils.isEmpty(loja.getPhonesText()) ||
                !TextUtils.isEmpty(loja.email) ||
                !TextUtils.isEmpty(loja.website) ||
                !TextUtils.isEmpty(loja.redesSociais)) {
            rootView.findViewById(R.id.contatos_layout).setVisibility(View.VISIBLE);
        }
        return super.preencherTelaComLoja(rootView);
    }
}
