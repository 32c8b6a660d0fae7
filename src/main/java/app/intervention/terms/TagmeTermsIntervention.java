/*
 * Gives BaseRedirectHandler the Tagme-specific parts of a partner redirect. These are a terms
 * check, resource strings for name, URL and path, the intervention activity, and a store id passed
 * as an extra parameter. hasAcceptedTerms parses the client JSON saved in the "cliente"
 * preferences and compares the acceptance and revocation times under identidade_tagme. A caller
 * must set storeId to zero or more before getExtraParams is called.
 */
package app.intervention.terms;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.ancar.IntervencaoTagmeActivity;

import app.highlights.StringResources;
import app.ui.redirect.BaseRedirectHandler;
import app.ui2.BaseListActivity;
import app.ui2.PartnerInterventionActivity;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TagmeTermsIntervention extends BaseRedirectHandler {
    public final BaseListActivity hostActivity;
    /**
     * The value -1 marks "not set"; getExtraParams refuses any negative value, so a caller has to
     * assign a real id first.
     */
    public int storeId = -1;

    public TagmeTermsIntervention(BaseListActivity hostActivity, int i) {
        super(hostActivity, i);
        this.hostActivity = hostActivity;
    }

    @Override
    public boolean hasAcceptedTerms() {
        SharedPreferences preferences = this.hostActivity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        JSONObject client;
        try {
            // A missing preference returns the empty default, which fails to parse, and the catch
            // replaces it with an empty object.
            client = new JSONObject(preferences.getString("cliente_objeto", ""));
        } catch (JSONException e) {
            client = new JSONObject();
        }
        // A missing or unreadable date counts as the epoch.
        Date acceptedAt = new Date(0L);
        // A bad revocation timestamp cannot discard a good acceptance, because each timestamp has
        // its own try block.
        try {
            if (!client.isNull("identidade_tagme")) {
                JSONObject identity = client.getJSONObject("identidade_tagme");
                if (!identity.isNull("termo_aceito_em")) {
                    acceptedAt = AppUtils.parseIsoDateTime(identity.getString("termo_aceito_em"));
                }
            }
        } catch (JSONException | ParseException e) {
            acceptedAt = new Date(0L);
        }
        Date revokedAt = new Date(0L);
        try {
            if (!client.isNull("identidade_tagme")) {
                JSONObject identity = client.getJSONObject("identidade_tagme");
                if (!identity.isNull("termo_revogado_em")) {
                    revokedAt = AppUtils.parseIsoDateTime(identity.getString("termo_revogado_em"));
                }
            }
        } catch (JSONException | ParseException e) {
            revokedAt = new Date(0L);
        }
        // The check is a strict comparison. Acceptance with no revocation gives true. Equal times,
        // a revocation after acceptance, or no acceptance at all give false.
        return acceptedAt.after(revokedAt);
    }

    @Override
    public String getItemName() {
        return this.hostActivity.getString(StringResources.ga_reserva_de_mesa);
    }

    @Override
    public String getRedirectUrl() {
        return this.hostActivity.getString(StringResources.actionbar_reserva_de_mesa);
    }

    @Override
    public Class<? extends PartnerInterventionActivity> getTargetActivity() {
        return IntervencaoTagmeActivity.class;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Fails fast instead of sending a negative id. Zero passes this check.
        if (this.storeId < 0) {
            throw new IllegalStateException("Id da loja não foi definido ou é inválido");
        }
        // A new map is built on each call. For example, storeId 42 yields the single entry id_loja
        // -> "42".
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("id_loja", String.valueOf(this.storeId));
        return hashMap;
    }

    @Override
    public String getRequestPath() {
        return this.hostActivity.getString(StringResources.tagme_url);
    }
}
