/*
 * Holds one active flag, read from JSON or restored from a Parcel through CREATOR.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Status implements Parcelable
    {
    public boolean active;

    public Status()
        {

        }

    // Parceler
    @Override
    public int describeContents()
        {
        return 0;
        }

    public static final Creator<Status> CREATOR
    = new Creator()
        {
    public Status createFromParcel(Parcel in)
        {
        return new Status(in);
        }

    public Status[] newArray(int size)
        {
        return new Status[size];
        }
        };

    @Override
    public void writeToParcel(Parcel dest, int flags)
        {
        // The flag is written as an int, 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.active ? 1:0);
        }

    public Status(Parcel source)
        {
        this.active = source.readInt() == 1;
        }

    /**
     * When "ativo" is absent or JSON null, active stays false. A value that getBoolean cannot read
     * as a boolean throws JSONException.
     */
    public Status(JSONObject json) throws JSONException
        {
        if(!json.isNull("ativo"))
            {
            this.active = json.getBoolean("ativo");
            }
        }
    }
