/*
 * Represents a mall store built from an API JSON object and passed between screens as a Parcel.
 * The JSON constructor fills the text, flags, phones, offers, Onyo integration and special
 * contacts. It does not read the coordinates, floorId, floors or url, which keep their defaults
 * until other code sets them. writeToParcel and Store(Parcel) must list the fields in the same
 * order and shapes. equals and hashCode use only id, so two copies of one store match in lists and
 * sets.
 */
package app.model2;

import android.os.Parcel;
import android.text.TextUtils;

import app.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import mall.core.common.lib.model.SpecialContact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store ("loja") of the mall. The store requests add the floors, coordinates and map url from
 * "pisos"; equality is by id.
 */
public class Store extends ParcelModel {
    public int id;
    public String name;
    public String area;
    public boolean food;
    public boolean isRestaurant;
    /** Table booking partner, e.g. "tagme"; null when the store takes no bookings. */
    public String reservationProvider;
    public boolean hasCoupon;
    public boolean hasPromotion;
    public boolean hasShowcase;
    public String showcaseUrl;
    public String imagePath;
    public String description;
    public String email;
    public String website;
    public String segment;
    public String redesSociais;
    /**
     * Starts as an empty list so Store(Parcel) can fill it in place with readStringList. The JSON
     * constructor replaces it with the list from ApiUtils.strings.
     */
    public List<String> phones = new ArrayList<>();
    public List<String> whatsapps = new ArrayList<>();
    public float latitude;
    public float longitude;
    public int floorId;
    public ArrayList<MapFloor> floors;
    public String url;
    public String plan;
    public String planDetail;
    /** The store's offers; set only once the full store was loaded. */
    public ArrayList<Product> items;
    public OnyoIntegration onyoIntegration;
    /**
     * Initialised here because both constructors only append to it.
     */
    public List<SpecialContact> specialContacts = new ArrayList<>();

    public static class OnyoIntegration {
        public boolean enabled;
    }

    public Store() {
    }

    public Store(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = ApiUtils.text(json, "nome");
        area = ApiUtils.text(json, "area");
        food = json.optBoolean("alimentacao");
        isRestaurant = json.optBoolean("restaurante");
        reservationProvider = ApiUtils.text(json, "reserva_de_mesa");
        hasCoupon = json.optBoolean("possui_cupom");
        hasPromotion = json.optBoolean("possui_promocao");
        hasShowcase = json.optBoolean("possui_vitrine");
        showcaseUrl = ApiUtils.text(json, "url_vitrine");
        imagePath = ApiUtils.text(json, "imagem");
        description = ApiUtils.text(json, "descricao");
        email = ApiUtils.text(json, "email");
        website = ApiUtils.text(json, "site");
        segment = ApiUtils.text(json, "segmento");
        redesSociais = ApiUtils.text(json, "redes_sociais");
        phones = ApiUtils.strings(json, "telefones");
        whatsapps = ApiUtils.strings(json, "whatsapps");
        plan = ApiUtils.text(json, "plano");
        planDetail = ApiUtils.text(json, "plano_detalhe");
        // items stays null when the JSON has no ofertas array. When the array is present, items
        // becomes a list, possibly empty.
        JSONArray offers = json.optJSONArray("ofertas");
        if (offers != null) {
            items = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                items.add(new Product(offers.getJSONObject(i)));
            }
        }
        // onyoIntegration stays null without integracao_onyo. A present object without habilitada
        // gives enabled false.
        JSONObject onyo = json.optJSONObject("integracao_onyo");
        if (onyo != null) {
            onyoIntegration = new OnyoIntegration();
            onyoIntegration.enabled = onyo.optBoolean("habilitada");
        }
        JSONArray contacts = json.optJSONArray("contatos_especiais");
        // The null check in the loop condition makes a missing contatos_especiais array run zero
        // times, leaving the list empty.
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            specialContacts.add(new SpecialContact(contacts.getJSONObject(i)));
        }
    }

    /** The names of the store's floors, or null when they are unknown. */
    public String getFloor() {
        // Both null and empty floors give null. Otherwise the names are joined in list order:
        // floors named "L1" and "L2" give "L1, L2".
        if (floors == null || floors.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (MapFloor floor : floors) {
            names.add(floor.name);
        }
        return TextUtils.join(", ", names);
    }

    public String getPhonesText() {
        return TextUtils.join(", ", phones);
    }

    public String getWhatsappsText() {
        return TextUtils.join(", ", whatsapps);
    }

    @Override
    public boolean equals(Object other) {
        // Only ids are compared, and hashCode returns id, so equal stores share a hash bucket.
        return other instanceof Store && ((Store) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Store(Parcel).
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(area);
        // The five flags travel as one boolean array. Store(Parcel) reads them into a five-slot
        // array and unpacks them by the same index order, so a new flag means changing both sides.
        dest.writeBooleanArray(new boolean[]{food, isRestaurant, hasCoupon, hasPromotion, hasShowcase});
        // reservationProvider is written after the flag array, not in field order, and
        // Store(Parcel) reads it at that same point.
        dest.writeString(reservationProvider);
        dest.writeString(showcaseUrl);
        dest.writeString(imagePath);
        dest.writeString(description);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeString(segment);
        dest.writeString(redesSociais);
        dest.writeStringList(phones);
        dest.writeStringList(whatsapps);
        dest.writeFloatArray(new float[]{latitude, longitude});
        dest.writeInt(floorId);
        // floors goes through Java serialization, so its MapFloor elements must be Serializable.
        dest.writeSerializable(floors);
        dest.writeString(url);
        dest.writeString(plan);
        dest.writeString(planDetail);
        // A null items list is written as null, so createTypedArrayList in Store(Parcel) returns
        // null again and "no offers loaded" survives the trip.
        dest.writeTypedList(items);
        // One int holds three states: -1 for no integration, 1 for enabled and 0 for disabled.
        // Store(Parcel) rebuilds the object only for values of 0 or more.
        dest.writeInt(onyoIntegration == null ? -1 : onyoIntegration.enabled ? 1 : 0);
        dest.writeTypedList(specialContacts);
    }

    @SuppressWarnings("unchecked")
    public Store(Parcel in) {
        id = in.readInt();
        name = in.readString();
        area = in.readString();
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        food = flags[0];
        isRestaurant = flags[1];
        hasCoupon = flags[2];
        hasPromotion = flags[3];
        hasShowcase = flags[4];
        reservationProvider = in.readString();
        showcaseUrl = in.readString();
        imagePath = in.readString();
        description = in.readString();
        email = in.readString();
        website = in.readString();
        segment = in.readString();
        redesSociais = in.readString();
        // Fills the field-initialised empty lists in place, matching the writeStringList calls.
        in.readStringList(phones);
        in.readStringList(whatsapps);
        float[] coordinates = new float[2];
        in.readFloatArray(coordinates);
        latitude = coordinates[0];
        longitude = coordinates[1];
        floorId = in.readInt();
        floors = (ArrayList<MapFloor>) in.readSerializable();
        url = in.readString();
        plan = in.readString();
        planDetail = in.readString();
        items = in.createTypedArrayList(Product.CREATOR);
        int onyo = in.readInt();
        if (onyo >= 0) {
            onyoIntegration = new OnyoIntegration();
            onyoIntegration.enabled = onyo == 1;
        }
        // Fills the field-initialised list, matching the writeTypedList that ends writeToParcel.
        in.readTypedList(specialContacts, SpecialContact.CREATOR);
    }

    public static final Creator<Store> CREATOR = creator(Store::new, Store[]::new);
}
