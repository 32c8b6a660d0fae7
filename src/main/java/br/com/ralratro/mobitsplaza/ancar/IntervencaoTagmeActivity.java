/*
 * Sets up the partner intervention screen for Tagme, which redirects to the partner.
 * isRegistrationComplete reads the client JSON stored in the private "cliente" preferences and
 * treats the terms as accepted only when "termo_aceito_em" under "identidade_tagme" is strictly
 * later than "termo_revogado_em". The other overrides return resource strings, the drawable, the
 * feminine gender and the screen index. LojaFragment builds a TagmeTermsIntervention for table
 * reservations.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.content.SharedPreferences;

import app.highlights.R;
import app.ui2.PartnerInterventionActivity;
import app.ui2.RedirectInterventionActivity;
import app.util.AppUtils;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** Activity de intervenção do parceiro Tagme.*/
public class IntervencaoTagmeActivity extends RedirectInterventionActivity {
    @Override
    public boolean isRegistrationComplete() {
        SharedPreferences cliente = getSharedPreferences("cliente", MODE_PRIVATE);
        JSONObject clienteObj;
        try {
            // Content that cannot be parsed falls back to an empty object, so both timestamps
            // below become the epoch.
            clienteObj = new JSONObject(cliente.getString("cliente_objeto", ""));
        } catch (JSONException e1) {
            clienteObj = new JSONObject();
        }
        // Os termos só valem se o aceite for posterior à revogação
        Date termoAceito;
        try {
            // A missing identity object or field, a JSON null, a wrong type or an unparseable date
            // all leave the epoch as the value.
            termoAceito = clienteObj.isNull("identidade_tagme") || clienteObj.getJSONObject("identidade_tagme").isNull("termo_aceito_em") ? new Date(0) : AppUtils.parseIsoDateTime(clienteObj.getJSONObject("identidade_tagme").getString("termo_aceito_em"));
        }catch (JSONException | ParseException e) {
            termoAceito = new Date(0);
        }
        Date termoRevogado;
        try {
            termoRevogado = clienteObj.isNull("identidade_tagme") || clienteObj.getJSONObject("identidade_tagme").isNull("termo_revogado_em") ? new Date(0) : AppUtils.parseIsoDateTime(clienteObj.getJSONObject("identidade_tagme").getString("termo_revogado_em"));
        }catch (JSONException | ParseException e) {
            termoRevogado = new Date(0);
        }
        // Equal or missing timestamps give false. An acceptance with no later revocation gives
        // true.
        return termoAceito.after(termoRevogado);
    }

    @Override
    public String getUserName() {
        return getString(R.string.tagme_dados);
    }
    @Override
    public PartnerInterventionActivity.Gender getGender() {
        // Tagme is the only partner here declared feminine; Foodstop and Scardlet use MASCULINO.
        return PartnerInterventionActivity.Gender.FEMININO;
    }
    @Override
    public int getImageResId() {
        return R.drawable.apresentacao_parceiro_tagme;
    }
    @Override
    public String getPartnerName() {
        return getString(R.string.tagme_nome);
    }
    @Override
    public String getPartnerCategoryName() {
        return getString(R.string.tagme_parceiro);
    }
    @Override
    public String getTermsPath() {
        return getString(R.string.tagme_termos_de_uso);
    }
    @Override
    public int getScreenIndex() {
        // This screen index differs from Foodstop (112) and Scardlet (113).
        return 111;
    }
}
