package app.common.base.mall.api;

import app.api.request.AccountRequest;
import app.api.request.ConnectionListener;

/**
 * Accepts the loyalty programme's rules; the result is the updated Client.
 */
public class AcceptTermsRequest extends AccountRequest {

    public AcceptTermsRequest(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }

    @Override
    public String getPath() {
        return "/api/v1/fidelidade/regulamento/aceite.json";
    }

    @Override
    public String getMethod() {
        // POST with an empty body; the session cookie picks the account.
        return "POST";
    }
}
