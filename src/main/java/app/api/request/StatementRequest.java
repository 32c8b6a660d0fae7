/*
 * Fetches the parking statement from the payment service named by a string resource and turns each
 * element of the JSON array reply into a ParkingReceipt. The token travels in the query string.
 */
package app.api.request;

import android.net.Uri;

import app.model2.ParkingReceipt;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The parking payments made with this Mobilicidade user token, from the payment service at
 * base_url_linkc.
 */
public class StatementRequest extends ServiceRequest {
    public String userToken;

    public StatementRequest(ConnectionListener listener, String userToken) {
        super(listener);
        this.userToken = userToken;
    }

    @Override
    public String getPath() {
        // The token is escaped with Uri.encode, so characters such as "&" or spaces cannot break
        // the query.
        return "/Extrato?udid=" + Uri.encode(userToken);
    }

    @Override
    public String getUrl() {
        return ActivityLauncher.appContext.getString(AppStrings.base_url_linkc) + getPath();
    }

    @Override
    public Object parseResponse(String content) throws Exception {
        // An empty array gives an empty list; a reply that is not an array fails as -1001.
        JSONArray array = new JSONArray(content);
        List<ParkingReceipt> statements = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            statements.add(new ParkingReceipt(array.getJSONObject(i)));
        }
        return statements;
    }
}
