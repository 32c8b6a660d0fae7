package app.api.request;

import app.model2.Client;
import app.util.ApiUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.json.JSONException;

/**
 * Signs in with the stored parking-partner (NTK) client: the result is the shopping Client, id 0
 * when the person has no shopping account yet, and the cookie the new session.
 */
public class ConnectionTask extends BaseApiRequest {
    public String clienteNtk;
    public String shoppingId;

    public ConnectionTask(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }

    public void setClienteNtk(String clienteNtk) {
        this.clienteNtk = clienteNtk;
    }

    public void setShoppingId(String shoppingId) {
        this.shoppingId = shoppingId;
    }

    @Override
    public String getPath() {
        return "/conta/ntk.json";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        return form("cliente_ntk", clienteNtk, "shopping", shoppingId);
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        return new Client(ApiUtils.getObject(content, "cliente"));
    }
}
