/*
 * Fetches one coupon by numeric id with an unauthenticated GET and builds a Coupon from the
 * "cupom" object. A Store is attached when the coupon's "loja" field is present and non-null. A
 * 400 status becomes ErroConexaoException -400 with the server's error strings joined by newlines,
 * and other statuses go to the base handler.
 */
package app.api.request;

import app.model2.Coupon;
import app.model2.Store;
import app.util.ApiUtils;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponByIdRequest extends BaseApiRequest {

	public int couponId;
	
	public CouponByIdRequest(ConnectionListener listener, String tag, int couponId) {
		super(listener, tag);
		
		this.couponId = couponId;
	}

	@Override
	public Object parseResponse(String result) throws JSONException {
		JSONObject couponObject = ApiUtils.extractObject(result, "cupom");
		Coupon coupon = new Coupon(couponObject);
		
		// parse store
		if (!couponObject.isNull("loja")) {
			JSONObject storeObject = couponObject.getJSONObject("loja");
			coupon.store = new Store(storeObject);
		}
		
		return coupon;
	}

	@Override
	public String getPath() {
		return ApiUtils.buildPath(ApiUtils.toBuffer("/api/v1/cupons/"), couponId, ".json");
	}

	@Override
	public void handleError(int status, String errMsgJson) throws ErroConexaoException, JSONException {
		if (status == 400) {
			String errorMessage = "";

			// A 400 body without an "errors" key still throws, with an empty message; a body that
			// is not JSON throws JSONException instead.
			JSONObject errorObject = new JSONObject(errMsgJson);
			if (!errorObject.isNull("errors")) {
				JSONArray errorsArray = errorObject.getJSONArray("errors");
				for (int i = 0; i < errorsArray.length(); ++i) {
					// Tests the text built so far rather than the index, so an empty first entry
					// means the next entry gets no leading newline.
					if (!errorMessage.isEmpty()) {
						errorMessage = ApiUtils.concat(errorMessage, "\n");
					}
					errorMessage = ApiUtils.toBuffer(errorMessage).append(errorsArray.getString(i)).toString();
				}
			}
			
			throw new ErroConexaoException(-400, errorMessage);
		}
		
		super.handleError(status, errMsgJson);
	}

	@Override
	public String getMethod() {
		return "GET";
	}
	
	@Override
	public boolean requiresAuth() { return false; }

}
