/*
 * Gives BaseRedirectHandler the Foodstop-specific parts of a partner redirect. hasAcceptedTerms
 * parses the client JSON saved in the "cliente" preferences and reads the acceptance and
 * revocation times under identidade_onyo_web. It then compares the two times. The other overrides
 * return string resources resolved through the host activity, plus the intervention activity class
 * to open.
 */
package app.intervention.terms;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.ancar.IntervencaoFoodstopActivity;

import app.highlights.StringResources;
import app.ui.redirect.BaseRedirectHandler;
import app.ui2.BaseListActivity;
import app.ui2.PartnerInterventionActivity;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodstopTermsIntervention extends BaseRedirectHandler {
    public final BaseListActivity hostActivity;

    public FoodstopTermsIntervention(BaseListActivity hostActivity, int i) {
        super(hostActivity, i);
        this.hostActivity = hostActivity;
    }

    @Override
    public boolean hasAcceptedTerms() {
        SharedPreferences preferences = this.hostActivity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject client;
        try {
            // With no client saved, the default empty string is not valid JSON, so the catch
            // supplies an empty object and both dates stay at the epoch.
            client = new JSONObject(preferences.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            client = new JSONObject();
        }
        // A missing or unreadable date counts as the epoch.
        Date acceptedAt = new Date(0L);
        // Acceptance and revocation are parsed in separate try blocks, so a malformed revocation
        // value cannot erase a valid acceptance date.
        try {
            if (!client.isNull("identidade_onyo_web")) {
                JSONObject identity = client.getJSONObject("identidade_onyo_web");
                if (!identity.isNull("termo_aceito_em")) {
                    acceptedAt = AppUtils.parseIsoDateTime(identity.getString("termo_aceito_em"));
                }
            }
        } catch (JSONException | ParseException e) {
            acceptedAt = new Date(0L);
        }
        Date revokedAt = new Date(0L);
        try {
            if (!client.isNull("identidade_onyo_web")) {
                JSONObject identity = client.getJSONObject("identidade_onyo_web");
                if (!identity.isNull("termo_revogado_em")) {
                    revokedAt = AppUtils.parseIsoDateTime(identity.getString("termo_revogado_em"));
                }
            }
        } catch (JSONException | ParseException e) {
            revokedAt = new Date(0L);
        }
        // The result is true only when acceptance is strictly later. An acceptance with no
        // revocation gives true, because any real time is after the epoch. No acceptance, equal
        // times, or a revocation after the acceptance give false.
        return acceptedAt.after(revokedAt);
    }

    @Override
    public String getItemName() {
        // Each getter resolves its resource id through the host activity at call time, so the text
        // follows the current configuration.
        return this.hostActivity.getString(StringResources.ga_onyo_web);
    }

    @Override
    public String getRedirectUrl() {
        return this.hostActivity.getString(StringResources.actionbar_foodstop);
    }

    @Override
    public Class<? extends PartnerInterventionActivity> getTargetActivity() {
        return IntervencaoFoodstopActivity.class;
    }

    @Override
    public String getRequestPath() {
        return this.hostActivity.getString(StringResources.foodstop_url);
    }
}
