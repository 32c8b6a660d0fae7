package app.promo.api;

import android.content.Context;

import app.util.ApiUtils;
import app.model.StatusItem;
import app.model.Promo;
import app.model.UserSession;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a promo's details and writes them back into the Promo it was given, so the same
 * object is returned from parse.
 */
public class PromoDetailsRequest extends ApiRequestTask {

    /**
     * The session token is read once at construction, so a login after this point is not seen by
     * the request.
     */
    public final String cookie;
    public final Promo promo;

    public PromoDetailsRequest(Context context, Listener listener, Promo promo) {
        super(context, listener);
        this.cookie = UserSession.getInstance(context).getToken();
        this.promo = promo;
    }

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject respostaJson = new JSONObject(json);

        // Throws JSONException if "promo" is absent; only "status_easy_promo" may be null, in
        // which case the promo is returned unchanged.
        if (!respostaJson.getJSONObject("promo").isNull("status_easy_promo")) {
            JSONObject promoJson = respostaJson.getJSONObject("promo").getJSONObject("status_easy_promo");

            ArrayList<StatusItem> statusItems = new ArrayList<>();

            if (!promoJson.isNull("itens")) {
                JSONArray itemsJson = promoJson.getJSONArray("itens");
                for (int i = 0; i < itemsJson.length(); i++) {
                    StatusItem statusItem = new StatusItem();
                    statusItem.name = itemsJson.getJSONObject(i).getString("nome");
                    statusItem.value = itemsJson.getJSONObject(i).getString("valor");
                    statusItems.add(statusItem);
                }
            }

            // The observation is appended as a pseudo-item after the listed items, so it always
            // shows last.
            if (!promoJson.isNull("observacao")) {
                StatusItem statusItem = new StatusItem();
                statusItem.name = "Observações";
                statusItem.value = promoJson.getString("observacao");
                statusItems.add(statusItem);
            }

            if (!promoJson.isNull("pergunta")) {
                JSONObject jsonObject = promoJson.getJSONObject("pergunta");
                // Both title and message must be present; with either one null the promo keeps its
                // previous hasGuess, guessTitle and guessMessage values.
                if (!jsonObject.isNull("titulo") && !jsonObject.isNull("mensagem")) {
                    promo.hasGuess = true;
                    promo.guessTitle = jsonObject.getString("titulo");
                    promo.guessMessage = jsonObject.getString("mensagem");
                }
            }

            if (!promoJson.isNull("impressao_via_app")) {
                if (!promoJson.getJSONObject("impressao_via_app").isNull("disponivel")) {
                    // A missing "disponivel" leaves printAvailable unchanged rather than false.
                    promo.printAvailable = promoJson.getJSONObject("impressao_via_app").getBoolean("disponivel");
                }
            }

            // Status items are replaced even when empty, so stale items from an earlier parse do
            // not survive.
            promo.statusItems = statusItems;
        }

        return promo;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        Map.Entry<String, String>[] headers = new Map.Entry[1];
        headers[0] = new AbstractMap.SimpleEntry<>("Cookie", cookie);
        return headers;
    }

    @Override
    public String httpMethod() {
        return "GET";
    }

    @Override
    public String body() {
        return null;
    }

    @Override
    public String endpoint() {
        // The promo id is used as the path id, e.g. id 1700 gives
        // "/promos/1700.json".
        return ApiUtils.buildUrl("/promos/").append(promo.id).append(".json").toString();
    }

}
