/*
 * Fetches one store's promotion by the store's id with the session cookie and links the parsed
 * Promotion back to the Store it was asked for.
 */
package app.api.request;

import app.model2.Promotion;
import app.model2.Store;
import app.util.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current promotion of a store, from "promo".
 */
public class StorePromoRequest extends BaseApiRequest {
    public Store store;

    public StorePromoRequest(ConnectionListener listener, Store store, String cookie) {
        super(listener, cookie);
        this.store = store;
    }

    @Override
    public String getPath() {
        // store must be non-null here; e.g. id 42 gives "/lojas/42/promo.json".
        return "/lojas/" + store.id + "/promo.json";
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        Promotion promotion = new Promotion(ApiUtils.getObject(content, "promo"));
        // The promotion is given the caller's Store object, replacing any store the constructor
        // set.
        promotion.store = store;
        return promotion;
    }
}
