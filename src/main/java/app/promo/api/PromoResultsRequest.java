package app.promo.api;

import android.content.Context;

import app.util.ApiUtils;
import app.promo.ui.StringIds;
import app.model.InstantResult;
import app.model.Promo;
import app.model.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the instant results of a promo and returns them as a list of InstantResult, one per array
 * element.
 */
public class PromoResultsRequest extends ApiRequestTask {

    public Context context;
    public Promo promo;

    public PromoResultsRequest(Context context, Listener listener, Promo promo) {
        super(context, listener);
        this.context = context;
        this.promo = promo;
    }

    @Override
    public Object parse(String json) throws JSONException {
        ArrayList<InstantResult> results = new ArrayList<>();
        // The response must be a top-level JSON array; an object here throws JSONException.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject responsePromoJson = jsonArray.getJSONObject(i);

            InstantResult result = new InstantResult();

            // A null "id" leaves id at its default, while "ganhador", "titulo" and "descricao"
            // are required and throw if absent.
            if (!responsePromoJson.getJSONObject("resultado_instantaneo").isNull("id")) {
                result.id = responsePromoJson.getJSONObject("resultado_instantaneo").getLong("id");
            }

            result.winner = responsePromoJson.getJSONObject("resultado_instantaneo").getBoolean("ganhador");
            result.title = responsePromoJson.getJSONObject("resultado_instantaneo").getString("titulo");
            result.description = responsePromoJson.getJSONObject("resultado_instantaneo").getString("descricao");

            if (!responsePromoJson.getJSONObject("resultado_instantaneo").isNull("dados_qrcode")) {
                try {
                    // The QR data is URL-encoded so it survives as a single query parameter; on an
                    // encoding failure qrCodeUrl simply stays unset.
                    result.qrCodeUrl = context.getString(StringIds.base_url) + "/qrcode?dados=" + URLEncoder.encode(responsePromoJson.getJSONObject("resultado_instantaneo").getString("dados_qrcode"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            results.add(result);
        }

        return results;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        Map.Entry<String, String>[] headers = new Map.Entry[1];
        // The token is read when headers are built, so a session refreshed after construction is
        // still picked up.
        String cookie = UserSession.getInstance(context).getToken();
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
        // For id 1700 this yields "/promos/1700/resultados.json".
        return ApiUtils.buildUrl("/promos/").append(promo.id).append("/resultados.json").toString();
    }

}
