package app.api.request;

import android.content.Context;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import org.json.JSONException;

/**
 * Request that keeps a Context and the body of its last error response.
 */
public abstract class ContextRequest extends ApiRequest {

    public Context context;
    public String errorMessage;

    public ContextRequest(ConnectionListener listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public void handleError(int status, String content) throws ErroConexaoException, JSONException {
        // Keeps the raw body, which is null when there is no error stream, before the base call
        // throws.
        errorMessage = content;
        super.handleError(status, content);
    }
}
