/*
 * Gives BaseRedirectHandler the Scardlet-specific parts of a partner redirect. hasAcceptedTerms
 * reads the client JSON from the "cliente" preferences. It then compares the termo_aceito_em and
 * termo_revogado_em times under identidade_scardlet. The name, URL and request-path getters
 * resolve string resources through the host activity, and getTargetActivity names the intervention
 * activity to start.
 */
package app.intervention.terms;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.ancar.IntervencaoScardletActivity;

import app.highlights.StringResources;
import app.ui.redirect.BaseRedirectHandler;
import app.ui2.BaseListActivity;
import app.ui2.PartnerInterventionActivity;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ScardletTermsIntervention extends BaseRedirectHandler {
    public final BaseListActivity hostActivity;

    public ScardletTermsIntervention(BaseListActivity hostActivity, int i) {
        super(hostActivity, i);
        this.hostActivity = hostActivity;
    }

    @Override
    public boolean hasAcceptedTerms() {
        SharedPreferences preferences = this.hostActivity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject client;
        try {
            // An absent preference yields the empty-string default, which JSONObject rejects, so
            // the catch falls back to an empty object.
            client = new JSONObject(preferences.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            client = new JSONObject();
        }
        // A missing or unreadable date counts as the epoch.
        Date acceptedAt = new Date(0L);
        // The two timestamps are read in independent try blocks, so a parse failure on one leaves
        // the other's value intact.
        try {
            if (!client.isNull("identidade_scardlet")) {
                JSONObject identity = client.getJSONObject("identidade_scardlet");
                if (!identity.isNull("termo_aceito_em")) {
                    acceptedAt = AppUtils.parseIsoDateTime(identity.getString("termo_aceito_em"));
                }
            }
        } catch (JSONException | ParseException e) {
            acceptedAt = new Date(0L);
        }
        Date revokedAt = new Date(0L);
        try {
            if (!client.isNull("identidade_scardlet")) {
                JSONObject identity = client.getJSONObject("identidade_scardlet");
                if (!identity.isNull("termo_revogado_em")) {
                    revokedAt = AppUtils.parseIsoDateTime(identity.getString("termo_revogado_em"));
                }
            }
        } catch (JSONException | ParseException e) {
            revokedAt = new Date(0L);
        }
        // Both dates default to the epoch, so terms count as accepted only when a parsed
        // acceptance time is strictly after the revocation time. Missing data on both sides, or
        // equal times, gives false.
        return acceptedAt.after(revokedAt);
    }

    @Override
    public String getItemName() {
        // toLowerCase() without arguments uses the device's default locale, so the lowercasing can
        // differ by locale.
        return this.hostActivity.getString(StringResources.scardlet_parceiro).toLowerCase();
    }

    @Override
    public String getRedirectUrl() {
        return this.hostActivity.getString(StringResources.actionbar_scardlet);
    }

    @Override
    public Class<? extends PartnerInterventionActivity> getTargetActivity() {
        return IntervencaoScardletActivity.class;
    }

    @Override
    public String getRequestPath() {
        return this.hostActivity.getString(StringResources.scardlet_url);
    }
}
