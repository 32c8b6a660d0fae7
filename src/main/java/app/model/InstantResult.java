package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is id, winner, title, description, qrCodeUrl, which differs from field
 * declaration order; the reading constructor must follow this write order.
 */
public class InstantResult implements Parcelable {
    public long id;
    public boolean winner;
    public String title;
    public String qrCodeUrl;
    public String description;

    /**
     * Leaves id 0, winner false and every string null.
     */
    public InstantResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // description goes before qrCodeUrl; changing one side alone makes the two strings swap
        // places on read.
        dest.writeLong(this.id);
        dest.writeInt(this.winner ? 1 : 0);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.qrCodeUrl);
    }

    private InstantResult(Parcel in) {
        this.id = in.readLong();
        // Only 1 reads back as true, matching the 1/0 written for winner.
        this.winner = in.readInt() == 1;
        this.title = in.readString();
        this.description = in.readString();
        this.qrCodeUrl = in.readString();
    }

    /**
     * Rebuilds through the private Parcel constructor, which is the only way an instance comes
     * back from a Parcel.
     */
    public static final Parcelable.Creator<InstantResult> CREATOR = new Parcelable.Creator<InstantResult>() {
        @Override
        public InstantResult createFromParcel(Parcel source) {
            return new InstantResult(source);
        }

        @Override
        public InstantResult[] newArray(int size) {
            return new InstantResult[size];
        }
    };
}
