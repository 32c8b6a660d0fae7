/*
 * Sets up the partner intervention screen for Foodstop, which redirects to the partner. Most
 * overrides return a fixed resource string, drawable, gender or screen index.
 * isRegistrationComplete decides whether the partner's terms count as accepted. It reads the
 * client JSON stored in the private "cliente" preferences, takes the accept and revoke timestamps
 * from the "identidade_onyo_web" object and compares them. getDescription fills its template with
 * the results of getUserName and getPartnerCategoryName.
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

/** Activity de intervenção do parceiro Foodstop.*/
public class IntervencaoFoodstopActivity extends RedirectInterventionActivity {
    @Override
    public boolean isRegistrationComplete() {
        SharedPreferences cliente = getSharedPreferences("cliente", MODE_PRIVATE);
        JSONObject clienteObj;
        try {
            // If the stored content cannot be parsed as JSON, an empty object is used instead.
            // Both timestamps below then fall back to the epoch, so the method returns false.
            clienteObj = new JSONObject(cliente.getString("cliente_objeto", ""));
        } catch (JSONException e1) {
            clienteObj = new JSONObject();
        }
        // Os termos só valem se o aceite for posterior à revogação
        Date termoAceito;
        try {
            // A missing or JSON-null identity object or field gives the epoch (Date(0)). A value
            // that is present but is not an object, or is not a parseable ISO date-time, is caught
            // below and also gives the epoch.
            termoAceito = clienteObj.isNull("identidade_onyo_web") || clienteObj.getJSONObject("identidade_onyo_web").isNull("termo_aceito_em") ? new Date(0) : AppUtils.parseIsoDateTime(clienteObj.getJSONObject("identidade_onyo_web").getString("termo_aceito_em"));
        }catch (JSONException | ParseException e) {
            termoAceito = new Date(0);
        }
        Date termoRevogado;
        try {
            // Uses the same fallbacks as the accept timestamp: if either timestamp is absent or
            // malformed, it counts as the epoch.
            termoRevogado = clienteObj.isNull("identidade_onyo_web") || clienteObj.getJSONObject("identidade_onyo_web").isNull("termo_revogado_em") ? new Date(0) : AppUtils.parseIsoDateTime(clienteObj.getJSONObject("identidade_onyo_web").getString("termo_revogado_em"));
        }catch (JSONException | ParseException e) {
            termoRevogado = new Date(0);
        }
        // The check is strict, so equal timestamps return false. If neither timestamp is present,
        // both are the epoch and the result is false. If only the acceptance is present, it is
        // after the epoch and the result is true. A revocation later than the acceptance gives
        // false.
        return termoAceito.after(termoRevogado);
    }
    @Override
    public String getItemName() {
        // Returns the same tracking string that getRedirectTrackingName inserts into the shared
        // redirect template.
        return getString(R.string.ga_onyo_web);
    }
    @Override
    public String getUserName() {
        return getString(R.string.foodstop_dados);
    }
    @Override
    public String getDescription() {
        // The template receives the user-data label first and the partner category second.
        return getString(R.string.intervencao_parceiro_foodstop_descricao, getUserName(), getPartnerCategoryName());
    }
    @Override
    public PartnerInterventionActivity.Gender getGender() {
        return PartnerInterventionActivity.Gender.MASCULINO;
    }
    @Override
    public int getImageResId() {
        return R.drawable.apresentacao_parceiro_foodstop;
    }
    @Override
    public String getPartnerName() {
        return getString(R.string.foodstop_nome);
    }
    @Override
    public String getPartnerCategoryName() {
        return getString(R.string.foodstop_parceiro);
    }
    @Override
    public String getRedirectTrackingName() {
        return getString(app.ui2.R.string.ga_intervencao_parceiro_redirecionamento, getString(R.string.ga_onyo_web));
    }
    @Override
    public String getTermsPath() {
        return getString(R.string.foodstop_termos_de_uso);
    }
    @Override
    public int getScreenIndex() {
        // This screen index differs from the Tagme (111) and Scardlet (113) intervention screens.
        return 112;
    }
}
