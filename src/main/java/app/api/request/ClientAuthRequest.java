/*
 * Builds an unauthenticated form-encoded POST that sends a JSON string and a token to the account
 * endpoint, and reads a "cliente" object from the reply into a Client. It turns statuses 400, 401
 * and 409 into ErroConexaoException with the negated status. The 400 and 409 cases also carry a
 * message joined from the server's "errors" array. Callers must set mobilicityJson and token
 * before getBody runs.
 */
package app.api.request;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.model2.Client;
import app.util.ApiUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientAuthRequest extends BaseApiRequest {
	
	/**
	 * Sent unchanged as the mobilicidade_json form field.
	 */
	public String mobilicityJson;
	public String token;
	
	public ClientAuthRequest(ConnectionListener listener, String tag) {
		super(listener, tag);
	}
	
	@Override
	public Object parseResponse(String result) throws ErroConexaoException, JSONException {
		// A response without "cliente" is treated as failure with code -1001
		// before extraction.
		if (!ApiUtils.hasKey(result, "cliente")) {
			throw new ErroConexaoException(-1001);
		}
		
		JSONObject clientObject = ApiUtils.extractObject(result, "cliente");
			
		Client client = new Client(clientObject);
		
		return client;
	}
	
	/**
	 * Joins every entry of the "errors" array with a newline between entries and none before the
	 * first; e.g. ["a","b"] gives "a\nb". An empty array gives "", and a missing "errors" key
	 * throws JSONException.
	 */
	public final String parseErrors(String result) throws JSONException {
		JSONObject jsonResult = new JSONObject(result);
		JSONArray errors = jsonResult.getJSONArray("errors");
		String errorMessage = "";
		for (int error = 0; error < errors.length(); error++) {
			if (error != 0) {
				errorMessage = ApiUtils.concat(errorMessage, "\n");
			}
			
			errorMessage = ApiUtils.toBuffer(errorMessage)
					.append(errors.get(error).toString())
					.toString();
		}
		
		return errorMessage;
	}

	@Override
	public HttpEntity getBody() throws UnsupportedEncodingException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("mobilicidade_json", mobilicityJson));
		params.add(new BasicNameValuePair("token", token));
		
		// Both fields are URL-encoded as UTF-8 into a single form body.
		return new UrlEncodedFormEntity(params, "UTF-8");
	}
	
	@Override
	public void handleError(int status, String errMsgJson) throws ErroConexaoException, JSONException {
		if (status == 400) {
			throw new ErroConexaoException(-400, parseErrors(errMsgJson));
		} else if (status == 401) {
			// A 401 carries no server message; any status other than 400, 401 or 409 falls through
			// to the base handling.
			throw new ErroConexaoException(-401);
		} else if (status == 409) {
			throw new ErroConexaoException(-409, parseErrors(errMsgJson));
		}
		
		super.handleError(status, errMsgJson);
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/conta/mobilicidade.json";
	}

	@Override
	public boolean requiresAuth() { return false; }
}
