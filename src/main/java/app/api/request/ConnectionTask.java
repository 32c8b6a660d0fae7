package app.api.request;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

/**
 * Signs in with the stored parking-partner (NTK) client: the result is the shopping Client, id 0
 * when the person has no shopping account yet, and the cookie the new session.
 */
public class ConnectionTask extends AccountFormRequest {
    public String clienteNtk;
    public String shoppingId;

    public ConnectionTask(ConnectionListener listener, String cookie) {
        super(listener, cookie, "POST", "/conta/ntk.json");
    }

    public void setClienteNtk(String clienteNtk) {
        this.clienteNtk = clienteNtk;
    }

    public void setShoppingId(String shoppingId) {
        this.shoppingId = shoppingId;
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        // A null clienteNtk or shoppingId is left out of the form. Both must be set before
        // start(), since the body is built on the background thread.
        return form("cliente_ntk", clienteNtk, "shopping", shoppingId);
    }
}
