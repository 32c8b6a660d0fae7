/*
 * List-based fragment that forwards the same navigation, sharing, calendar and messaging calls to
 * an IntentLauncher created in onCreate from the host activity. It also keeps a FirebaseAnalytics
 * instance. Every public method hands its arguments to the launcher in the order received,
 * including enviarEmail, whose parameters are already recipient, title, body.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.ListFragment;

import app.model2.Event;
import app.nav.menu.IntentLauncher;
import app.nav.menu.PresenterView;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * List variant of RalratroPlazaFragment with the same forwarding methods; unlike it, onCreate does
 * not check getActivity() for null.
 */
public class RalratroPlazaListFragment extends ListFragment implements PresenterView {
    /**
     * Key name for the initial list position, kept as a public constant.
     */
    public static final String POSICAO_INICIAL_EM_FRAGMENT_LISTA = "posicaoInicial";
    /**
     * Set in onCreate and returned by getmFirebaseAnalytics.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Every forwarding method below calls into this launcher.
     */
    public IntentLauncher metodosCompartilhados;


    @Override public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Both fields are set unconditionally, so a null getActivity() fails here rather than on a later
        // call.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        metodosCompartilhados = new IntentLauncher(getActivity());
    }

    /**
     * Passes the app link and the alternative URL to openLinkOrElse unchanged.
     */
    public void abrirAppLoja(final String pUrlApp, final String pUrlAlternativa) {
        metodosCompartilhados.openLinkOrElse(pUrlApp, pUrlAlternativa);
    }

    /**
     * Forwards the package, the deep link and the fallback URL unchanged.
     */
    public void abrirAppViaDeepLink(final String pPackage, final String pDeepLink, final String pUrlAlternativa) {
        metodosCompartilhados.openLinkOrFallback(pPackage, pDeepLink, pUrlAlternativa);
    }

    public void abrirFacebook() {
        metodosCompartilhados.openFacebook();
    }

    public void abrirInstagram() {
        metodosCompartilhados.openInstagram();
    }

    /**
     * Coordinates and the place name go to openMap as received.
     */
    public void abrirMapa(final Double pLatitude, final Double pLongitude, final String pNomeDalocal) {
        metodosCompartilhados.openMap(pLatitude, pLongitude, pNomeDalocal);
    }

    public void abrirPinterest() {
        metodosCompartilhados.openPinterest();
    }

    public void abrirTwitter() {
        metodosCompartilhados.openTwitter();
    }

    /**
     * The two abrirUrl overloads differ only in whether a title is passed.
     */
    public void abrirUrl(final String pUrl, final String pTitulo) {
        metodosCompartilhados.openSiteWithTitle(pUrl, pTitulo);
    }

    public void abrirUrl(final String pUrl) {
        metodosCompartilhados.openSite(pUrl);
    }

    public void abrirUrlNavegador(final String pUrl) {
        metodosCompartilhados.openUrl(pUrl);
    }

    public void abrirWhatsApp(final String pNumero) {
        metodosCompartilhados.openWhatsApp(pNumero);
    }

    public void abrirYoutube() {
        metodosCompartilhados.openYouTube();
    }

    /**
     * The second parameter is named as a title here and is passed as shareText's second argument.
     */
    public void compartilhar(final String pMensagem, final String pTitulo) {
        metodosCompartilhados.shareText(pMensagem, pTitulo);
    }

    /**
     * Message, title and image URI are passed in that order to shareImage.
     */
    public void compartilharComImagem(final String pMensagem, final String pTitulo, final Uri pImagem) {
        metodosCompartilhados.shareImage(pMensagem, pTitulo, pImagem);
    }

    public void compartilharImagemNoFacebook(final Bitmap pFoto) {
        metodosCompartilhados.shareBitmapOnFacebook(pFoto);
    }

    public void compartilharNoFacebook(final String pUrl) {
        metodosCompartilhados.shareLinkOnFacebook(pUrl);
    }

    /**
     * Parameter order matches sendEmail, so no reordering happens here.
     */
    public void enviarEmail(final String pDestinatario, final String pTitulo, final String pCorpoDoEmail) {
        metodosCompartilhados.sendEmail(pDestinatario, pTitulo, pCorpoDoEmail);
    }

    public void enviarSMS(final String pNumero) {
        metodosCompartilhados.sendSms(pNumero);
    }

    public boolean existePackageApp(final String pPackageName) {
        return metodosCompartilhados.isPackageInstalled(pPackageName);
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Returns the value produced by addCalendarEvent for the event.
     */
    public long inserirNoCalendario(final Event pEvent) {
        return metodosCompartilhados.addCalendarEvent(pEvent);
    }

    /**
     * Uses the given context, not the fragment's activity.
     */
    public void irParaInicio(final Context pCtx) {
        metodosCompartilhados.openHighlights(pCtx);
    }

    public void ligarParaNumero(final String pTelefoneABiscar) {
        metodosCompartilhados.dialPhone(pTelefoneABiscar);
    }

    /**
     * Returns the launcher's truncated version of the text.
     */
    public String truncarFirebase(final String pTexto) {
        return metodosCompartilhados.truncateText(pTexto);
    }


}
