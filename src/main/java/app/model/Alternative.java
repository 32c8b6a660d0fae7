/*
 * Holds one answer option, its text and its correct flag, and carries it between Android
 * components inside a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written as text then correct; the Parcel constructor reads in the same order, so both must
 * change together.
 */
public class Alternative implements Parcelable {
    public String text;
    public boolean correct;

    public Alternative() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // The boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(this.correct ? 1 : 0);
    }

    private Alternative(Parcel in) {
        this.text = in.readString();
        // Any positive int reads back as true, so the 1 written for true decodes correctly.
        this.correct = in.readInt() > 0;
    }

    /**
     * Android looks up this static field to rebuild instances. Promo's readList depends on it when
     * it restores the alternatives list.
     */
    public static final Parcelable.Creator<Alternative> CREATOR = new Parcelable.Creator<Alternative>() {
        @Override
        public Alternative createFromParcel(Parcel source) {
            return new Alternative(source);
        }

        @Override
        public Alternative[] newArray(int size) {
            return new Alternative[size];
        }
    };
}
