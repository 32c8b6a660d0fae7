/*
 * Keeps the coupon-by-id parsing and error handling but addresses the coupon by a string key under
 * "/api/v1/cupons/chave/"; the id passed up is 0 and is not used in this path.
 */
package app.api.request;

import app.util.ApiUtils;

public class CouponByKeyRequest extends CouponByIdRequest {

	public String key;
	
	public CouponByKeyRequest(ConnectionListener listener, String tag, String key) {
		super(listener, tag, 0);
		
		this.key = key;
	}
	
	@Override
	public String getPath() {
		return ApiUtils.buildPath(
				ApiUtils.toBuffer("/api/v1/cupons/chave/"),
				key,
				".json"
		);
	}

}
