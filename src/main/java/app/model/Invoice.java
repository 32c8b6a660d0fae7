/*
 * Carries a six-field invoice record between Android components inside a Parcel. writeToParcel
 * flattens the fields, and the private Parcel constructor, reached only through CREATOR, rebuilds
 * them from the stream. Each primitive uses its own typed call, so the int and double need no
 * conversion on either side.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields cross the Parcel as four strings, then sendType, then amount; the reading constructor
 * mirrors this sequence, and reordering one side silently shifts every later value.
 */
public class Invoice implements Parcelable {
    public String cnpj;
    public String purchaseDate;
    public String invoiceNumber;
    public String nfeUrl;
    public int sendType;
    public double amount;

    public Invoice() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cnpj);
        dest.writeString(this.purchaseDate);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.nfeUrl);
        dest.writeInt(this.sendType);
        // writeDouble stores the full 64-bit value, so amount comes back exactly as it was
        // written.
        dest.writeDouble(this.amount);
    }

    /**
     * This constructor is private, so a Parcel is turned into an Invoice only through CREATOR.
     */
    private Invoice(Parcel in) {
        this.cnpj = in.readString();
        this.purchaseDate = in.readString();
        this.invoiceNumber = in.readString();
        this.nfeUrl = in.readString();
        this.sendType = in.readInt();
        this.amount = in.readDouble();
    }

    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
