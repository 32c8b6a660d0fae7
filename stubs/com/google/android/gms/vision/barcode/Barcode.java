// Stand-in for Play services' Mobile Vision Barcode (f = displayValue); the instances are TrackedBarcode.
package com.google.android.gms.vision.barcode;

import android.os.Parcelable;

public abstract class Barcode implements Parcelable {
    public static final int QR_CODE = 256;

    /** displayValue */
    public String f;
}
