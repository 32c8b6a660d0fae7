/*
 * Sends the session and a new email address to the client email endpoint and reads the session
 * data back as a string map. body URL-encodes only the email. parse keeps "token" when present and
 * "email" or an empty string from the nested "sessao" object. checkStatus turns a 400 reply into
 * an ErroConexaoException with the server's messages and passes every other status to the
 * inherited check.
 */
package app.promo.api;

import android.content.Context;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientEmailRequest extends ApiRequestTask {
    public final String session;
    public final String email;

    public ClientEmailRequest(Context context, ApiRequestTask.Listener listener, String session, String email) {
        super(context, listener);
        this.session = session;
        this.email = email;
    }

    @Override
    public String body() throws UnsupportedEncodingException {
        // The email is UTF-8 URL-encoded so characters such as "+" or "&" in it stay inside its
        // own field; the session is inserted as is.
        return String.format("sessao=%s&email=%s", session, URLEncoder.encode(email, "UTF-8"));
    }

    @Override
    public Object parse(String response) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();

        JSONObject jobj = new JSONObject(response);
        // Without a non-null "sessao" object the returned map is empty.
        if(!jobj.isNull("sessao")) {
            JSONObject token = jobj.getJSONObject("sessao");
            if (!token.isNull("token")) {
                map.put("token", token.getString("token"));
            }
            if(!token.isNull("email")) {
                map.put("email", token.getString("email"));
            } else {
                map.put("email", "");
            }
        }
        return map;
    }

    @Override
    public Object getResult() {
        return (Map<String, String>) result;
    }

    @Override
    public void checkStatus(int status, String response) throws ErroConexaoException, JSONException {
        if (400 == status){
            JSONObject jobj = new JSONObject(response);
            StringBuilder errors = new StringBuilder();
            if (jobj.has("errors") && !jobj.isNull("errors")) {
                JSONArray arr = jobj.getJSONArray("errors");
                // Null entries are skipped and a newline follows each entry except the last, so
                // ["x", "y"] becomes "x\ny".
                for (int i = 0; i < arr.length(); i++) {
                    if (!arr.isNull(i)) {
                        errors.append(arr.getString(i));

                        if (i < arr.length()-1) {
                            errors.append('\n');
                        }
                    }
                }
            }
            throw new ErroConexaoException(-400, errors.toString());
        }
        super.checkStatus(status, response);
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

    @Override
    public String endpoint() {
        return "/easy_promo/v2/clientes/email.json";
    }
}
