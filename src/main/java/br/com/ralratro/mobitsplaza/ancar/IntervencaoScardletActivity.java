/*
 * Sets up the partner intervention screen for Scardlet, which redirects to the partner. Resource
 * getters supply the texts, image and gender. isRegistrationComplete compares the accept and
 * revoke timestamps under "identidade_scardlet" in the client JSON stored in the "cliente"
 * preferences. Unlike Foodstop, it overrides getInterventionTitle, and its description takes no
 * format arguments. It does not override getItemName or getRedirectTrackingName, so those come
 * from RedirectInterventionActivity.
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

/** Activity de intervenção do parceiro Scardlet.*/
public class IntervencaoScardletActivity extends RedirectInterventionActivity {
    @Override
    public boolean isRegistrationComplete() {
        SharedPreferences cliente = getSharedPreferences("cliente", MODE_PRIVATE);
        JSONObject clienteObj;
        try {
            // If the stored content is not valid JSON, an empty object is used, which makes both
            // timestamps resolve to the epoch.
            clienteObj = new JSONObject(cliente.getString("cliente_objeto", ""));
        } catch (JSONException e1) {
            clienteObj = new JSONObject();
        }
        // Os termos só valem se o aceite for posterior à revogação
        Date termoAceito;
        try {
            // An absent or JSON-null "identidade_scardlet" object or "termo_aceito_em" field
            // yields the epoch. A wrong type or an unparseable date is caught and also yields the
            // epoch.
            termoAceito = clienteObj.isNull("identidade_scardlet") || clienteObj.getJSONObject("identidade_scardlet").isNull("termo_aceito_em") ? new Date(0) : AppUtils.parseIsoDateTime(clienteObj.getJSONObject("identidade_scardlet").getString("termo_aceito_em"));
        }catch (JSONException | ParseException e) {
            termoAceito = new Date(0);
        }
        Date termoRevogado;
        try {
            termoRevogado = clienteObj.isNull("identidade_scardlet") || clienteObj.getJSONObject("identidade_scardlet").isNull("termo_revogado_em") ? new Date(0) : AppUtils.parseIsoDateTime(clienteObj.getJSONObject("identidade_scardlet").getString("termo_revogado_em"));
        }catch (JSONException | ParseException e) {
            termoRevogado = new Date(0);
        }
        // The comparison is strict: equal timestamps or two missing ones return false, and an
        // acceptance with no revocation returns true.
        return termoAceito.after(termoRevogado);
    }

    @Override
    public String getUserName() {
        return getString(R.string.scardlet_dados);
    }
    @Override
    public String getDescription() {
        return getString(R.string.intervencao_parceiro_scardlet_descricao);
    }
    @Override
    public PartnerInterventionActivity.Gender getGender() {
        return PartnerInterventionActivity.Gender.MASCULINO;
    }
    @Override
    public int getImageResId() {
        return R.drawable.apresentacao_parceiro_scardlet;
    }
    @Override
    public String getPartnerName() {
        return getString(R.string.scardlet_nome);
    }
    @Override
    public String getPartnerCategoryName() {
        return getString(R.string.scardlet_parceiro);
    }
    @Override
    public String getInterventionTitle() {
        // The title template is filled with the shopping centre's long name from resources.
        return getString(R.string.intervencao_parceiro_scardlet_titulo, getString(R.string.nome_extenso_shopping));
    }


    @Override
    public String getTermsPath() {
        return getString(R.string.scardlet_termos_de_uso);
    }
    @Override
    public int getScreenIndex() {
        // This screen index differs from Tagme (111) and Foodstop (112).
        return 113;
    }
}
