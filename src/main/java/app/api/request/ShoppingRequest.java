/*
 * Gets the mall's own record with a plain GET and builds a Branch from the object under
 * "shopping".
 */
package app.api.request;

import app.model2.Branch;
import app.util.ApiUtils;

import org.json.JSONException;

/**
 * The mall's own details from "/shopping.json", an object wrapping "shopping".
 */
public class ShoppingRequest extends BaseApiRequest {

    public ShoppingRequest(ConnectionListener listener) {
        super(listener);
    }

    @Override
    public Object parseResponse(String result) throws JSONException {
        return new Branch(ApiUtils.extractObject(result, "shopping"));
    }

    @Override
    public String getPath() {
        return "/shopping.json";
    }
}
