/*
 * Asks the park-assist service for the bays that match a plate and turns the JSON array reply into
 * ParkingBay objects. The service's address comes from a string resource, not from the mall base
 * URL.
 */
package app.api.request;

import android.net.Uri;

import app.model2.ParkingBay;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Park assist: the bays where a car with this plate may be parked, from park_assist_url.
 */
public class ParkingSpotsRequest extends ServiceRequest {
    public String plate;

    public ParkingSpotsRequest(ConnectionListener listener, String plate) {
        super(listener);
        this.plate = plate;
    }

    @Override
    public String getPath() {
        // The plate is escaped with Uri.encode, e.g. "ABC 1234" becomes "ABC%201234"; the site
        // value is appended as stored.
        return "/search.json?plate=" + Uri.encode(plate) + "&site="
                + ActivityLauncher.appContext.getString(AppStrings.park_assist_site);
    }

    @Override
    public String getUrl() {
        // Overrides the base-class URL, so getBaseUrl() plays no part here.
        return ActivityLauncher.appContext.getString(AppStrings.park_assist_url) + getPath();
    }

    @Override
    public Object parseResponse(String content) throws Exception {
        JSONArray array = new JSONArray(content);
        List<ParkingBay> bays = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            bays.add(new ParkingBay(array.getJSONObject(i)));
        }
        return bays;
    }
}
