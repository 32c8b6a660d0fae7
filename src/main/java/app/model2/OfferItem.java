/*
 * Builds a receipt record from an API JSON object and carries it through Parcels. The JSON
 * constructor maps server keys to fields, reformats both dates with AppUtils.formatDateBr, and
 * turns a null url_nfe into an empty string. writeToParcel and OfferItem(Parcel) move the flag as
 * an int and the five strings as one ordered array.
 */
package app.model2;

import android.os.Parcel;

import app.util.ApiUtils;
import app.util.AppUtils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receipt ("recibo") sent to the loyalty programme: a photo (imagem) or an NF-e page (urlSite,
 * "" when none). dataAvaliacao stays null until the receipt is evaluated; dates are "dd/MM/yyyy".
 */
public class OfferItem extends ParcelModel {
    public boolean aprovada;
    public String dataEnvio;
    public String dataAvaliacao;
    public String motivo;
    public String imagem;
    public String urlSite;

    public OfferItem(JSONObject json) throws JSONException, ParseException {
        // optBoolean gives false when the key is missing, so such a receipt reads as not approved.
        aprovada = json.optBoolean("aprovada");
        dataEnvio = AppUtils.formatDateBr(ApiUtils.text(json, "cliente_enviou_em"));
        dataAvaliacao = AppUtils.formatDateBr(ApiUtils.text(json, "avaliada_em"));
        motivo = json.optString("motivo_reprovacao");
        imagem = ApiUtils.text(json, "imagem");
        // isNull is true for a missing key and for JSON null alike, so getString only runs when a
        // value exists.
        urlSite = json.isNull("url_nfe") ? "" : json.getString("url_nfe");
    }

    public OfferItem(Parcel in) {
        aprovada = in.readInt() == 1;
        String[] texts = in.createStringArray();
        dataEnvio = texts[0];
        dataAvaliacao = texts[1];
        motivo = texts[2];
        imagem = texts[3];
        urlSite = texts[4];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only 1 is read back as approved by OfferItem(Parcel).
        dest.writeInt(aprovada ? 1 : 0);
        dest.writeStringArray(new String[]{dataEnvio, dataAvaliacao, motivo, imagem, urlSite});
    }

    public static final Creator<OfferItem> CREATOR = creator(OfferItem::new, OfferItem[]::new);
}
