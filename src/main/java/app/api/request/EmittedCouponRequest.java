/*
 * Creates an emitted coupon by POSTing a form field cupom with the coupon code to
 * /api/v1/cupons_emitidos.json. The reply becomes an EmittedCoupon, with its Coupon and that
 * coupon's Store attached when present. A QR code URL is built from the app's base_url resource,
 * which is why a Context is kept. A 400 reply is turned into an error whose message joins the
 * server's error strings; other statuses go to the base handler.
 */
package app.api.request;

import android.content.Context;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.ui2.AppStrings;

import app.model2.Coupon;
import app.model2.EmittedCoupon;
import app.model2.Store;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiUtils;

public class EmittedCouponRequest extends BaseApiRequest {

	public String couponCode;
	/**
	 * Held only so parseResponse can read the base_url string resource.
	 */
	public Context context;

	/**
	 * The second argument is the session cookie passed to the base class, and the last
	 * argument is the coupon code sent in the body.
	 */
	public EmittedCouponRequest(Context context, ConnectionListener listener,
			String courseQrcodeUrl, String cupomCode) {
		super(listener, courseQrcodeUrl);
		this.context = context;
		this.couponCode = cupomCode;
	}

	@Override
	public boolean requiresAuth() {
		return false;
	}

	@Override
	public Object parseResponse(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		EmittedCoupon emittedCoupon = new EmittedCoupon(json);

		// isNull also covers an absent key, so a reply without cupom simply leaves
		// emittedCoupon.coupon unset.
		if (!json.isNull("cupom")) {
			JSONObject couponObj = json.getJSONObject("cupom");
			Coupon coupon = new Coupon(couponObj);
			if (!couponObj.isNull("loja")) {
				JSONObject storeObj = couponObj.getJSONObject("loja");
				coupon.store = new Store(storeObj);
			}
			emittedCoupon.coupon = coupon;
		}
		if (!json.isNull("url_resgate")) {
			try {
				// The redemption URL is URL-encoded as a single query value. For example, a
				// url_resgate of "a b" becomes "dados=a+b" after the base_url and "/qrcode?".
				String qrCodeUrl = context.getString(AppStrings.base_url) + "/qrcode?dados=" + URLEncoder.encode(json.getString("url_resgate"), "UTF-8");
				emittedCoupon.qrCodeUrl = qrCodeUrl;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return emittedCoupon;
	}

	@Override
	public String getPath() {
		return "/api/v1/cupons_emitidos.json";
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public HttpEntity getBody() throws UnsupportedEncodingException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sent as application/x-www-form-urlencoded in UTF-8, so a code like "X 1" goes out as
		// cupom=X+1.
		params.add(new BasicNameValuePair("cupom", couponCode));
		return new UrlEncodedFormEntity(params, HTTP.UTF_8);
	}

	@Override
	public void handleError(int statusCode, String responseContent) throws ErroConexaoException, JSONException {
		if (statusCode == HttpStatus.SC_BAD_REQUEST) {
			JSONObject json;
			String message = "";

			json = new JSONObject(responseContent);

			// Each error string is appended with a newline between entries. For example, ["a","b"]
			// gives "a\nb". With no errors key the message stays empty but -400 is still thrown.
			if (!json.isNull("errors")) {
				JSONArray jsonArray = json.getJSONArray("errors");
				String joiner = "\n";
				for (int i = 0; i < jsonArray.length(); i++) {
					if (!message.isEmpty()) message = ApiUtils.concat(message, joiner);
					message = ApiUtils.startBuilder(message).append(jsonArray.getString(i)).toString();
				}
			}

			throw new ErroConexaoException(-400, message);
		} else {
			super.handleError(statusCode, responseContent);
		}
	}
}
