package app.api.request;

import app.model2.Client;
import app.util.ApiUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.json.JSONException;

/**
 * A form sent to one of the account's paths (log in, change the password, accept the terms); the
 * result is the Client the server answers with.
 */
public class AccountFormRequest extends BaseApiRequest {
    public String method;
    public String path;
    public String[] fields;

    /**
     * fields must hold name, value pairs for form(). A null value drops its pair. Subclasses that
     * override getBody() leave fields unused.
     */
    public AccountFormRequest(ConnectionListener listener, String cookie, String method, String path, String... fields) {
        super(listener, cookie);
        this.method = method;
        this.path = path;
        this.fields = fields;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        return form(fields);
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        // The server answers with the account inside "cliente", and this becomes the result.
        return new Client(ApiUtils.getObject(content, "cliente"));
    }
}
