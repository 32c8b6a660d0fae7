package br.com.ralratro.mobitsplaza;

import android.content.SharedPreferences;
import android.view.View;

import app.ui2.PartnerInterventionActivity;
import app.util.AppUtils;

/**
 * Asks the client to share data with Full Lab for the offers near the stores. The answer is kept in
 * the preferences file named after the client id, where DestaquesActivity and
 * AppUtils.hasAcceptedFullLabData read it; RESULT_OK means authorised.
 */
public class IntervencaoFullLabActivity extends PartnerInterventionActivity {
    /**
     * Uses one file per client id, so answers do not carry over between accounts. optInt gives 0
     * when the id is missing, and every such client shares the file "0".
     */
    public SharedPreferences getPreferenciasCliente() {
        return getSharedPreferences(String.valueOf(AppUtils.getClienteJson(this).optInt("id")), MODE_PRIVATE);
    }

    @Override
    public void accept() {
        // This key is what DestaquesActivity and AppUtils.hasAcceptedFullLabData read, so it must
        // not be renamed on its own.
        getPreferenciasCliente().edit().putBoolean("aceitouAutorizacaoDadosFullLab", true).apply();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClickCancelar(View view) {
        // The home screen does not ask again once cancelled.
        getPreferenciasCliente().edit().putBoolean("cancelouAutorizacaoDadosFullLab", true).apply();
        super.onClickCancelar(view);
    }

    @Override
    public boolean isRegistrationComplete() {
        // A client who has already accepted counts as complete.
        return AppUtils.hasAcceptedFullLabData(this);
    }

    @Override
    public String getItemName() {
        return "";
    }

    @Override
    public int getScreenIndex() {
        return 114;
    }

    @Override
    public String getUserName() {
        return getString(R.string.fulllab_dados);
    }

    @Override
    public String getPartnerName() {
        return getString(R.string.fulllab_nome);
    }

    @Override
    public Gender getGender() {
        return Gender.FEMININO;
    }

    @Override
    public String getPartnerCategoryName() {
        return getString(R.string.fulllab_parceiro);
    }

    @Override
    public String getTermsUrl() {
        return "";
    }

    @Override
    public int getImageResId() {
        return R.drawable.ph_moldura;
    }

    @Override
    public String getRedirectTrackingName() {
        return getString(R.string.ga_ofertas_gerais_beacon);
    }

    @Override
    public String getCategory() {
        return getString(R.string.ga_ofertas_gerais_beacon);
    }
}
