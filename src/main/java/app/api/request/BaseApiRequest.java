package app.api.request;

/**
 * Mall API request sent with the shopping session cookie.
 */
public abstract class BaseApiRequest extends ApiRequest {

    /**
     * Without a cookie, the headers carry only the API key.
     */
    public BaseApiRequest(ConnectionListener listener) {
        super(listener);
    }

    public BaseApiRequest(ConnectionListener listener, String cookie) {
        super(listener);
        this.cookie = cookie;
    }
}
