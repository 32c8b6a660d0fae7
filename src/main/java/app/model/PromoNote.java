package app.model;

import android.os.Parcel;

import app.model2.ParcelModel;

/**
 * A receipt ("nota") sent to an easypromo promotion: type 1 is an NF-e page at url, 0 a photo at
 * url. reviewDate stays null until the note is evaluated.
 */
public class PromoNote extends ParcelModel {
    public long id;
    public String sentDate;
    public String reviewDate;
    public String reason;
    public String url;
    public int type;
    public boolean approved;

    public PromoNote() {
    }

    public PromoNote(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        approved = in.readInt() == 1;
        // Four strings in the order writeToParcel packs them; reviewDate may come back null, since
        // null elements survive the array.
        String[] texts = in.createStringArray();
        sentDate = texts[0];
        reviewDate = texts[1];
        reason = texts[2];
        url = texts[3];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id, type and approved go first, outside the string array, and the constructor reads them
        // in that order.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(approved ? 1 : 0);
        dest.writeStringArray(new String[]{sentDate, reviewDate, reason, url});
    }

    public static final Creator<PromoNote> CREATOR = creator(PromoNote::new, PromoNote[]::new);
}
