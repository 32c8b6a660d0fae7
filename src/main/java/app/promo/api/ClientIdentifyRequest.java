/*
 * Identifies a client by CPF with a form POST and returns session and contact data as a string
 * map. The token field starts empty. It is filled from "sessao.token" by parse on success and also
 * by checkStatus on a 404, so a caller can read it after the request even when the client was not
 * found. A 400 reply becomes an ErroConexaoException carrying the server's messages, and other
 * statuses go to the inherited check.
 */
package app.promo.api;

import android.content.Context;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientIdentifyRequest extends ApiRequestTask {
    public final String cpf;
    public String token;

    public ClientIdentifyRequest(Context context, ApiRequestTask.Listener listener, String cpf) {
        super(context, listener);
        this.token = "";
        this.cpf = cpf;
    }

    @Override
    public String body() {
        return String.format("cpf=%s", cpf);
    }

    @Override
    public Object parse(String response) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();

        JSONObject jobj = new JSONObject(response);
        if(!jobj.isNull("sessao")) {
            JSONObject token = jobj.getJSONObject("sessao");
            if (!token.isNull("token")) {
                // The token is stored on the instance as well as in the map, so it is still
                // available after the task finishes.
                this.token = token.getString("token");
                map.put("token", this.token);
            }
            if(!token.isNull("email")) {
                map.put("email", token.getString("email"));
            } else {
                map.put("email", "");
            }
        }
        // "contato" is read from the top-level object, not from "sessao", and falls back to an
        // empty string, so the map always holds that key.
        if(!jobj.isNull("contato")) {
            map.put("contato", jobj.getString("contato"));
        } else {
            map.put("contato", "");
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
            if (!jobj.isNull("errors")) {
                JSONArray arr = jobj.getJSONArray("errors");
                for (int i = 0; i < arr.length(); i++) {
                    if (!arr.isNull(i)) {
                        errors.append(arr.getString(i));
                    }
                }
            }
            throw new ErroConexaoException(-400, errors.toString());
        } else if (404 == status) {
            // A 404 reply can still carry a "sessao" token, which is kept before the -404
            // exception is thrown with no message.
            JSONObject jobj = new JSONObject(response);
            if(!jobj.isNull("sessao")) {
                JSONObject token = jobj.getJSONObject("sessao");
                if (!token.isNull("token")) {
                    this.token = token.getString("token");
                }
            }
            throw new ErroConexaoException(-404);
        }
        super.checkStatus(status, response);
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

    @Override
    public String endpoint() {
        return "/easy_promo/v2/clientes/identificacao.json";
    }
}
