// Stand-in for Play services' Mobile Vision Barcode: what the detector found (raw and display value, bounding box).
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {
    public static final int QR_CODE = 256;

    public String rawValue;
    public String displayValue;
    final Rect box;

    public Barcode(String value, Rect box) {
        // The display value always equals the raw one here; the library may format it differently.
        rawValue = displayValue = value;
        this.box = box;
    }

    public Rect getBoundingBox() {
        return box;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rawValue);
        out.writeParcelable(box, flags);
    }

    public static final Parcelable.Creator<Barcode> CREATOR = new Parcelable.Creator<Barcode>() {
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in.readString(), in.readParcelable(Rect.class.getClassLoader()));
        }

        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
