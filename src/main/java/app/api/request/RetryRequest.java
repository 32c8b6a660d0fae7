package app.api.request;

/**
 * Reloads the client after its partner user token was refreshed by the server.
 */
public class RetryRequest extends AccountRequest {
    public RetryRequest(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }
}
