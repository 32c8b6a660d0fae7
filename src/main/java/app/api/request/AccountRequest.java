/*
 * Fetches the signed-in customer's account with a GET to /conta/me.json and turns the cliente
 * object in the reply into a Client. The request sends no body and reports requiresAuth as false.
 * A reply without that key fails with error code -1001 rather than returning null.
 */
package app.api.request;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.model2.Client;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiUtils;

public class AccountRequest extends BaseApiRequest {

	/**
	 * The base URL is passed straight to BaseApiRequest; only the fixed path below is specific to
	 * this request.
	 */
	public AccountRequest(ConnectionListener listener, String url) {
		super(listener, url);
	}

	@Override
	public Object parseResponse(String content) throws ErroConexaoException, JSONException {
        // A response without "cliente" is error -1001. Otherwise the client is
        // read from that key.
        if(!ApiUtils.hasKey(content , "cliente")) {
            throw new ErroConexaoException(-1001);
        }else{
            JSONObject json1 = ApiUtils.getObject(content, "cliente");
            Client client = new Client(json1);
            return client;
        }
	}

	@Override
	public String getPath() {
		return "/conta/me.json";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public HttpEntity getBody() {
		return null;
	}

	@Override
	public boolean requiresAuth() {
		return false;
	}
}
