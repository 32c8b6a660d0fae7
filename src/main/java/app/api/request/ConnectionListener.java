package app.api.request;

/**
 * Receives the outcome of an ApiRequest on the main thread.
 */
public interface ConnectionListener {
    /**
     * Called when error is null, with the parsed value in request.result.
     */
    void conexaoRetornouComSucesso(ApiRequest request);

    /**
     * Called with request.error set; request.result stays null.
     */
    void conexaoRetornouComErro(ApiRequest request);
}
