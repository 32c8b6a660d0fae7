package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is amount, paid, customer, shippingAddress, note, which differs from field
 * declaration order; the reading constructor must follow this write order.
 */
public class Order implements Parcelable {
    public long amount;
    public boolean paid;
    public String customer;
    public String note;
    public String shippingAddress;

    public Order() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.amount);
        dest.writeInt(this.paid ? 1 : 0);
        dest.writeString(this.customer);
        dest.writeString(this.shippingAddress);
        dest.writeString(this.note);
    }

    private Order(Parcel in) {
        this.amount = in.readLong();
        // Only 1 reads back as true, matching the 1/0 written for paid.
        this.paid = in.readInt() == 1;
        this.customer = in.readString();
        this.shippingAddress = in.readString();
        this.note = in.readString();
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
