/*
 * Parking bay identified by id, sector, number and uuid. It is built from JSON or a Parcel and
 * compared by value. The JSON constructor splits "bay_group" at '-' into sector and number.
 * Missing values become "", or 0 for the id.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingBay implements Parcelable
{
	public int bayId;
	public String sector;
	public String bayNumber;
	public String uuid;

	public static final Parcelable.Creator<ParkingBay> CREATOR = new Parcelable.Creator<ParkingBay>()
	{
		@Override
		public ParkingBay createFromParcel(final Parcel parcel)
		{
			return new ParkingBay(parcel);
		}

		@Override
		public ParkingBay[] newArray(final int size)
		{
			return new ParkingBay[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Object.equals is an identity check, so the same instance returns true at once.
		if(super.equals(obj))
		{
			return true;
		}

		if(obj == null)
		{
			return false;
		}

		if(!(obj instanceof ParkingBay))
		{
			return false;
		}

		ParkingBay bay = (ParkingBay) obj;
		// All four fields must match. This object's three strings must be non-null here. The JSON
		// constructor guarantees that, and a parcel guarantees it only if non-null values were
		// written.
		if(this.bayId == bay.bayId && this.sector.equals(bay.sector) && this.bayNumber.equals(bay.bayNumber)
				&& this.uuid.equals(bay.uuid))
		{
			return true;
		}

		return false;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags)
	{
		// The write order (int, then three strings) must match the Parcel constructor.
		parcel.writeInt(this.bayId);
		parcel.writeString(this.sector);
		parcel.writeString(this.bayNumber);
		parcel.writeString(this.uuid);
	}

	public ParkingBay(final Parcel parcel)
	{
		this.bayId = parcel.readInt();
		this.sector = parcel.readString();
		this.bayNumber = parcel.readString();
		this.uuid = parcel.readString();
	}

	public ParkingBay(final JSONObject json) throws JSONException
	{
		if(!json.isNull("bay_id"))
		{
			this.bayId = json.getInt("bay_id");
		}

		if(!json.isNull("bay_group"))
		{
			// For example, "A-12" gives sector "A" and number "12". For "A-12-3" the "-3" is
			// dropped. A value without '-' gives a one-element array, and index 1 throws
			// ArrayIndexOutOfBoundsException.
			final String[] bayFormatted = json.getString("bay_group").split("-");
			this.sector = bayFormatted[0];
			this.bayNumber = bayFormatted[1];
		}
		else
		{
			this.sector = "";
			this.bayNumber = "";
		}

		if(!json.isNull("uuid"))
		{
			this.uuid = json.getString("uuid");
		}
		else
		{
			this.uuid = "";
		}
	}
}
