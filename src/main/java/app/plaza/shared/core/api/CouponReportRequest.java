package app.plaza.shared.core.api;

import app.api.request.BaseApiRequest;
import app.api.request.ConnectionListener;
import app.util.ApiUtils;

/**
 * Records that the client viewed a coupon.
 */
public class CouponReportRequest extends BaseApiRequest {
    public int couponId;

    public CouponReportRequest(ConnectionListener listener, String cookie, int couponId) {
        super(listener, cookie);
        this.couponId = couponId;
    }

    @Override
    public String getPath() {
        return ApiUtils.concat(ApiUtils.builder("/api/v1/cupons/"), couponId, "/visualizacao.json");
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public Object parseResponse(String content) {
        return null;
    }
}
