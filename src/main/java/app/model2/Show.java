/*
 * Builds a show from an API JSON object, reading text through ApiUtils.text and the start and end
 * dates through date, and joins genre and classification for display. It is Serializable rather
 * than Parcelable.
 */
package app.model2;

import android.text.TextUtils;

import app.util.ApiUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theatre show ("espetaculo"); the dates are null when unknown.
 */
public class Show implements Serializable {
    public String name;
    public String synopsis;
    public String imageUrl;
    public String genre;
    public String classification;
    public Date startDate;
    public Date endDate;

    public Show(JSONObject json) throws JSONException {
        name = ApiUtils.text(json, "nome");
        synopsis = ApiUtils.text(json, "sinopse");
        imageUrl = json.optString("imagem");
        genre = ApiUtils.text(json, "genero");
        classification = ApiUtils.text(json, "classificacao");
        startDate = date(json, "data_inicio");
        endDate = date(json, "data_fim");
    }

    public static Date date(JSONObject json, String key) throws JSONException {
        try {
            // Expects yyyy-MM-dd text. A JSON null, a missing key or text that fails to parse all
            // yield null instead of an exception. A new SimpleDateFormat is made for each call.
            return json.isNull(key) ? null : new SimpleDateFormat("yyyy-MM-dd").parse(json.getString(key));
        } catch (ParseException e) {
            return null;
        }
    }

    /** Genre and age classification, as "genre - classification" without the missing parts. */
    public String getGenreAndClassification() {
        return join(genre, classification);
    }

    public static String join(String... parts) {
        // Null and empty parts are skipped and " - " goes only between the rest. For example,
        // join("Drama", null) gives "Drama", join("Drama", "14") gives "Drama - 14", and no parts
        // give "".
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        return TextUtils.join(" - ", present);
    }
}
