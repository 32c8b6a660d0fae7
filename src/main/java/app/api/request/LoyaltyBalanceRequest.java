package app.api.request;

/**
 * Reloads the client with its current loyalty balance.
 */
public class LoyaltyBalanceRequest extends AccountRequest {

    public LoyaltyBalanceRequest(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }

    /**
     * Sent as GET, since getMethod() is not overridden.
     */
    @Override
    public String getPath() {
        return "/api/v1/fidelidade/saldo.json";
    }
}
