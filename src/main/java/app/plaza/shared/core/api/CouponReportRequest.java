/*
 * Builds one POST call about a single coupon. The id given to the constructor goes into the path,
 * and the listener and cookie are handed to BaseApiRequest.
 */
package app.plaza.shared.core.api;

import app.api.request.BaseApiRequest;
import app.api.request.ConnectionListener;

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
        // With couponId 12 the path is /api/v1/cupons/12/visualizacao.json.
        return "/api/v1/cupons/" + couponId + "/visualizacao.json";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
