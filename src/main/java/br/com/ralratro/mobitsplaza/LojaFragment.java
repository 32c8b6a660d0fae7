/*
 * Builds and runs a store detail screen as a fragment. onCreate reads the Parcelable store and its
 * list position from the arguments. onCreateView inflates the layout, and preencherTelaComLoja
 * fills each section from the store, hiding or disabling widgets whose data is missing. Clicks log
 * analytics events, then either call helpers inherited from RalratroPlazaFragment or hand
 * navigation to the host activity through LojaListener, which onAttach requires. Promotion lookup
 * runs through a StorePromoRequest that reports back to this fragment as its ConnectionListener.
 * Favorite state lives in ehFavorita and is written through FavoritesProvider, then passed to
 * AppUtils.sendDeviceFavorites.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.componente.ButtonCustomFont;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoExcluirEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoSalvarEntidadeException;

import app.ui2.ActivityLauncher;
import mall.core.common.lib.R;
import mall.core.common.lib.favorite.Favorite;
import mall.core.common.lib.favorite.FavoritesProvider;
import app.model2.Promotion;
import mall.core.common.lib.model.SpecialContact;
import app.model2.Store;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.StorePromoRequest;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class LojaFragment extends RalratroPlazaFragment implements ConnectionListener{

    /**
     * Assigned only when the store has phone text (and, for the next field, number text);
     * otherwise both stay null, which isVisivel tolerates when resolveDivisorias reads them.
     */
    public LinearLayout layoutTelefone;
    public LinearLayout layoutWhatsapp;
    /**
     * Filled from a successful StorePromoRequest result and passed on by irParaPromocao.
     */
    public Promotion promocao;
    /**
     * Read from the "loja" argument in onCreate; every fill method dereferences it, so the
     * arguments must carry it before onCreateView runs.
     */
    public Store loja;
    /**
     * Assigned by preencherEmail and preencherSite; resolveDivisorias later reads their
     * visibility.
     */
    public Button emailLoja;
    public Button siteLoja;
    public TextView descricaoLoja;
    public ImageView btFavorito;
    public TextView segmentoPisoLoja;

    /**
     * In-memory favorite state that drives the button image. inicializarFavorito sets it only when
     * the "favoritos" module is enabled, and toggleFavorito flips it only after the provider call
     * succeeds.
     */
    public boolean ehFavorita;

    /**
     * Falls back to -1 when the "posicao" argument is absent.
     */
    public int posicaoNaLista;

    /**
     * False after onCreate and set true by onStop, so the first onStart after creation never asks
     * the listener to reopen the store.
     */
    public boolean foiParaBackground;
    public LojaListener mListener;

    /**
     * Created on each promotion click; both request callbacks dismiss it if it is still showing.
     */
    public ProgressDialog carregando;

    /**
     * The pending promotion request, or null once it is cancelled by the dialog or by onDestroy.
     */
    public StorePromoRequest conexao;

    /**
     * Found by a runtime identifier lookup in exibirRodapeOnyo, so it stays null when the layout
     * has no such id or that method never ran.
     */
    public LinearLayout rodapeOnyoLayout;

    /**
     * Recreated on every inicializarFavorito call, even when the favorites module is disabled, so
     * toggleFavorito always has a provider.
     */
    public FavoritesProvider provider;

    /**
     * Vertical container built by setContatosEspeciaisView; it gets one row per special contact
     * and is then inserted into the screen.
     */
    public LinearLayout contatosEspeciais;

    /**
     * Screen name taken from the ga_loja string and logged on each onResume.
     */
    public String tipo_loja;

    /**
     * Joins segment and floor, e.g. segment "Books" and floor "L2" give "Books - L2".
     */
    public static final String SEPARADOR_PISOS = " - ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.loja_frag, container, false);
        return preencherTelaComLoja(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when the host activity does not implement LojaListener, rethrowing with a
        // message that names the activity.
        try {
            mListener = (LojaListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " deve implementar FuncoesLojaListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; the fragment is expected to be created with a
        // Bundle holding "loja" and optionally "posicao".
        loja = getArguments().getParcelable("loja");
        tipo_loja = getString(R.string.ga_loja);
        posicaoNaLista = getArguments().getInt("posicao", -1);
        this.foiParaBackground = false;
    }

    @Override
    public void onStop() {
        this.foiParaBackground = true;
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a start that follows an onStop reaches the listener, which reopens this store at
        // its list position.
        if (this.foiParaBackground) {
            mListener.openAtPosition(posicaoNaLista, loja);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a late promotion response from reaching a destroyed fragment,
        // whose dialog and views are gone.
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(this.getHostActivity(), this.tipo_loja);
    }

    public void clickBtPromo() {
        // Indeterminate dialog; cancelling it by back or outside touch also cancels the request
        // and clears conexao, so no callback dismisses it twice.
        carregando = ProgressDialog.show(getHostActivity(), null,
                getString(R.string.carregando), true);
        carregando.setCancelable(true);
        carregando.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (conexao != null) {
                    conexao.cancel();
                    conexao = null;
                }
            }
        });
        // The request gets this fragment as listener plus the shopping cookie; execute() returns
        // at once and the outcome arrives in one of the two conexaoRetornou callbacks.
        conexao = new StorePromoRequest(this, loja, AppUtils
                .getShoppingCookie(getHostActivity()));
        conexao.execute();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest conexao) {
        // The parameter shadows the field; the log appends the failed request's error value to the
        // resource message.
        if (carregando.isShowing()) {
            carregando.dismiss();
        }
        Snackbar.make(getView(), R.string.erro_ao_buscar_promocao_loja, Snackbar.LENGTH_LONG).show();
        Log.e(LojaActivity.class.getName(),
                getResources().getString(R.string.erro_conexao_promocoes_loja)
                        + conexao.error);
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest conexao) {
        if (carregando.isShowing()) {
            carregando.dismiss();
        }

        // Only a StorePromoRequest result is treated as a Promotion; any other request type just
        // dismisses the dialog.
        if (conexao instanceof StorePromoRequest) {
            promocao = (Promotion) conexao.result;
            irParaPromocao();
        }
    }

    public View preencherTelaComLoja(View view) {
        // The contact sections run before the separator step at the end, because resolveDivisorias
        // reads the visibility those methods set.
        inicializarFavorito(view);
        inicializarVitrine(view);
        inicializarBotaoPlanta(view);
        inicializarBotaoPromo(view);
        inicializarImagem(view);
        inicializarBotaoCupom(view);
        TextView nomeLoja = (TextView) view.findViewById(R.id.nome_loja);
        if (!TextUtils.isEmpty(loja.name)) {
            nomeLoja.setText(loja.name);
        } else {
            nomeLoja.setVisibility(View.GONE);
        }
        preencherSegmentoPiso(view);

        preencherTelefones(view);
        preencherWhatsapps(view);
        preencherSite(view);
        preencherEmail(view);
        preencherDescricao(view);
        preencherContatosEspeciais(view);

        // The footer is shown only when the store has an integration object that is enabled. The
        // else branch can hide only a footer found by an earlier exibirRodapeOnyo call, since that
        // is the only place the field is assigned.
        if(loja.onyoIntegration != null && loja.onyoIntegration.enabled) {
            exibirRodapeOnyo(view);
        } else if(rodapeOnyoLayout != null) {
            rodapeOnyoLayout.setVisibility(View.GONE);
        }
        // The separator is hidden first, and resolveDivisorias shows it again if any contact
        // widget is visible; a NoSuchFieldError while resolving the id is swallowed, so the screen
        // still builds without it.
        try {
            View vwLoja = view.findViewById(R.id.loja_separador);
            if (vwLoja != null) {
                vwLoja.setVisibility(View.GONE);
                resolveDivisorias(view, vwLoja);
            }
        }catch (NoSuchFieldError ignored){}
        return view;
    }

    /**
     * Returns true in this class, so preencherContatosEspeciais draws the top divider on its first
     * row; subclasses may override it.
     */
    public boolean hasDivisoriaPrimeiraView(){
        return true;
    }

    /**
     * Only ever turns the separator on and never hides it; fragmentView is not read.
     */
    public void resolveDivisorias(View fragmentView, View separador) {
        if( isVisivel(emailLoja) ||
            isVisivel(siteLoja) ||
            isVisivel(layoutTelefone) ||
            isVisivel(layoutWhatsapp)){
            separador.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null view counts as not visible, and INVISIBLE and GONE both give false; only VISIBLE
     * gives true.
     */
    public boolean isVisivel(View view){
        boolean visivel = false;
        if(view != null){
            visivel = view.getVisibility() == View.VISIBLE;
        }
        return visivel;
    }

    private void preencherContatosEspeciais(View view) {
        // A null or empty contact list adds nothing, and the contatos_especiais_layout is left as
        // inflated.
        if (loja.specialContacts != null && !loja.specialContacts.isEmpty()) {
            LinearLayout layoutContatosEspeciais = (LinearLayout) view.findViewById(R.id.contatos_especiais_layout);
            LayoutInflater inflater = LayoutInflater.from(getHostActivity());


            this.setContatosEspeciaisView();
            boolean temDivisoria = this.hasDivisoriaPrimeiraView();

            for(final SpecialContact contato : loja.specialContacts) {
                View itemView = inflater.inflate(R.layout.item_contato_especial, null);

                // The flag is cleared after the first row, so at most one top divider appears, on
                // the first contact.
                if(temDivisoria){
                    itemView.findViewById(R.id.divisor_superior).setVisibility(View.VISIBLE);
                    temDivisoria = false;
                }

                Button btContatoEspecial = (Button) itemView.findViewById(R.id.bt_ir_contato_especial);
                btContatoEspecial.setText(contato.title);

                btContatoEspecial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "browser" opens the URL externally and "webview" opens it in-app with
                        // the contact title; any other mode makes the button do nothing.
                        switch (contato.openMode) {
                            case "browser":
                                abrirUrlNavegador(contato.url);
                                break;
                            case "webview":
                                abrirUrl(contato.url,contato.title);
                                break;
                            default:
                                break;
                        }
                    }
                });

                contatosEspeciais.addView(itemView);
            }

            // Index 0 puts the contacts ahead of any children the layout already has.
            layoutContatosEspeciais.addView(contatosEspeciais, 0);
        }
    }

    private void setContatosEspeciaisView(){
        // Replaces the field with a fresh container on each call, with full width, wrapped height
        // and a bottom margin taken from a dimension resource.
        contatosEspeciais = new LinearLayout(getHostActivity());
        contatosEspeciais.setOrientation(LinearLayout.VERTICAL);

        int margin = (int) getResources().getDimension(R.dimen.margin_contatos_especiais);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,margin);
        contatosEspeciais.setLayoutParams(layoutParams);
    }

    public void exibirRodapeOnyo(View view) {
        // The ids are resolved by name at runtime, so layouts without these views still compile.
        // The second lookup is cast to ButtonCustomFont, so a view with that id must be of that
        // type.
        rodapeOnyoLayout = (LinearLayout) view.findViewById(
                getResources().getIdentifier("rodape_onyo", "id", getHostActivity().getPackageName()));
        final Button botaoOnyo = (ButtonCustomFont) view.findViewById(
                getResources().getIdentifier("botao_onyo", "id", getHostActivity().getPackageName()));

        // If either view is not found, the footer stays as inflated and no click handler is set.
        if (rodapeOnyoLayout != null && botaoOnyo != null) {
            rodapeOnyoLayout.setVisibility(View.VISIBLE);
            botaoOnyo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shopping id comes from an integer resource and is appended to each URL
                    // that is built.
                    String idShopping =
                            String.valueOf(getResources().getInteger(R.integer.id_shopping_integracao_onyo));

                    // If the app package is installed, three URLs, each ending in the shopping id,
                    // go to abrirAppViaDeepLink. Otherwise the market URL is passed twice to
                    // abrirAppLoja. Both branches log "abrir_aplicativo", with a different
                    // "aplicativo" value.
                    if (existePackageApp(getString(R.string.onyo_package))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                        bundle.putString("aplicativo", truncarFirebase(getString(R.string.ga_onyo)));
                        bundle.putString("origem",truncarFirebase(getString(R.string.ga_loja)));
                        getmFirebaseAnalytics().logEvent("abrir_aplicativo", bundle);
                        abrirAppViaDeepLink(
                                getString(R.string.url_onyo_app) + idShopping,
                                getString(R.string.url_onyo_market) + idShopping,
                                getString(R.string.url_onyo_google_play) + idShopping);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                        bundle.putString("aplicativo", truncarFirebase(getString(R.string.ga_loja_de_apps)));
                        bundle.putString("origem",truncarFirebase(getString(R.string.ga_loja)));
                        getmFirebaseAnalytics().logEvent("abrir_aplicativo", bundle);
                        abrirAppLoja(
                                getString(R.string.url_onyo_market) + idShopping,
                                getString(R.string.url_onyo_market) + idShopping);
                    }
                }
            });
        }
    }

    public void inicializarFavorito(View view) {
        provider = new FavoritesProvider(getHostActivity().getApplicationContext());

        if (ActivityLauncher.isModuleEnabled("favoritos")) {


            try {
                // A null lookup result means the store is not a favorite. If the lookup throws,
                // the error is logged and ehFavorita keeps its previous value, false on a fresh
                // fragment.
                if (provider.findByStoreId(loja.id) == null) {
                    ehFavorita = false;
                } else {
                    ehFavorita = true;
                }
            } catch (ErroAoBuscarEntidadeException e) {
                Log.e(LojaFragment.class.getName(),getResources().getString(R.string.erro_buscar_favorito));
                e.printStackTrace();
            }
            btFavorito = (ImageView) view.findViewById(R.id.bt_favoritar_loja);
            // Layouts without the favorite button skip the image and click handler, so
            // toggleFavorito cannot be reached from this screen.
            if (btFavorito != null) {
                decideImagemDoBotaoFavorito();
                btFavorito.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleFavorito();

                    }
                });
            }
        }
    }

    private void decideImagemDoBotaoFavorito() {

        // A favorite store shows the "menos" drawable, and any other store shows the plain
        // favorite drawable.
        if (ehFavorita) {
            btFavorito.setImageResource(R.drawable.bt_st_menos_favorito);
        } else {
            btFavorito.setImageResource(R.drawable.bt_st_favorito);
        }
    }

    public void inicializarImagem(View view) {
        final ImageView imageView = (ImageView) view.findViewById(R.id.imagem_loja);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.imagem_loja_progress);

        // The frame drawable is set only when an image path exists. The image URL is the API base
        // URL with the store's image path appended, and the transparent placeholder keeps the area
        // empty while Picasso loads.
        if (!TextUtils.isEmpty(loja.imagePath)) {
            ImageView moldura = (ImageView) view.findViewById(R.id.imagem_fundo_loja);
            moldura.setImageResource(R.drawable.moldura_fotos);

            RequestCreator request =
                    Picasso.get().load(Uri.parse(ApiRequest.getBaseUrl() + loja.imagePath));
            request.placeholder(android.R.color.transparent);
            request.into(imageView, new Callback() {

                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    // On a load failure the default image replaces the empty placeholder.
                    progressBar.setVisibility(View.GONE);
                    exibirImagemPadrao(imageView, progressBar);
                }

            });
        } else {
            exibirImagemPadrao(imageView, progressBar);
        }
    }

    /**
     * The default image depends on food and is centered without scaling.
     */
    public void exibirImagemPadrao(ImageView imageView, ProgressBar progressBar) {
        // It also hides the progress bar, because it runs both when there is no image path and
        // after a failed load.
        if (this.loja.food) {
            imageView.setImageResource(R.drawable.moldura_foto_alimentacao_sem_borda);
        } else {
            imageView.setImageResource(R.drawable.moldura_foto_loja_sem_borda);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The icon is always chosen by food. Without a showcase the button stays visible but is
     * disabled.
     */
    public void inicializarVitrine(View view) {
        ImageView btVitrine = (ImageView) view.findViewById(R.id.bt_ir_vitrine_loja);
        // Clicking calls irParaVitrine, which picks the screen title by the same food flag.
        if (loja.food) {
            btVitrine.setImageResource(R.drawable.bt_st_cardapio);
        } else {
            btVitrine.setImageResource(R.drawable.bt_st_vitrine);

        }
        if (loja.hasShowcase) {
            btVitrine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    irParaVitrine();
                }
            });
        } else {
            btVitrine.setEnabled(false);
        }
    }

    public void inicializarBotaoCupom(View view) {
        // getIdentifier returns 0 when the running package has no "bt_ir_cupons" id, and the
        // method then leaves the layout untouched.
        if (getHostActivity().getResources().getIdentifier("bt_ir_cupons", "id", getHostActivity().getPackageName()) == 0) {
            return;
        }

        ImageView botaoCupom = (ImageView) view.findViewById(R.id.bt_ir_cupons);

        // With coupons enabled globally the button is visible but enabled only for stores with
        // coupons; with coupons disabled it is GONE.
        if (ActivityLauncher.areCouponsEnabled()) {
            if (loja.hasCoupon) {
                botaoCupom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        irParaCupons();
                    }
                });
            } else {
                botaoCupom.setEnabled(false);
            }

            botaoCupom.setVisibility(View.VISIBLE);
        } else {
            botaoCupom.setVisibility(View.GONE);
        }
    }

    public void inicializarBotaoPlanta(View view) {
        ImageView btPlanta = (ImageView) view.findViewById(R.id.bt_ir_planta_loja);
        // Either coordinate being exactly 0 disables the button, e.g. latitude -23.5 with
        // longitude 0 gives a disabled button.
        if (loja.latitude != 0 && loja.longitude != 0) {
            btPlanta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    irParaPlanta();
                }
            });
        } else {
            btPlanta.setEnabled(false);
        }
    }

    public void inicializarBotaoPromo(View view) {
        ImageView btPromocoes = (ImageView) view.findViewById(R.id.bt_ir_promos);
        // Without a promotion the button stays visible but is disabled, so clickBtPromo and its
        // request are never started.
        if (loja.hasPromotion) {
            btPromocoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBtPromo();
                }
            });
        } else {
            btPromocoes.setEnabled(false);
        }
    }

    public void preencherDescricao(View view) {
        descricaoLoja = (TextView) view.findViewById(R.id.descricao_loja);
        // An empty or null description hides the text view instead of leaving a blank area.
        if (!TextUtils.isEmpty(loja.description)) {

            descricaoLoja.setText(loja.description);
        } else {
            descricaoLoja.setVisibility(View.GONE);
        }
    }

    public void preencherEmail(View view) {
        emailLoja = (Button) view.findViewById(R.id.bt_ir_email_loja);
        if (!TextUtils.isEmpty(loja.email)) {
            emailLoja.setText(loja.email);
            emailLoja.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                    bundle.putString("item_nome", truncarFirebase(loja.name));
                    bundle.putString("aplicativo", truncarFirebase(getString(R.string.ga_email)));
                    getmFirebaseAnalytics().logEvent("abrir_aplicativo", bundle);
                    // Passes the store email with two empty strings for the remaining fields.
                    enviarEmail(loja.email, "", "");
                }
            });
        } else {
            emailLoja.setVisibility(View.GONE);
        }
        // The email separator copies the button's visibility, so both are shown or hidden
        // together.
        view.findViewById(R.id.email_separador).setVisibility(emailLoja.getVisibility());
    }

    public void preencherSite(View view) {
        siteLoja = (Button) view.findViewById(R.id.bt_ir_site_loja);
        if (!TextUtils.isEmpty(loja.website)) {
            siteLoja.setText(loja.website);
            siteLoja.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                    bundle.putString("item_nome", truncarFirebase(loja.name));
                    bundle.putString("mini_browser", truncarFirebase(getString(R.string.ga_sucesso_sim)));
                    bundle.putString("url", truncarFirebase(loja.website));
                    // Logs "abrir_navegador" with the site URL before the URL is opened.
                    getmFirebaseAnalytics().logEvent("abrir_navegador", bundle);
                    abrirUrl(loja.website);
                }
            });
        } else {
            siteLoja.setVisibility(View.GONE);
        }
        // Mirrors the site button's visibility onto its separator, as preencherEmail does.
        view.findViewById(R.id.site_separador).setVisibility(siteLoja.getVisibility());
    }

    public void preencherSegmentoPiso(View view) {
        segmentoPisoLoja = (TextView) view.findViewById(R.id.segmento_piso_loja);

        // With segment "Books" and floor "L2", the first step sets "Books" and the second appends
        // the separator, giving "Books - L2".
        if (!TextUtils.isEmpty(loja.segment)) {
            segmentoPisoLoja.setText(loja.segment);
        }
        if (!TextUtils.isEmpty(loja.getFloor())) {
            segmentoPisoLoja.setText(segmentoPisoLoja.getText() + SEPARADOR_PISOS + loja.getFloor());
        }

        // The view is hidden only when both segment and floor are empty.
        if (TextUtils.isEmpty(loja.segment)
                && TextUtils.isEmpty(loja.getFloor())) {
            segmentoPisoLoja.setVisibility(View.GONE);
        }
    }

    public void preencherTelefones(View view) {
        // Checks the combined phone text first, so the private overload runs only when there is
        // something to list.
        if (!TextUtils.isEmpty(loja.getPhonesText())) {
            preencherTelefones(loja, view);
        }
    }

    private void preencherTelefones(Store loja, View view) {
        layoutTelefone = (LinearLayout) view.findViewById(R.id.listaTelefones);
        layoutTelefone.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());

        // One row is inflated per entry in phones; the label is trimmed, but the untrimmed value
        // is dialed.
        for (final String telefone : loja.phones) {
            View itemView = inflater.inflate(R.layout.item_telefone, null);
            Button button = (Button) itemView.findViewById(R.id.bt_ir_telefone);
            button.setText(telefone.trim());

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                    bundle.putString("item_nome", truncarFirebase(loja.name));
                    bundle.putString("aplicativo", truncarFirebase(getString(R.string.ga_telefone)));
                    getmFirebaseAnalytics().logEvent("abrir_aplicativo", bundle);
                    ligarParaNumero(telefone);
                }
            });
            layoutTelefone.addView(itemView);
        }
    }

    public void preencherWhatsapps(View view) {
        // The same guard as preencherTelefones, checked against the combined number text.
        if (!TextUtils.isEmpty(loja.getWhatsappsText())) {
            preencherWhatsapps(loja, view);
        }
    }

    private void preencherWhatsapps(Store loja, View view) {
        layoutWhatsapp = (LinearLayout) view.findViewById(R.id.listaWhatsapps);
        layoutWhatsapp.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());

        // One row per entry; the label is trimmed, and the untrimmed value is passed to
        // abrirWhatsApp.
        for (final String whatsapp : loja.whatsapps) {
            View itemView = inflater.inflate(R.layout.item_whatsapp, null);
            Button button = (Button) itemView.findViewById(R.id.bt_ir_whatsapp);
            button.setText(whatsapp.trim());

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                    bundle.putString("item_nome", truncarFirebase(loja.name));
                    bundle.putString("aplicativo", truncarFirebase(getString(R.string.ga_whatsapp)));
                    getmFirebaseAnalytics().logEvent("abrir_aplicativo", bundle);
                    abrirWhatsApp(whatsapp);
                }
            });
            layoutWhatsapp.addView(itemView);
        }
    }

    public void irParaPlanta() {
        // All of these irPara methods only hand the store (and the promotion, when there is one)
        // to the host activity through LojaListener.
        mListener.openPlan(loja);
    }

    public void irParaPromocao() {
        mListener.openPromotion(promocao, loja);
    }

    public void irParaCupons() {
        mListener.openCoupons(loja);
    }

    public void irParaVitrine() {
        // The title string depends on the food flag, and the third argument asks the showcase to
        // start with video.
        String titulo = loja.food ? "Cardápio" : "Vitrine";
        mListener.openShowcase(loja, titulo, true);
    }

    public void toggleFavorito() {
        // The analytics event is logged before the provider call, so it is recorded even when
        // removal fails. ehFavorita flips only if every call in the block succeeds, and only
        // removal notifies the listener through onFavoritesChanged.
        if (ehFavorita) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                bundle.putString("item_nome", truncarFirebase(loja.name));
                bundle.putString("acao", truncarFirebase(getString(R.string.ga_sucesso_nao)));
                getmFirebaseAnalytics().logEvent("favoritar", bundle);
                Favorite favorito = provider.findByStoreId(loja.id);
                provider.delete(favorito.id);
                Snackbar snackbar = Snackbar.make(getView(), R.string.loja_nao_favorita, Snackbar.LENGTH_SHORT);
                snackbar.show();
                ehFavorita = false;
                sincronizarFavoritos(provider.listAll());
                mListener.onFavoritesChanged();
            } catch (ErroAoBuscarEntidadeException e) {
                Log.e(LojaFragment.class.getName(),getResources().getString(R.string.erro_buscar_favorito));
                e.printStackTrace();
            } catch (ErroAoExcluirEntidadeException e) {
                Log.e(LojaFragment.class.getName(),getResources().getString(R.string.erro_excluir_favorito));
                e.printStackTrace();
            } catch (ErroAoListarEntidadesException e) {
                Log.e(LojaFragment.class.getName(),getResources().getString(R.string.erro_listar_favoritos));
                e.printStackTrace();
            }
        } else {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                bundle.putString("item_nome", truncarFirebase(loja.name));
                bundle.putString("acao", truncarFirebase(getString(R.string.ga_sucesso_sim)));
                getmFirebaseAnalytics().logEvent("favoritar", bundle);
                Favorite favorito = new Favorite();
                favorito.storeId = loja.id;
                favorito.name = loja.name;
                favorito.setImagePath(loja.imagePath);
                // The favorite type is 1 for food stores and 0 otherwise.
                favorito.type = loja.food ? 1 : 0;
                provider.insert(favorito);
                Snackbar snackbar = Snackbar.make(getView(), R.string.loja_favorita,
                        Snackbar.LENGTH_SHORT);
                snackbar.show();
                ehFavorita = true;
                sincronizarFavoritos(provider.listAll());
            } catch (ErroAoSalvarEntidadeException e) {
                Log.e(LojaFragment.class.getName(),getResources().getString(R.string.erro_salvar_favorito));
                e.printStackTrace();
            } catch (ErroAoListarEntidadesException e) {
                Log.e(LojaFragment.class.getName(),getResources().getString(R.string.erro_listar_favoritos));
                e.printStackTrace();
            }
        }
        // The button image is refreshed whether or not the provider calls succeeded, so it always
        // matches ehFavorita.
        decideImagemDoBotaoFavorito();
    }

    private void sincronizarFavoritos(List<Favorite> favoritos) {
        try {
            // Sync is skipped when ActivityLauncher has no instance. Any exception is logged and
            // swallowed, so a sync failure never undoes the local favorite change.
            if (ActivityLauncher.getInstance(getHostActivity()) != null) {
                AppUtils.sendDeviceFavorites(ActivityLauncher.getInstance(getHostActivity()), favoritos,
                        AppUtils.getShoppingCookie(getHostActivity()));
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Contract that the host activity must implement, as onAttach enforces; the fragment routes
     * all navigation and the favorite-change notice through it.
     */
    public interface LojaListener {
        void openAtPosition(int posicao, Store loja);
        void openCoupons(Store loja);
        void openPromotion(Promotion promo, Store loja);
        void onFavoritesChanged();
        void openShowcase(Store loja, String titulo, boolean iniciarComVideo);
        void openPlan(Store loja);
    }

}
