/*
 * Holds a highlight news item and carries it between Android components as a Parcel. writeToParcel
 * writes the five strings as one array and then the date as epoch milliseconds. News(Parcel) reads
 * them back in that same order, and CREATOR rebuilds items from that constructor.
 */
package app.model2;

import android.content.Context;
import android.os.Parcel;

import app.util.AppUtils;

import java.util.Date;

/**
 * A news item ("noticia") of the highlights: content is the HTML body, link the page to share.
 */
public class News extends ParcelModel {
    public String title;
    public String content;
    public Date publicationDate;
    public String link;
    public String imageUrl;
    public String description;

    public News() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getDataFormatada(Context context) {
        return AppUtils.formatDateExtenso(context, publicationDate);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order title, content, link, imageUrl, description must match the indexes
        // News(Parcel) reads, or fields come back swapped.
        dest.writeStringArray(new String[]{title, content, link, imageUrl, description});
        // A Parcel long cannot be null, so Long.MIN_VALUE marks a missing date and News(Parcel)
        // turns it back into null.
        dest.writeLong(publicationDate == null ? Long.MIN_VALUE : publicationDate.getTime());
    }

    public News(Parcel in) {
        String[] texts = in.createStringArray();
        title = texts[0];
        content = texts[1];
        link = texts[2];
        imageUrl = texts[3];
        description = texts[4];
        long time = in.readLong();
        publicationDate = time == Long.MIN_VALUE ? null : new Date(time);
    }

    public static final Creator<News> CREATOR = creator(News::new, News[]::new);
}
