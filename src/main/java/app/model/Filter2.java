package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written as value then enabledFlag; the Parcel constructor reads in the same order, so both must
 * change together.
 */
public class Filter2 implements Parcelable {
    public String value;
    public boolean enabledFlag;

    public Filter2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeInt(this.enabledFlag ? 1 : 0);
    }

    private Filter2(Parcel in) {
        this.value = in.readString();
        // Any positive int reads as true; only 1 or 0 is written.
        this.enabledFlag = in.readInt() > 0;
    }

    public static final Parcelable.Creator<Filter2> CREATOR = new Parcelable.Creator<Filter2>() {
        @Override
        public Filter2 createFromParcel(Parcel source) {
            return new Filter2(source);
        }

        @Override
        public Filter2[] newArray(int size) {
            return new Filter2[size];
        }
    };
}
