/*
 * Posts a JSON body with the ticket's barcode, the user token and the service's key to the payment
 * service, then builds a ParkingTicket from the JSON object it returns. The address comes from a
 * string resource, so the mall base URL plays no part.
 */
package app.common.shared.core.api;

import app.api.request.ConnectionListener;
import app.api.request.ServiceRequest;
import app.model2.ParkingTicket;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks a parking ticket up at the payment service (base_url_linkc), for its fare.
 */
public class TicketConsultationRequest extends ServiceRequest {
    public String ticket;
    public String userToken;

    public TicketConsultationRequest(ConnectionListener listener, String ticket, String userToken) {
        super(listener);
        this.ticket = ticket;
        this.userToken = userToken;
    }

    @Override
    public String getPath() {
        return "/ConsultaTicket";
    }

    @Override
    public String getUrl() {
        return ActivityLauncher.appContext.getString(AppStrings.base_url_linkc) + getPath();
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns a new map without the parent's API key and cookie headers, so only Content-Type
        // is sent. Because it is set here, performRequest does not replace it with the body's own
        // type.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public HttpEntity getBody() throws Exception {
        JSONObject json = new JSONObject();
        json.put("codigoDeBarras", ticket);
        json.put("udid", userToken);
        json.put("apiKey", ActivityLauncher.appContext.getString(AppStrings.linkc_api_key));
        // A StringEntity is repeatable, so performRequest copies this JSON into requestText before
        // writing it.
        return new StringEntity(json.toString(), "UTF-8");
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        // A reply that is not a JSON object fails as -1001.
        return new ParkingTicket(new JSONObject(content));
    }
}
