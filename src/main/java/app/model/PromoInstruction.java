package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is imageResId, titleResId, description, cancelable; the Parcel constructor must
 * read in exactly this order, so any new field goes at the same spot in both.
 */
public class PromoInstruction implements Parcelable {
    /**
     * Fields are declared in a different order from the Parcel layout; the Parcel layout is the
     * one that matters.
     */
    public String description;
    public int imageResId;
    public int titleResId;
    public boolean cancelable;

    public PromoInstruction() {
    }

    /**
     * May return null when description was never set.
     */
    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints are resource ids, so they only mean the same thing within the same app
        // build.
        dest.writeInt(this.imageResId);
        dest.writeInt(this.titleResId);
        dest.writeString(this.description);
        dest.writeInt(this.cancelable ? 1: 0);
    }

    /**
     * Public, unlike the other models' Parcel constructors, so it can be called directly with a
     * Parcel at the right position.
     */
    public PromoInstruction(Parcel in) {
        this.imageResId = in.readInt();
        this.titleResId = in.readInt();
        this.description = in.readString();
        // Only 1 reads back as true, matching the 1/0 written by writeToParcel.
        this.cancelable = in.readInt() == 1;
    }

    public static final Parcelable.Creator<PromoInstruction> CREATOR = new Parcelable.Creator<PromoInstruction>() {
        @Override
        public PromoInstruction createFromParcel(Parcel source) {
            return new PromoInstruction(source);
        }

        @Override
        public PromoInstruction[] newArray(int size) {
            return new PromoInstruction[size];
        }
    };
}
