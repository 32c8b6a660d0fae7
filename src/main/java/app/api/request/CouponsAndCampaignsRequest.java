/*
 * Lists coupons and campaigns in one GET, optionally filtered by one campaign or one store through
 * a query parameter. The response must hold both a "cupons" and a "campanhas" array, with each
 * entry wrapping its object under "cupom" or "campanha". The result is a map with those two keys,
 * holding a Coupon list and a Group list.
 */
package app.api.request;

import app.model2.Coupon;
import app.model2.Group;
import app.model2.Store;
import app.util.ApiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsAndCampaignsRequest extends BaseApiRequest {

	public Store shop;
	public Group campaign;

	public CouponsAndCampaignsRequest(ConnectionListener listener, String tag) {
		super(listener, tag);
	}

	@Override
	public Object parseResponse(String result) throws JSONException {
		JSONObject responseObject = new JSONObject(result);

		// Values are typed as lists of any kind, so callers must cast each list according to its
		// key.
		Map<String, ArrayList<? extends Object>> results = new HashMap<String, ArrayList<? extends Object>>();

		// getJSONArray throws JSONException when either array is missing, so a reply with coupons
		// but no campaigns fails as a whole.
		JSONArray couponsArray = responseObject.getJSONArray("cupons");
		JSONArray campaignsArray = responseObject.getJSONArray("campanhas");

		ArrayList<Coupon> coupons = new ArrayList<Coupon>();
		ArrayList<Group> campaigns = new ArrayList<Group>();

		// parse coupons
		for (int c = 0; c < couponsArray.length(); ++c) {
			JSONObject jsonCoupon = couponsArray.getJSONObject(c).getJSONObject("cupom");
			Coupon coupon = new Coupon(jsonCoupon);

			// parse store, if any
			if (!jsonCoupon.isNull("loja")) {
				JSONObject storeObject = jsonCoupon.getJSONObject("loja");
				coupon.store = new Store(storeObject);
			}

			coupons.add(coupon);
		}

		// parse campaigns
		for (int c = 0; c < campaignsArray.length(); ++c) {
			JSONObject groupObject = campaignsArray.getJSONObject(c).getJSONObject("campanha");

			Group group = new Group(groupObject);

			campaigns.add(group);
		}

		results.put("cupons", coupons);
		results.put("campanhas", campaigns);

		return results;
	}

	@Override
	public String getPath() {
		// The campaign filter wins: when both fields are set, only "?campanha=" with its groupId
		// is sent, and with neither set the path has no query.
		if (campaign != null) {
			return ApiUtils.toBuffer("/api/v2/cupons.json?campanha=")
							.append(campaign.groupId)
							.toString();
		} else if (shop != null) {
			return ApiUtils.toBuffer("/api/v2/cupons.json?loja=")
							.append(shop.id)
							.toString();
		}
		
		return "/api/v2/cupons.json";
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
	public boolean requiresAuth() { return false; }

}
