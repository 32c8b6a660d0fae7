// Stand-in for Mobile Vision's Barcode under the alias TrackedBarcode: the class the detector makes (reads as Barcode, a_2 too).
package play.services.sdk.base.vision.barcode;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class TrackedBarcode extends d.d.a.c.s.c.a_2 {
    public TrackedBarcode(String value, Rect box) {
        e = f = value;
        this.box = box;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(e);
        out.writeParcelable(box, flags);
    }

    public static final Parcelable.Creator<TrackedBarcode> CREATOR = new Parcelable.Creator<TrackedBarcode>() {
        public TrackedBarcode createFromParcel(Parcel in) {
            return new TrackedBarcode(in.readString(), in.readParcelable(Rect.class.getClassLoader()));
        }

        public TrackedBarcode[] newArray(int size) {
            return new TrackedBarcode[size];
        }
    };
}
