/*
 * Builds a coupon from an API JSON object or from a Parcel, and writes all sixteen fields back out
 * for passing between components. The JSON constructor leaves store and extraInfo null, and group
 * is null unless "campanha" is present, so those fields are set elsewhere when needed. hasPoints
 * and getPoints work together: check hasPoints before formatting. getPartnerLogo looks the logo up
 * through ActivityLauncher.appContext, which must already be set.
 */
package app.model2;

import android.os.Parcel;

import app.ui2.ActivityLauncher;
import app.util.ApiUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon of a store or of a campaign (group). funcionamento is "padrao" or "fidelidade"; type
 * "instantaneo" marks a coupon emitted on the spot. The requests attach the store.
 */
public class Coupon extends ParcelModel {
    public int id;
    public String title;
    public String description;
    public String category;
    public Group group;
    public Store store;
    public String imagePath;
    public String observation;
    public String funcionamento;
    public String type;
    public boolean soldOut;
    public boolean faded;
    /**
     * Starts as "" so an instance made with the no-arg constructor has a non-null fadeText.
     */
    public String fadeText = "";
    /**
     * Boxed so that a null or missing "pontos" stays distinct from 0.
     */
    public Double points;
    public String partner;
    public String extraInfo;

    public Coupon() {
    }

    public Coupon(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = ApiUtils.text(json, "titulo");
        description = ApiUtils.text(json, "descricao");
        category = ApiUtils.text(json, "categoria");
        // isNull is true both for a missing key and for JSON null, so group stays null in either
        // case.
        if (!json.isNull("campanha")) {
            group = new Group(json.getJSONObject("campanha"));
        }
        imagePath = ApiUtils.text(json, "imagem");
        observation = ApiUtils.text(json, "observacao");
        funcionamento = json.optString("funcionamento", "padrao");
        type = json.optString("tipo");
        soldOut = json.optBoolean("esgotado");
        faded = json.optBoolean("indisponivel");
        fadeText = json.optString("texto_indisponivel");
        // getDouble accepts a number or a numeric string and otherwise throws JSONException, which
        // aborts the whole constructor.
        points = json.isNull("pontos") ? null : json.getDouble("pontos");
        partner = ApiUtils.text(json, "parceiro");
    }

    public boolean hasPoints() {
        // Null points and zero or negative points all count as having none.
        return points != null && points > 0;
    }

    public String getPoints() {
        // Groups thousands and keeps at most two decimals, with separators from the default
        // locale. For example, 1234.5 becomes "1,234.5" in an English locale. format throws on
        // null, so call this only after hasPoints.
        return new DecimalFormat("#,##0.##").format(points);
    }

    /** The drawable "logo_" + partner, or 0 when the coupon has no partner logo. */
    public int getPartnerLogo() {
        // getIdentifier returns 0 when no drawable has that name, so an unknown partner also gives
        // 0.
        return partner == null ? 0 : ActivityLauncher.appContext.getResources().getIdentifier("logo_" + partner, "drawable", ActivityLauncher.appContext.getPackageName());
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Coupon(Parcel).
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(category);
        // writeParcelable writes a null marker for a null group or store, and readParcelable turns
        // that marker back into null.
        dest.writeParcelable(group, flags);
        dest.writeParcelable(store, flags);
        dest.writeString(imagePath);
        dest.writeString(observation);
        dest.writeString(funcionamento);
        dest.writeString(type);
        // The two flags travel as one boolean array of length 2, in the order soldOut then faded.
        dest.writeBooleanArray(new boolean[]{soldOut, faded});
        dest.writeString(fadeText);
        // writeValue lets a null points survive the round trip as null.
        dest.writeValue(points);
        dest.writeString(partner);
        dest.writeString(extraInfo);
    }

    public Coupon(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        category = in.readString();
        group = in.readParcelable(Group.class.getClassLoader());
        store = in.readParcelable(Store.class.getClassLoader());
        imagePath = in.readString();
        observation = in.readString();
        funcionamento = in.readString();
        type = in.readString();
        boolean[] flags = new boolean[2];
        // readBooleanArray throws unless the target array has the written length, which is 2 here.
        in.readBooleanArray(flags);
        soldOut = flags[0];
        faded = flags[1];
        fadeText = in.readString();
        points = (Double) in.readValue(null);
        partner = in.readString();
        extraInfo = in.readString();
    }

    /**
     * Built from the Parcel constructor and an array constructor reference. EmittedCoupon's
     * readParcelable finds Coupon through this field.
     */
    public static final Creator<Coupon> CREATOR = creator(Coupon::new, Coupon[]::new);
}
