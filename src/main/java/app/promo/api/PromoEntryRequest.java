/*
 * Joins the current user to a promo by posting an empty body to its participation endpoint with
 * the session cookie. Both 400 and 422 replies read the "errors" array into one newline-joined
 * message and throw it with the matching negative code, -400 or -422. Other statuses go to the
 * inherited check, and parse yields null.
 */
package app.promo.api;

import android.content.Context;

import app.model.Promo;
import app.model.UserSession;

import app.util.ApiUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoEntryRequest extends ApiRequestTask {
    public Promo promo;
    public Context context;

    public PromoEntryRequest(Context context, ApiRequestTask.Listener listener, Promo promo) {
        super(context, listener);
        this.context = context;
        this.promo = promo;
    }

    @Override
    public void checkStatus(int status, String response) throws ErroConexaoException, JSONException {
        // The 422 case reuses the 400 message building, so a caller can tell them apart only by
        // the code.
        if (400 == status || 422 == status) {
            String errors;
            JSONObject jobj = new JSONObject(response);
            errors = "";
            if (!jobj.isNull("errors")) {
                JSONArray arr = jobj.getJSONArray("errors");
                for (int i = 0; i < arr.length(); i++) {
                    // A newline goes before every message after the first, so ["a", "b"] becomes
                    // "a\nb".
                    if (!errors.isEmpty())
                        errors = ApiUtils.concat(errors, "\n");

                    errors = ApiUtils.builder(errors).append(arr.getString(i)).toString();
                }
            }

            if (400 == status)
                throw new ErroConexaoException(-400, errors);
            else
                throw new ErroConexaoException(-422, errors);
        }
        super.checkStatus(status, response);
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        AbstractMap.SimpleEntry[] entries = new AbstractMap.SimpleEntry[1];
        entries[0] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        return entries;
    }

    @Override
    public String endpoint() {
        // For promo id 12 the path is "/promos/12/participar.json".
        return ApiUtils.builder("/promos/").append(promo.id).append("/participar.json").toString();
    }

    @Override
    public Object parse(String response) {
        return null;
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

    @Override
    public String body() {
        return null;
    }

}
