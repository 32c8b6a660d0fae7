package app.api.request;

import app.model2.Place;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The mall's services from "/servicos.json", an array of objects each wrapping "servico"; a
 * relative icon path gets the base URL.
 */
public class ServicesRequest extends BaseApiRequest {

    /**
     * No cookie, so only the API key goes in the headers.
     */
    public ServicesRequest(ConnectionListener listener) {
        super(listener);
    }

    @Override
    public Object parseResponse(String result) throws JSONException {
        JSONArray array = new JSONArray(result);
        ArrayList<Place> services = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Place place = new Place(array.getJSONObject(i).getJSONObject("servico"));
            // icon must not be null. An empty icon stays empty, and an absolute http(s) icon is
            // kept. "/img/a.png" becomes getBaseUrl() + "/img/a.png".
            if (!place.icon.isEmpty() && !place.icon.startsWith("http")) {
                place.icon = getBaseUrl() + place.icon;
            }
            services.add(place);
        }
        return services;
    }

    @Override
    public String getPath() {
        return "/servicos.json";
    }
}
