/*
 * Shows one emitted coupon on screen and reports its lifecycle to the host activity. onCreate
 * reads the coupon, a redeem flag and its list position from the arguments. onCreateView inflates
 * the layout, and preencherTelaComCupom fills every field, loading the coupon picture and the QR
 * code asynchronously with Picasso. onStop marks the fragment as having gone to the background, so
 * the next onStart hands the coupon back through CupomListener.onCupomRestored. The host activity
 * must implement CupomListener, because onAttach casts it and every lifecycle report goes through
 * it.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.net.Uri;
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

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;

import app.model2.Coupon;
import app.model2.EmittedCoupon;
import app.model2.Store;

import app.ui2.AppStrings;
import app.ui2.DrawableRes;
import app.ui2.IdRes;
import app.ui2.LayoutRes;

import app.api.request.ApiRequest;

import java.text.ParseException;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class CupomFragment extends RalratroPlazaFragment {
    public ImageView imagemCupom;
    public TextView nomeLojaCupom;
    public TextView tituloCupom;
    public TextView dataExpiracaoCupom;
    public TextView idCupomTextView;
    public ImageView qrCodeCupom;
    public ImageView imagemParceiro;
    public LinearLayout layoutCupom;
    public Button btVerMeusCupons;
    public TextView observacaoCupom;
    /**
     * Coupon to display, taken from the arguments in onCreate; preencherTelaComCupom dereferences
     * it, so it must be set before onCreateView runs.
     */
    public EmittedCoupon cupomEmitido;
    /**
     * Position of the coupon in the caller's list, or -1 when the argument is missing; it is only
     * passed back in onCupomRestored.
     */
    public int posicaoNaLista;
    public CupomListener listener;
    /**
     * True when the screen follows a redemption; only then is the button that opens the user's
     * coupons shown and wired.
     */
    public boolean isResgate;
    /**
     * Starts false in onCreate and becomes true in onStop, so it is false on the first onStart and
     * true on every later one.
     */
    public boolean foiParaBackground;
    public ProgressBar progressBarQrcode;
    public ProgressBar progressBarImgCupom;
    public RelativeLayout layoutImgCupomEmitido;


    /**
     * Callbacks the host activity implements: the coupons-list button, the start and destroy of
     * this fragment, and the coupon handed back after a return from the background.
     */
    public interface CupomListener {
        public void onVerMeusCupons();

        public void onFragmentStarted();

        public void onCupomRestored(int position, EmittedCoupon cupomResgatado);

        public void onFragmentDestroyed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement CupomListener fails here with a ClassCastException,
            // before any callback is needed.
            listener = (CupomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " deve implementar FuncoesLojaListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without an arguments bundle fails here with a NullPointerException;
        // the keys must match the ones its creator puts in the bundle.
        cupomEmitido = getArguments().getParcelable("cupomEmitido");
        isResgate = getArguments().getBoolean("paraRestage", false);
        posicaoNaLista = getArguments().getInt("posicao", -1);
        foiParaBackground = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.cupom_frag, container, false);
        return preencherTelaComCupom(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.onFragmentDestroyed();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(getActivity(), getString(AppStrings.ga_cupom_emitido));
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.onFragmentStarted();
        // Returning from background: hand the coupon back to the listener
        if (foiParaBackground) {
            listener.onCupomRestored(posicaoNaLista, cupomEmitido);
        }
    }


    @Override
    public void onStop() {
        // Set before super.onStop, so the next onStart reports the coupon as restored whatever
        // made the fragment stop.
        foiParaBackground = true;
        super.onStop();
    }

    /**
     * Binds every view of the inflated layout to the coupon and returns the same view; it relies
     * on onCreate having set cupomEmitido and isResgate.
     */
    public View preencherTelaComCupom(View view) {
        layoutCupom = (LinearLayout) view.findViewById(IdRes.layout_cupom);
        imagemCupom = (ImageView) view.findViewById(IdRes.imagem_cupom);
        imagemParceiro = (ImageView) view.findViewById(IdRes.img_powered_parceiro);
        nomeLojaCupom = (TextView) view.findViewById(IdRes.nome_loja_cupom);
        tituloCupom = (TextView) view.findViewById(IdRes.titulo_cupom);
        dataExpiracaoCupom = (TextView) view.findViewById(IdRes.data_expiracao_cupom);
        idCupomTextView = (TextView) view.findViewById(IdRes.id_cupom);
        qrCodeCupom = (ImageView) view.findViewById(IdRes.qr_code_cupom);
        btVerMeusCupons = (Button) view.findViewById(IdRes.bt_ver_meus_cupons);
        observacaoCupom = (TextView) view.findViewById(IdRes.observacao_cupom);
        progressBarQrcode = (ProgressBar) view.findViewById(IdRes.progressbar_qrcode_cupom);
        progressBarImgCupom = (ProgressBar) view.findViewById(IdRes.progressbar_img_cupom);
        layoutImgCupomEmitido = (RelativeLayout) view.findViewById(IdRes.layout_imagem_cupom_emitido);

        Coupon cupom = cupomEmitido.coupon;

        // The partner logo resource is applied even when its id is 0; a 0 id then hides the image.
        imagemParceiro.setImageResource(cupom.getPartnerLogo());
        if (cupom.getPartnerLogo() == 0) {
            imagemParceiro.setVisibility(View.GONE);
        }

        // Without an image path, the whole image block is hidden and no image request is made.
        if (cupom.imagePath == null || cupom.imagePath.isEmpty()) {
            layoutImgCupomEmitido.setVisibility(View.GONE);
        } else {
            imagemCupom.setBackgroundColor(ContextCompat.getColor(getActivity(), DrawableRes.fundo_imagem_cupom));
            Picasso loader = Picasso.get();
            // imagePath is relative and is appended to the API base URL; the QR code URL below is
            // used as given.
            RequestCreator request = loader.load(ApiRequest.getBaseUrl() + cupom.imagePath);
            request.fit();
            request.centerInside();
            request.into(imagemCupom, new Callback() {
                // Picasso may call back after the fragment has been detached; the getActivity and
                // isAdded check keeps the callback from touching a fragment that is gone.
                @Override
                public void onSuccess() {
                    if(getActivity() != null &&
                            isAdded()) {
                        progressBarImgCupom.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getActivity() != null &&
                            isAdded()) {
                        // On failure the placeholder background is cleared, so no colored box
                        // remains where the image should be.
                        imagemCupom.setBackgroundResource(android.R.color.transparent);
                        progressBarImgCupom.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (cupom.observation == null || cupom.observation.isEmpty()) {
            observacaoCupom.setVisibility(View.GONE);
        } else {
            observacaoCupom.setText(cupom.observation);
        }
        Store loja = cupom.store;
        // The store is optional; when it is missing, the store name line is hidden.
        if (loja != null) {
            nomeLojaCupom.setText(loja.name);
            nomeLojaCupom.setVisibility(View.VISIBLE);
        } else {
            nomeLojaCupom.setVisibility(View.GONE);
        }

        tituloCupom.setText(cupom.title);
        try {
            dataExpiracaoCupom.setText(String.format(getString(AppStrings.expira_em_cupom), AppUtils.reformatDate(cupomEmitido.date, getString(AppStrings.formato_data_cupom))));
        } catch (ParseException e) {
            // An unreadable date leaves the expiry text empty.
        }
        idCupomTextView.setText(cupomEmitido.code);

        // The QR view starts transparent. Success and failure both switch it to the fundo_imagem
        // color and hide its spinner, so a failed load still ends the spinner.
        qrCodeCupom.setBackgroundResource(android.R.color.transparent);
        RequestCreator reqQrcode = Picasso
                .get()
                .load(Uri.parse(cupomEmitido.qrCodeUrl));
        reqQrcode.fit();
        reqQrcode.into(qrCodeCupom, new Callback() {
            @Override
            public void onSuccess() {
                if(getActivity() != null &&
                        isAdded()) {
                    qrCodeCupom.setBackgroundColor(getResources().getColor(DrawableRes.fundo_imagem, getActivity().getTheme()));
                    progressBarQrcode.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                if(getActivity() != null &&
                        isAdded()) {
                    qrCodeCupom.setBackgroundColor(getResources().getColor(DrawableRes.fundo_imagem, getActivity().getTheme()));
                    progressBarQrcode.setVisibility(View.GONE);
                }
            }
        });

        String textoCliente = cupomEmitido.infoCliente;
        // The client info block is only made visible here, when the text is neither null nor
        // empty.
        if (textoCliente != null && ! textoCliente.equals("")) {
            LinearLayout layoutCliente = (LinearLayout) view.findViewById(IdRes.info_cliente);
            final TextViewCustomFont infoClienteLista = (TextViewCustomFont) layoutCliente.findViewById(IdRes.info_cliente_lista);
            infoClienteLista.setText(textoCliente );
            layoutCliente.setVisibility(View.VISIBLE);
        }

        // Without isResgate the button keeps its layout visibility and gets no click listener.
        if (isResgate) {
            btVerMeusCupons.setVisibility(View.VISIBLE);
            btVerMeusCupons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVerMeusCupons();
                }
            });
        }
        // The coupon layout is made visible only after every field has been filled.
        layoutCupom.setVisibility(View.VISIBLE);
        return view;
    }
}
