/*
 * Looks up an address by zip code with a GET request that carries the session cookie and a fixed
 * extra header. It returns a HashMap holding whichever of tipo_logradouro, logradouro, bairro,
 * cidade and estado are non-null in the response.
 */
package app.promo.api;

import android.content.Context;
import android.util.Log;

import app.util.ApiUtils;
import app.model.UserSession;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipCodeLookupRequest extends ApiRequestTask {

    public String zipCode;
    public Context context;

    public ZipCodeLookupRequest(Context context, Listener listener, String zipCode) {
        super(context, listener);
        this.zipCode = zipCode;
        this.context = context;
    }

    @Override
    public Object parse(String json) throws JSONException {
        Log.i(ZipCodeLookupRequest.class.getSimpleName(), json);
        JSONObject jsonObject = new JSONObject(json);
        HashMap<String, String> result = new HashMap<>();
        // Keys that are absent or null in the response are left out of the map entirely, so a
        // missing key means the server gave no value.
        if (!jsonObject.isNull("tipo_logradouro")) {
            result.put("tipo_logradouro", jsonObject.getString("tipo_logradouro"));
        }
        if (!jsonObject.isNull("logradouro")) {
            result.put("logradouro", jsonObject.getString("logradouro"));
        }
        if (!jsonObject.isNull("bairro")) {
            result.put("bairro", jsonObject.getString("bairro"));
        }
        if (!jsonObject.isNull("cidade")) {
            result.put("cidade", jsonObject.getString("cidade"));
        }
        if (!jsonObject.isNull("estado")) {
            result.put("estado", jsonObject.getString("estado"));
        }
        return result;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        // Two headers here, where the other requests send one; the second carries the fixed value
        // "1".
        Map.Entry<String, String>[] headers = new Map.Entry[2];
        String cookie = UserSession.getInstance(context).getToken();
        headers[0] = new AbstractMap.SimpleEntry<>("Cookie", cookie);
        headers[1] = new AbstractMap.SimpleEntry<>("MP_EASYPROMO_TOTEM", "1");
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
        // The zip code is appended exactly as given, with no URL encoding.
        return ApiUtils.buildUrl("/cep/").append(zipCode).toString();
    }

}
