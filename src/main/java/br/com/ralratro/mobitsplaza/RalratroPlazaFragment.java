/*
 * Base fragment that forwards navigation, sharing, calendar and messaging calls to an
 * IntentLauncher built from the host activity. It also holds a FirebaseAnalytics instance. Both
 * are created in onCreate, so the forwarding methods can only be used after creation. Each method
 * passes its arguments straight through, except enviarEmail, which reorders them.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model2.Event;
import app.nav.menu.IntentLauncher;
import app.nav.menu.PresenterView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class RalratroPlazaFragment extends Fragment implements PresenterView {
    /**
     * Key name for a position value, kept as a public constant.
     */
    public static final String POSICAO_DO_FRAGMENT = "posicao";
    /**
     * Obtained from the host activity in onCreate and exposed through getmFirebaseAnalytics.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Target of every forwarding method below; created once per fragment from the host activity.
     */
    public IntentLauncher metodosCompartilhados;

    @Override public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // When getActivity() is null at creation both fields stay null, and every forwarding method below
        // then throws NullPointerException.
        if (getActivity() != null) {
            metodosCompartilhados = new IntentLauncher(getActivity());
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        }
    }

    /**
     * Adds nothing beyond the default teardown.
     */
    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    public android.app.Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Passes the app link and the alternative URL to openLinkOrElse in the same order.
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
     * Latitude and longitude are boxed Doubles and are passed on as received.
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
     * The two abrirUrl overloads differ only in whether a title goes to the launcher.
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
     * The second argument, named pImageUri, is passed as shareText's second parameter unchanged.
     */
    public void compartilhar(final String pMensagem, final String pImageUri) {
        metodosCompartilhados.shareText(pMensagem, pImageUri);
    }

    public void compartilharComImagem(final String pMensagem, final String pImageUri, final Uri pImagem) {
        metodosCompartilhados.shareImage(pMensagem, pImageUri, pImagem);
    }

    public void compartilharImagemNoFacebook(final Bitmap pFoto) {
        metodosCompartilhados.shareBitmapOnFacebook(pFoto);
    }

    public void compartilharNoFacebook(final String pUrl) {
        metodosCompartilhados.shareLinkOnFacebook(pUrl);
    }

    /**
     * Parameters arrive as recipient, body, title but are passed as recipient, title, body. The
     * list fragment's version already takes recipient, title, body.
     */
    public void enviarEmail(final String pDestinatario, final String pCorpoDoEmail, final String pTitulo) {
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
     * Returns whatever addCalendarEvent returns for the event.
     */
    public long inserirNoCalendario(final Event pEvent) {
        return metodosCompartilhados.addCalendarEvent(pEvent);
    }

    /**
     * Uses the given context rather than the fragment's host activity.
     */
    public void irParaInicio(final Context pCtx) {
        metodosCompartilhados.openHighlights(pCtx);
    }

    public void ligarParaNumero(final String pNumero) {
        metodosCompartilhados.dialPhone(pNumero);
    }

    /**
     * Returns the launcher's truncated form of the text.
     */
    public String truncarFirebase(final String pNomeAcao) {
        return metodosCompartilhados.truncateText(pNomeAcao);
    }
}
