package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields cross the Parcel as four strings, then number, then latitude; the reading constructor
 * mirrors this sequence, and reordering one side silently shifts every later value.
 */
public class Place implements Parcelable {
    public String street;
    public String city;
    public String state;
    public String zipCode;
    public int number;
    public double latitude;

    public Place() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.street);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeInt(this.number);
        dest.writeDouble(this.latitude);
    }

    private Place(Parcel in) {
        this.street = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.number = in.readInt();
        // Double read must follow the int, as it was written last.
        this.latitude = in.readDouble();
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
