/*
 * Posts the session value as a form field to the access-code update endpoint and turns the JSON
 * reply into a string map. parse reads the nested "sessao" object, copying "token" when present
 * and "email" or an empty string. checkStatus turns a 400 reply into an ErroConexaoException
 * carrying the server's error messages, and every other status goes to the inherited check.
 */
package app.promo.api;

import android.content.Context;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessCodeUpdateRequest extends ApiRequestTask {
    public final String session;

    public AccessCodeUpdateRequest(Context context, ApiRequestTask.Listener listener, String session) {
        super(context, listener);
        this.session = session;
    }

    @Override
    public String body() {
        // The session is inserted as is, without URL encoding.
        return String.format("sessao=%s", session);
    }

    @Override
    public Object parse(String response) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();

        JSONObject jobj = new JSONObject(response);
        // When "sessao" is absent or null the map comes back empty, with no "email" key either.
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
        // Returns the inherited result field, cast unchecked to a string map.
        return (Map<String, String>) result;
    }

    @Override
    public void checkStatus(int status, String response) throws ErroConexaoException, JSONException {
        if (400 == status){
            JSONObject jobj = new JSONObject(response);
            StringBuilder errors = new StringBuilder();
            if (jobj.has("errors") && !jobj.isNull("errors")) {
                JSONArray arr = jobj.getJSONArray("errors");
                // Non-null entries are joined by newlines, so ["a", "b"] gives "a\nb", and that
                // message is thrown with code -400.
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
        return "/easy_promo/v2/clientes/codigo_de_acesso/atualizar.json";
    }
}
