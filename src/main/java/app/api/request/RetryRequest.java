package app.api.request;

/**
 * Renews the client's Mobilicidade user token; the result is the client with the new token.
 */
public class RetryRequest extends AccountRequest {
    public RetryRequest(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }

    @Override
    public String getPath() {
        return "/conta/mobilicidade/renovar.json";
    }

    @Override
    public String getMethod() {
        // POST with no body, so writeBody() only closes the stream.
        return "POST";
    }
}
