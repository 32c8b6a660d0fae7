package app.api.request;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

/**
 * Ends the shopping session on the server; session is this device's push token, which stops
 * receiving the client's notifications.
 */
public class LogoutRequest extends BaseApiRequest {
    public String session;

    public LogoutRequest(ConnectionListener listener, String cookie, String session) {
        super(listener, cookie);
        this.session = session;
    }

    @Override
    public String getPath() {
        return "/conta/sessao.json";
    }

    /**
     * This DELETE still writes its body, because only GET skips writing.
     */
    @Override
    public String getMethod() {
        return "DELETE";
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        // A null session leaves the form empty, and the request is sent anyway.
        return form("sessao", session);
    }
}
