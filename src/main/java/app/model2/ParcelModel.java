/*
 * Gives Parcelable models a describeContents of 0 and builds a Creator from two method references:
 * the model's Parcel constructor for single objects and an array constructor for newArray, as in
 * creator(News::new, News[]::new).
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * A Parcelable model without file descriptors; creator() makes its CREATOR from its Parcel constructor.
 */
public abstract class ParcelModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    public static <T> Creator<T> creator(Function<Parcel, T> read, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return read.apply(in);
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}
