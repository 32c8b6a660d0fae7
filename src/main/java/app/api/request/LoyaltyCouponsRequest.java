/*
 * Fetches loyalty coupons with a GET and no body. The reply is a top-level JSON array, and each
 * entry wraps a coupon under "cupom". The coupons come back as a list, each with a Store attached
 * where "loja" is non-null. Unlike its siblings it does not override requiresAuth, so it keeps the
 * base class's setting.
 */
package app.api.request;

import app.model2.Coupon;
import app.model2.Store;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyCouponsRequest extends BaseApiRequest {
	
	public LoyaltyCouponsRequest(ConnectionListener listener, String tag) {
		super(listener, tag);
	}

	@Override
	public Object parseResponse(String result) throws JSONException {
		JSONArray couponsArray = new JSONArray(result);
		ArrayList<Coupon> coupons = new ArrayList<Coupon>();

		for (int c = 0; c < couponsArray.length(); ++c) {
			// An entry without "cupom" throws JSONException and aborts the whole list.
			JSONObject jsonCoupon = couponsArray.getJSONObject(c).getJSONObject("cupom");

			Coupon coupon = new Coupon(jsonCoupon);

			// parse store, if any
			if (!jsonCoupon.isNull("loja")) {
				JSONObject storeObject = jsonCoupon.getJSONObject("loja");
				coupon.store = new Store(storeObject);
			}

			coupons.add(coupon);
		}

		return coupons;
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
	public String getPath() {
		return "/api/v1/fidelidade/cupons.json";
	}

}
