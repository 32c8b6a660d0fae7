/*
 * Carries a name and value pair of strings through a Parcel. Promo keeps a list of these and
 * rebuilds it with readList, which uses this class's CREATOR.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written and read as name then value; both methods must keep that order.
 */
public class StatusItem implements Parcelable {
    public String name;
    public String value;

    public StatusItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    /**
     * This constructor is private, so Parcels become StatusItems only through CREATOR. readString
     * returns null wherever null was written, so either field can come back null.
     */
    private StatusItem(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<StatusItem> CREATOR = new Parcelable.Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel source) {
            return new StatusItem(source);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };
}
