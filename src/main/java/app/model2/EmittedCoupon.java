package app.model2;

import android.os.Parcel;

import app.util.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon emitted to the client: its code, expiry date ("yyyy-MM-dd", the coupon's when not given)
 * and the QR code image that the requests build from "url_resgate".
 */
public class EmittedCoupon extends ParcelModel {
    public Coupon coupon;
    public String code;
    public String date;
    public String qrCodeUrl;
    public String infoCliente;

    /**
     * coupon and qrCodeUrl are left null here.
     */
    public EmittedCoupon(JSONObject json) throws JSONException {
        code = ApiUtils.text(json, "codigo");
        JSONObject coupon = json.optJSONObject("cupom");
        // The emitted coupon's own "validade" wins; the nested coupon's is used only when that key
        // is absent and a "cupom" object exists.
        date = ApiUtils.text(json.has("validade") || coupon == null ? json : coupon, "validade");
        infoCliente = ApiUtils.text(json, "info_cliente");
    }

    public EmittedCoupon(Parcel in) {
        coupon = in.readParcelable(Coupon.class.getClassLoader());
        code = in.readString();
        date = in.readString();
        qrCodeUrl = in.readString();
        infoCliente = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(coupon, flags);
        dest.writeString(code);
        dest.writeString(date);
        dest.writeString(qrCodeUrl);
        dest.writeString(infoCliente);
    }

    public static final Creator<EmittedCoupon> CREATOR = creator(EmittedCoupon::new, EmittedCoupon[]::new);
}
