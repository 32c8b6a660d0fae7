/*
 * Holds a mall event read from API JSON and carries it across Parcels as an id followed by one
 * array of nine strings. getStartDateText and getLocale support date display. The first returns
 * "?" when the start date adds nothing, and the second chooses the locale for month names.
 */
package app.model2;

import android.os.Parcel;

import app.util.ApiUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of the mall. Dates are "yyyy-MM-dd"; startDate is "" when the event has one day.
 * tipoAbertura "browser" opens url outside the app.
 */
public class Event extends ParcelModel {
    public int id;
    public String nome;
    public String descricao;
    /**
     * The "" defaults keep these fields non-null for a no-arg instance. getStartDateText depends
     * on this, because it calls isEmpty on startDate.
     */
    public String startDate = "";
    public String endDate = "";
    public String imagePath = "";
    public String url = "";
    public String textoBotao;
    public String tipoAbertura;
    public String extraInfo;

    public Event() {
    }

    public Event(JSONObject json) throws JSONException {
        id = json.getInt("id");
        nome = ApiUtils.text(json, "nome");
        descricao = ApiUtils.text(json, "descricao");
        // optString gives "" for a missing key, so absent dates become empty strings rather than
        // null.
        startDate = json.optString("data_inicio");
        endDate = json.optString("data_fim");
        imagePath = json.optString("imagem");
        url = json.optString("url");
        textoBotao = ApiUtils.text(json, "texto_botao");
        tipoAbertura = ApiUtils.text(json, "tipo_abertura");
    }

    /** "?" when the event has a single day, else its start date. */
    public String getStartDateText() {
        // isEmpty runs first, so startDate must not be null or this throws NullPointerException.
        return startDate.isEmpty() || startDate.equals(endDate) ? "?" : startDate;
    }

    /** English month names on an English device, Brazilian Portuguese otherwise. */
    public Locale getLocale() {
        // Only language codes are compared, so any English region, such as en_GB, gets
        // Locale.ENGLISH, and every other language gets pt_BR.
        return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()) ? Locale.ENGLISH : new Locale("pt", "BR");
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // All nine strings travel in one array in this fixed order. The Parcel constructor maps
        // indexes 0 to 8 back the same way, so a new field must take the same slot on both sides.
        dest.writeStringArray(new String[]{nome, descricao, startDate, endDate, imagePath, url, textoBotao, tipoAbertura, extraInfo});
    }

    public Event(Parcel in) {
        id = in.readInt();
        // writeToParcel always writes a nine-element array, so texts has nine entries here, though
        // any entry may be null.
        String[] texts = in.createStringArray();
        nome = texts[0];
        descricao = texts[1];
        startDate = texts[2];
        endDate = texts[3];
        imagePath = texts[4];
        url = texts[5];
        textoBotao = texts[6];
        tipoAbertura = texts[7];
        extraInfo = texts[8];
    }

    public static final Creator<Event> CREATOR = creator(Event::new, Event[]::new);
}
