/*
 * Lists shows with a GET to /espetaculos.json. Each array element's espetaculo object becomes a
 * Show, in array order.
 */
package app.api.request;

import app.model2.Show;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowsRequest extends BaseApiRequest {

    public ShowsRequest(ConnectionListener listener, String url) {
        super(listener, url);
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        JSONArray data = new JSONArray(content);
        List<Show> list = new ArrayList<Show>();
        for (int i = 0; i < data.length(); i++) {
            // Any element without espetaculo throws JSONException and fails the whole list; an
            // empty array yields an empty list.
            JSONObject obj = data.getJSONObject(i).getJSONObject("espetaculo");
            Show show = new Show(obj);
            list.add(show);
        }
        return list;
    }

    @Override
    public String getPath() {
        return "/espetaculos.json";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public HttpEntity getBody() {
        return null;
    }
}
