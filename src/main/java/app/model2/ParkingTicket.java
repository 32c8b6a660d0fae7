/*
 * Parking ticket data built from a lookup JSON object or restored from a Parcel. The JSON
 * constructor defaults most strings to "" and fare to 0. It leaves ticketNumber null when that key
 * is absent and never sets reference or observation. The parcel order differs from the field
 * order, and writeToParcel and the Parcel constructor must list the same fields in the same order
 * with matching types. reference is not parceled, so it is null after a restore.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingTicket implements Parcelable
{
	public String reference;
	public String ticketNumber;
	public String cardToken;
	public String queryDate;
	public String entryDate;
	public String garage;
	public String sector;
	public double fare;
	public float paidFare;
	public String observation;

	public static final Parcelable.Creator<ParkingTicket> CREATOR = new Parcelable.Creator<ParkingTicket>()
	{
		@Override
		public ParkingTicket createFromParcel(final Parcel parcel)
		{
			return new ParkingTicket(parcel);
		}

		@Override
		public ParkingTicket[] newArray(final int size)
		{
			return new ParkingTicket[size];
		}
	};

	public ParkingTicket()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags)
	{
		// Order: garage, fare (double), sector, ticketNumber, queryDate, entryDate, paidFare
		// (float), cardToken, observation.
		parcel.writeString(
				this.garage);
		parcel.writeDouble(
				this.fare);
		parcel.writeString(
				this.sector);
		parcel.writeString(
				this.ticketNumber);
		parcel.writeString(
				this.queryDate);
		parcel.writeString(
				this.entryDate);
		parcel.writeFloat(
				this.paidFare);
		parcel.writeString(
				this.cardToken);
		parcel.writeString(
				this.observation);
	}

	public ParkingTicket(final Parcel parcel)
	{
		this.garage = parcel.readString();
		this.fare = parcel.readDouble();
		this.sector = parcel.readString();
		this.ticketNumber = parcel.readString();
		this.queryDate = parcel.readString();
		this.entryDate = parcel.readString();
		this.paidFare = parcel.readFloat();
		this.cardToken = parcel.readString();
		this.observation = parcel.readString();
	}

	public ParkingTicket(final JSONObject obj) throws JSONException
	{
		if (!obj.isNull(
				"numeroTicket"))
		{
			// There is no fallback here, unlike the other strings, so a missing ticket number
			// stays null.
			this.ticketNumber = obj.getString(
					"numeroTicket");
		}

		if (!obj.isNull(
				"CardToken"))
		{
			this.cardToken = obj.getString(
					"CardToken");
		}
		else
		{
			this.cardToken = "";
		}

		if (!obj.isNull(
				"dataConsulta"))
		{
			this.queryDate = obj.getString(
					"dataConsulta");
		}
		else
		{
			this.queryDate = "";
		}

		if (!obj.isNull(
				"dataDeEntrada"))
		{
			this.entryDate = obj.getString(
					"dataDeEntrada");
		}
		else
		{
			this.entryDate = "";
		}

		if (!obj.isNull(
				"garagem"))
		{
			this.garage = obj.getString(
					"garagem");
		}
		else
		{
			this.garage = "";
		}

		if (!obj.isNull(
				"setor"))
		{
			this.sector = obj.getString(
					"setor");
		}
		else
		{
			this.sector = "";
		}

		if (!obj.isNull(
				"tarifa"))
		{
			// getDouble also accepts numeric strings, so "12.50" gives 12.5. A non-numeric value
			// throws JSONException.
			this.fare = obj.getDouble(
					"tarifa");
		}
		else
		{
			this.fare = 0;
		}

		// paidFare is read as a decimal, so a fractional value is kept, e.g. 7.9 stays 7.9; an empty
		// string sets 0 and a missing key leaves 0.
		if (!obj.isNull(
				"tarifaPaga"))
		{
			if (!obj.getString(
					"tarifaPaga").isEmpty())
			{
				this.paidFare = (float) obj.getDouble(
						"tarifaPaga");
			}
			else
			{
				this.paidFare = 0;
			}
		}
	}
}
