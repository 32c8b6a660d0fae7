/*
 * Fetches emitted coupons with a GET and groups them by status. The reply object may hold up to
 * five arrays keyed "a_expirar", "emitido", "expirado", "consumido" and "cancelado". Each array
 * present and non-null becomes a VoucherGroup, added in that fixed order and typed through
 * VoucherGroup.typeCodes by the same key. parseVouchers turns each group's entries into
 * EmittedCoupon objects, using the Context for the QR code base URL. A 400 status becomes
 * ErroConexaoException -400 carrying the joined server errors.
 */
package app.api.request;

import android.content.Context;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.model2.Coupon;
import app.model2.EmittedCoupon;
import app.model2.Store;
import app.nav.menu.VoucherGroup;
import app.ui2.AppStrings;
import app.util.ApiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherListRequest extends BaseApiRequest {

	/**
	 * parseVouchers uses it for the base_url string, so it must be non-null when any entry has
	 * "url_resgate".
	 */
	public Context context;
	
	public VoucherListRequest(Context context, ConnectionListener listener, String tag) {
		super(listener, tag);
		
		this.context = context;
	}

	@Override
	public Object parseResponse(String result) throws JSONException {
		JSONObject responseObject = new JSONObject(result);
		ArrayList<VoucherGroup> groups = new ArrayList<VoucherGroup>();

		// Absent or null keys are skipped, so the list holds only the groups the server sent; a
		// reply with none of these keys gives an empty list.
		if (!responseObject.isNull("a_expirar")) {
			JSONArray expiringArray = responseObject.getJSONArray("a_expirar");

			VoucherGroup group = new VoucherGroup();
			group.type = VoucherGroup.typeCodes.get("a_expirar");
			group.emittedCoupons = parseVouchers(expiringArray);

			groups.add(group);
		}
		
		if (!responseObject.isNull("emitido")) {
			JSONArray availableArray = responseObject.getJSONArray("emitido");

			VoucherGroup group = new VoucherGroup();
			group.type = VoucherGroup.typeCodes.get("emitido");
			group.emittedCoupons = parseVouchers(availableArray);
			
			groups.add(group);
		}
		
		if (!responseObject.isNull("expirado")) {
			JSONArray expiredArray = responseObject.getJSONArray("expirado");

			VoucherGroup group = new VoucherGroup();
			group.type = VoucherGroup.typeCodes.get("expirado");
			group.emittedCoupons = parseVouchers(expiredArray);
			
			groups.add(group);
		}
		
		if (!responseObject.isNull("consumido")) {
			JSONArray consumedArray = responseObject.getJSONArray("consumido");

			VoucherGroup group = new VoucherGroup();
			group.type = VoucherGroup.typeCodes.get("consumido");
			group.emittedCoupons = parseVouchers(consumedArray);
			
			groups.add(group);
		}
		
		if (!responseObject.isNull("cancelado")) {
			JSONArray canceledArray = responseObject.getJSONArray("cancelado");

			VoucherGroup group = new VoucherGroup();
			group.type = VoucherGroup.typeCodes.get("cancelado");
			group.emittedCoupons = parseVouchers(canceledArray);
			
			groups.add(group);
		}
		
		return groups;
	}
	
	@Override
	public void handleError(int status, String errMsgJson) throws ErroConexaoException, JSONException {
		if (status == 400) {
			String errorMessage = "";

			// A 400 body without "errors" still throws, with an empty message; the message joins
			// the error strings with newlines.
			JSONObject errorObject = new JSONObject(errMsgJson);
			if (!errorObject.isNull("errors")) {
				JSONArray errorsArray = errorObject.getJSONArray("errors");
				for (int i = 0; i < errorsArray.length(); ++i) {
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
	
	/**
	 * Builds one EmittedCoupon per entry. When "cupom" is non-null it attaches a Coupon, with its
	 * optional "loja" Store. When "url_resgate" is non-null it sets a QR code URL. An empty array
	 * gives an empty list.
	 */
	public final ArrayList<EmittedCoupon> parseVouchers(JSONArray couponsArray) throws JSONException {
		ArrayList<EmittedCoupon> emittedCoupons = new ArrayList<EmittedCoupon>();
		
		for (int c = 0; c < couponsArray.length(); ++c) {
			JSONObject couponObject = couponsArray.getJSONObject(c);
			
			EmittedCoupon emittedCoupon = new EmittedCoupon(couponObject);

			// parse coupon
			if (!couponObject.isNull("cupom")) {
				JSONObject jsonCoupon = couponObject.getJSONObject("cupom");
				Coupon coupon = new Coupon(jsonCoupon);

				// parse store, if any
				if (!jsonCoupon.isNull("loja")) {
					JSONObject storeObject = jsonCoupon.getJSONObject("loja");
					coupon.store = new Store(storeObject);
				}
				
				emittedCoupon.coupon = coupon;
			}
			
			// parse resgate url
			if (!couponObject.isNull("url_resgate")) {
				try {
					// The redemption URL is UTF-8 encoded into the dados parameter after the base
					// URL; e.g. "a b" gives base + "/qrcode?dados=a+b". If encoding fails,
					// qrCodeUrl stays unset and the entry is still added.
					emittedCoupon.qrCodeUrl = context.getString(AppStrings.base_url) + "/qrcode?dados=" + URLEncoder.encode(couponObject.getString("url_resgate"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			emittedCoupons.add(emittedCoupon);
		}
		
		return emittedCoupons;
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public String getPath() {
		return "/api/v1/cupons_emitidos.json";
	}
	
	@Override
	public boolean requiresAuth() { return false; }
}
