package app.api.request;

import app.model2.Notice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loyalty programme's notice for the client, or null when there is none.
 */
public class LoyaltyNoticeRequest extends BaseApiRequest {

    public LoyaltyNoticeRequest(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }

    @Override
    public String getPath() {
        return "/api/v1/fidelidade/aviso.json";
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        // isNull covers both a missing "aviso" and a JSON null. Both give a null result, which
        // still counts as success.
        return json.isNull("aviso") ? null : new Notice(json.getJSONObject("aviso"));
    }
}
