package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written and read as name then phone; both methods must keep that order.
 */
public class Contact implements Parcelable {
    public String name;
    public String phone;

    public Contact() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    private Contact(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
