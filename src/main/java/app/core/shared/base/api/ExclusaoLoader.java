/*
 * Sends a DELETE to "/conta.json" with the session cookie. The reply body is not parsed, so
 * success shows only as error staying null.
 */
package app.core.shared.base.api;

import app.api.request.BaseApiRequest;
import app.api.request.ConnectionListener;

/**
 * Deletes the shopping account.
 */
public class ExclusaoLoader extends BaseApiRequest {

    public ExclusaoLoader(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }

    @Override
    public String getPath() {
        return "/conta.json";
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }
}
