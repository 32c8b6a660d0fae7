package app.nav.menu;

import app.model2.EmittedCoupon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's emitted coupons of one status; type is the status code from typeCodes.
 */
public class VoucherGroup {
    /**
     * Status string to code, 0 to 4; get() on an unknown status gives null.
     */
    public static final Map<String, Integer> typeCodes = new HashMap<>();

    static {
        typeCodes.put("a_expirar", 0);
        typeCodes.put("emitido", 1);
        typeCodes.put("expirado", 2);
        typeCodes.put("consumido", 3);
        typeCodes.put("cancelado", 4);
    }

    public Integer type;
    public List<EmittedCoupon> emittedCoupons;
}
