package app.api.request;

/**
 * Request to an outside service at the absolute getUrl(); its metrics log the sanitized texts.
 */
public abstract class ServiceRequest extends ApiRequest {

    public ServiceRequest(ConnectionListener listener) {
        super(listener);
    }

    /**
     * Both return the raw texts unless a subclass overrides them.
     */
    public String getSanitizedRequest() {
        return requestText;
    }

    public String getSanitizedResponse() {
        return responseText;
    }

    @Override
    public String getRequestParams() {
        return getSanitizedRequest();
    }

    @Override
    public String getResponseText() {
        return getSanitizedResponse();
    }
}
