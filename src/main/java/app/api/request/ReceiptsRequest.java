/*
 * Lists the user's loyalty receipts with a GET to /fidelidade/recibos.json. The reply is an array
 * whose elements each wrap a recibo object, and each becomes an OfferItem. A 400 reply becomes
 * error -400 with the server's error strings joined by newlines; other statuses use the base
 * handler.
 */
package app.api.request;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.model2.OfferItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiUtils;

public class ReceiptsRequest extends BaseApiRequest {

	public ReceiptsRequest(ConnectionListener listener, String url) {
		super(listener, url);
	}

	@Override
	public Object parseResponse(String content) throws JSONException {
		JSONArray json = new JSONArray(content);

		List<OfferItem> result = new ArrayList<OfferItem>();
		for (int i = 0; i < json.length(); i++) {
			// Every element must have a recibo object; one without it throws JSONException and
			// fails the whole list.
			JSONObject obj = json.getJSONObject(i).getJSONObject("recibo");
			OfferItem offerItem;
			try {
				offerItem = new OfferItem(obj);
				result.add(offerItem);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public HttpEntity getBody() {
		return null;
	}

	@Override
	public String getPath() {
		return "/fidelidade/recibos.json";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public boolean requiresAuth() {
		return false;
	}

	@Override
	public void handleError(int statusCode, String responseContent) throws ErroConexaoException, JSONException {
		if (statusCode == HttpStatus.SC_BAD_REQUEST) {
			JSONObject json;
			String message = "";

			json = new JSONObject(responseContent);
			if(!json.isNull("errors")) {

				JSONArray jsonArray = json.getJSONArray("errors");
				String joiner =  "\n";

				// For example, errors ["x","y","z"] become "x\ny\nz"; the separator is added only
				// before the second and later entries.
				for (int i = 0; i < jsonArray.length(); i++) {
					if(!message.isEmpty()) message = ApiUtils.concat(message , joiner);
					message = ApiUtils.startBuilder(message).append(jsonArray.getString(i)).toString();
				}
			}


			throw new ErroConexaoException(-400, message);
		} else {
			super.handleError(statusCode, responseContent);
		}
	}
}
