package app.api.request;

import app.model2.Store;

import java.util.List;

import org.json.JSONException;

/**
 * The full data of one store, {"loja": {...}}, with its floors read as in the store list.
 */
public class StoreRequest extends ShopListRequest {
    public Store store;

    public StoreRequest(ConnectionListener listener, Store store, String cookie) {
        // store.food and store.area are handed to the list parser, so the single store is read
        // like a list entry.
        super(listener, store.food, store.area, cookie);
        this.store = store;
    }

    @Override
    public String getPath() {
        return "/lojas/" + store.id + ".json";
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object parseResponse(String content) throws JSONException {
        // Wrapped in brackets so the list parser reads the single object. get(0) throws if the
        // parser returns no store.
        return ((List<Store>) super.parseResponse("[" + content + "]")).get(0);
    }
}
