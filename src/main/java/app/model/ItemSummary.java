package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is count, position, title, selected; the Parcel constructor must read in exactly
 * this order, so any new field goes at the same spot in both.
 */
public class ItemSummary implements Parcelable {
    public String title;
    public int count;
    public int position;
    public boolean selected;

    public ItemSummary() {
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeInt(this.selected ? 1: 0);
    }

    public ItemSummary(Parcel in) {
        this.count = in.readInt();
        this.position = in.readInt();
        this.title = in.readString();
        // Only 1 reads back as true, matching the 1/0 written by writeToParcel.
        this.selected = in.readInt() == 1;
    }

    public static final Parcelable.Creator<ItemSummary> CREATOR = new Parcelable.Creator<ItemSummary>() {
        @Override
        public ItemSummary createFromParcel(Parcel source) {
            return new ItemSummary(source);
        }

        @Override
        public ItemSummary[] newArray(int size) {
            return new ItemSummary[size];
        }
    };
}
