/*
 * Lists one store's offers with a GET to a path built from the store's id. Each array element's
 * oferta object becomes a Product, with its nested loja, when present, attached as a Store.
 */
package app.api.request;

import app.model2.Product;
import app.model2.Store;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiUtils;

public class StoreOffersRequest extends BaseApiRequest {

    /**
     * Must be non-null with an id before getPath runs, since the path is built from store.id.
     */
    public Store store;

    public StoreOffersRequest(ConnectionListener listener, Store store, String url) {
        super(listener, url);
        this.store = store;
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        JSONArray json = new JSONArray(content);

        List<Product> result = new ArrayList<Product>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i).getJSONObject("oferta");
            Product offer = new Product(obj);
            // The attached Store is built from the offer's own loja object, not from the store
            // field this request was made with.
            if (!obj.isNull("loja")) {
                JSONObject storeObj = obj.getJSONObject("loja");
                offer.store = new Store(storeObj);
            }
            result.add(offer);
        }
        return result;
    }

    @Override
    public HttpEntity getBody() {
        return null;
    }

    @Override
    public String getPath() {
        // For example, a store id of 42 gives /lojas/42/ofertas.json.
        return ApiUtils.concat(ApiUtils.startBuilder("/lojas/"), store.id, "/ofertas.json");
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
