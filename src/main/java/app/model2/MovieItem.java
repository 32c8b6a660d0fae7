/*
 * Holds a cinema film read from API JSON and carries it through a Parcel as the duration int
 * followed by one array of twelve strings. The JSON constructor reads most texts with
 * ApiUtils.text but reads imagePath with optString. getGenreAndRating builds its label with
 * Show.join.
 */
package app.model2;

import android.content.Context;
import android.os.Parcel;

import app.util.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A film of the mall's cinema; trailerUrl is the YouTube video id.
 */
public class MovieItem extends ParcelModel {
    public String title;
    public String subtitle;
    public String originalTitle;
    public String synopsis;
    public String cast;
    public String director;
    public String country;
    public int durationMinutes;
    public String schedule;
    public String trailerUrl;
    public String imagePath;
    public String genre;
    public String rating;

    public MovieItem(JSONObject json) throws JSONException {
        title = ApiUtils.text(json, "titulo");
        subtitle = ApiUtils.text(json, "subtitulo");
        originalTitle = ApiUtils.text(json, "titulo_original");
        synopsis = ApiUtils.text(json, "sinopse");
        cast = ApiUtils.text(json, "elenco");
        director = ApiUtils.text(json, "diretor");
        country = ApiUtils.text(json, "pais");
        // optInt returns 0 when "duracao" is missing or not numeric, so such a film reads as 0
        // minutes.
        durationMinutes = json.optInt("duracao");
        schedule = ApiUtils.text(json, "horarios");
        trailerUrl = ApiUtils.text(json, "trailer");
        // optString gives "" rather than null for a missing "imagem".
        imagePath = json.optString("imagem");
        genre = ApiUtils.text(json, "genero");
        rating = ApiUtils.text(json, "classificacao");
    }

    /** Genre and age rating, as "genre - rating" without the missing parts. */
    public String getGenreAndRating(Context context) {
        return Show.join(genre, rating);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(durationMinutes);
        // Twelve strings in fixed slots. The Parcel constructor maps indexes 0 to 11 back in this
        // order, so a new field must go at the same index on both sides.
        dest.writeStringArray(new String[]{title, subtitle, originalTitle, synopsis, cast, director, country, schedule, trailerUrl, imagePath, genre, rating});
    }

    public MovieItem(Parcel in) {
        // The int comes first on both sides. Reading the array before it would shift the stream
        // and misread every value.
        durationMinutes = in.readInt();
        String[] texts = in.createStringArray();
        title = texts[0];
        subtitle = texts[1];
        originalTitle = texts[2];
        synopsis = texts[3];
        cast = texts[4];
        director = texts[5];
        country = texts[6];
        schedule = texts[7];
        trailerUrl = texts[8];
        imagePath = texts[9];
        genre = texts[10];
        rating = texts[11];
    }

    /**
     * There is no no-arg constructor, so instances come only from JSON or from this CREATOR.
     */
    public static final Creator<MovieItem> CREATOR = creator(MovieItem::new, MovieItem[]::new);
}
