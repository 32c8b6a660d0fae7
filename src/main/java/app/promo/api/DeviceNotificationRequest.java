/*
 * Registers a device push token with the server, sending it with the platform "android" as a POST
 * form body to the device endpoint. The session cookie header is attached only when a session
 * token exists. parse logs the reply at error level and yields null, and checkStatus logs the
 * status once the inherited check has passed.
 */
package app.promo.api;

import android.content.Context;
import android.util.Log;

import app.model.UserSession;

import app.util.ApiUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONException;

public class DeviceNotificationRequest extends ApiRequestTask {
    public String token;
    public Context context;

    public DeviceNotificationRequest(Context context, Listener listener, String token) {
        super(context, listener);

        this.context = context;

        this.token = token;
    }

    @Override
    public Object parse(String response) {
        Log.e("notificacao", "trataResposta " + response);
        return null;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        AbstractMap.SimpleEntry[] mapList = new AbstractMap.SimpleEntry[1];
        // Without a session token the whole header array is null rather than an empty array.
        if (UserSession.getInstance(context).getToken() != null)
            mapList[0] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        else
            mapList = null;

        return mapList;
    }

    @Override
    public String body() {
        // Gives a body of the form "token=<token>&plataforma=android"; the token is not
        // URL-encoded.
        return ApiUtils.join(ApiUtils.builder("token="), this.token, "&plataforma=android");
    }

    @Override
    public void checkStatus(int status, String response) throws ErroConexaoException, JSONException {
        super.checkStatus(status, response);
        Log.e("notificacao", "trataErro " +status);
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

    @Override
    public String endpoint() {
        return "/aparelhos.json";
    }
}
