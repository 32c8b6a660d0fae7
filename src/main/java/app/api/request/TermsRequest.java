/*
 * POSTs a partner-access request to a path the caller gives, with the accept time and any extra
 * form values, using the session cookie. A success reply becomes an AccessInfo with mode, url and
 * an optional client. A 428 reply becomes a -428 error through handleError; every other error
 * status falls back to the parent's handling.
 */
package app.api.request;

import app.model2.Client;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a partner's access (table booking, food ordering, card) after its terms were accepted at
 * acceptTimestamp (0 when accepted before). A 428 means the data sharing was revoked: the error
 * carries the client the server sent back.
 */
public class TermsRequest extends BaseApiRequest {
    public String path;
    public long acceptTimestamp;
    /**
     * Must be non-null, since getBody iterates over it; entries with a null value are dropped by
     * form.
     */
    public Map<String, String> extraParams;

    /** Where to go: mode "browser" opens url outside the app. */
    public static class AccessInfo {
        public String mode;
        public String url;
        public Client client;
    }

    public TermsRequest(ConnectionListener listener, String cookie, String path, long acceptTimestamp, Map<String, String> extraParams) {
        super(listener, cookie);
        this.path = path;
        this.acceptTimestamp = acceptTimestamp;
        this.extraParams = extraParams;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        // "tempo_aceite" always goes first; e.g. timestamp 0 with {"a": "b"} gives the pairs
        // tempo_aceite=0 and a=b.
        List<String> params = new ArrayList<>();
        params.add("tempo_aceite");
        params.add(String.valueOf(acceptTimestamp));
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            params.add(param.getKey());
            params.add(param.getValue());
        }
        return form(params.toArray(new String[0]));
    }

    @Override
    public void handleError(int status, String content) throws ErroConexaoException, JSONException {
        // Only a 428 body is parsed here, and it must be a JSON object; otherwise the
        // JSONException is reported as -1001 instead of -428.
        if (status == 428) {
            JSONObject json = new JSONObject(content);
            // A null "cliente" still gives -428, only with no Client attached.
            throw new ErroConexaoException(-428, json.isNull("cliente") ? null : (Object) new Client(json.getJSONObject("cliente")));
        }
        super.handleError(status, content);
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        AccessInfo info = new AccessInfo();
        // optString gives "" for a missing key, so mode and url are never null; client stays null
        // unless "cliente" holds an object.
        info.mode = json.optString("modo");
        info.url = json.optString("url");
        if (!json.isNull("cliente")) {
            info.client = new Client(json.getJSONObject("cliente"));
        }
        return info;
    }
}
