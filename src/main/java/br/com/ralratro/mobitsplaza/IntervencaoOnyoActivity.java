package br.com.ralratro.mobitsplaza;

import app.ui2.PartnerInterventionActivity;

/**
 * Opened from the drawer when the Onyo app is not installed: presents the partner and, once
 * authorised, opens the app's store page (market link, Play link as fallback).
 */
public class IntervencaoOnyoActivity extends PartnerInterventionActivity {
    @Override
    public void accept() {
        // The same shopping id is appended to both links; e.g. an id of 7 adds "7" to each. The
        // market link is tried first and the Play link is the fallback.
        String idShopping = String.valueOf(getResources().getInteger(R.integer.id_shopping_integracao_onyo));
        intentLauncher.openLinkOrElse(getString(R.string.url_onyo_market) + idShopping, getString(R.string.url_onyo_google_play) + idShopping);
        // Closes whether or not a link could be opened.
        finish();
    }

    @Override
    public boolean isRegistrationComplete() {
        // After signing up the user still has to authorise here.
        return false;
    }

    @Override
    public String getItemName() {
        return getString(R.string.ga_onyo);
    }

    @Override
    public int getScreenIndex() {
        return 110;
    }

    @Override
    public String getUserName() {
        return getString(R.string.foodstop_dados);
    }

    @Override
    public String getPartnerName() {
        return getString(R.string.onyo_nome);
    }

    @Override
    public Gender getGender() {
        return Gender.MASCULINO;
    }

    @Override
    public String getPartnerCategoryName() {
        return getString(R.string.foodstop_parceiro);
    }

    @Override
    public String getTermsUrl() {
        return "";
    }

    @Override
    public int getImageResId() {
        return R.drawable.apresentacao_parceiro_foodstop;
    }

    @Override
    public String getRedirectTrackingName() {
        // The tracking name is built from the same partner label returned by getItemName.
        return getString(R.string.ga_intervencao_parceiro_redirecionamento, getString(R.string.ga_onyo));
    }

    @Override
    public String getCategory() {
        return getString(R.string.ga_redirecionamento);
    }
}
