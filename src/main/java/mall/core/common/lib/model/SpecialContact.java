/*
 * Holds a store contact's title, URL and opening mode, built either from JSON keys "titulo", "url"
 * and "modo_abertura" or from a Parcel. writeToParcel writes the three strings in the same order
 * the Parcel constructor reads them back.
 */
package mall.core.common.lib.model;

import android.os.Parcel;

import app.model2.ParcelModel;
import app.util.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A special contact button of a store; openMode is "browser" or "webview".
 */
public class SpecialContact extends ParcelModel {
    public String title;
    public String url;
    public String openMode;

    public SpecialContact(JSONObject json) throws JSONException {
        title = ApiUtils.text(json, "titulo");
        url = ApiUtils.text(json, "url");
        // optString returns an empty string when the key is missing, instead of throwing like the
        // other two fields may.
        openMode = json.optString("modo_abertura");
    }

    public SpecialContact(Parcel in) {
        title = in.readString();
        url = in.readString();
        openMode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(openMode);
    }

    /**
     * CREATOR uses the Parcel constructor, so fields must stay in the order writeToParcel writes
     * them.
     */
    public static final Creator<SpecialContact> CREATOR = creator(SpecialContact::new, SpecialContact[]::new);
}
