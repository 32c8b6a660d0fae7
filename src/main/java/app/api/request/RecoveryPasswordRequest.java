/*
 * Starts password recovery by POSTing a form field container to /RecoveryPassword through
 * ContextRequest. An errorMessage already set on the request turns into error 10502 before the
 * reply is read. Otherwise a true error flag in the reply becomes an
 * ErroConexaoMobilicidadeException carrying the server's codeError and message. Success returns
 * null.
 */
package app.api.request;

import android.content.Context;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoMobilicidadeException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoveryPasswordRequest extends ContextRequest {

    public String container;

    public RecoveryPasswordRequest(ConnectionListener listener, Context context, String container) {
        super(listener, context);
        this.container = container;
    }

    @Override
    public Object parseResponse(String content) throws ErroConexaoMobilicidadeException, JSONException {
        // This check comes before the JSON parse, so a stored errorMessage wins even when content
        // would parse.
        if (errorMessage != null) throw new ErroConexaoMobilicidadeException(10502, errorMessage);
        JSONObject jsonRoot = new JSONObject(content);
        // getBoolean throws JSONException when error is absent, so the reply must always carry the
        // flag, even on success.
        if(jsonRoot.getBoolean("error") == true){

            int code = jsonRoot.getInt("codeError");
            String message = jsonRoot.getString("message");
            throw new ErroConexaoMobilicidadeException(code, message);
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {

        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("container", container));
        // Form-encoded in UTF-8, so spaces in container go out as +.
        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    public String getPath() {
        return "/RecoveryPassword";
    }
}
