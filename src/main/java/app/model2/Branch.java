/*
 * Holds a branch's display data, built either from a JSON object or from a Parcel. The JSON
 * constructor maps Portuguese keys to fields and merges two schedule keys into one HTML string.
 * writeToParcel and the Parcel constructor must keep the same nine-field order for the round trip
 * to restore each value into its own field.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch implements Parcelable
{
	public String name;
	public String description;
	public String address;
	public String phone;
	public String email;
	public String website;
	public String schedule;
	public String smartphoneImage;
	public String logo;

	public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>()
	{
		@Override
		public Branch createFromParcel(final Parcel parcel)
		{
			return new Branch(parcel);
		}

		@Override
		public Branch[] newArray(final int size)
		{
			return new Branch[size];
		}
	};

	public Branch()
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
		// The write order is name, description, address, phone, email, website, schedule,
		// smartphoneImage, logo. The Parcel constructor reads in exactly this order.
		parcel.writeString(
				this.name);
		parcel.writeString(
				this.description);
		parcel.writeString(
				this.address);
		parcel.writeString(
				this.phone);
		parcel.writeString(
				this.email);
		parcel.writeString(
				this.website);
		parcel.writeString(
				this.schedule);
		parcel.writeString(
				this.smartphoneImage);
		parcel.writeString(
				this.logo);
	}

	public Branch(final JSONObject obj) throws JSONException
	{
		if (!obj.isNull(
				"imagem_smartphone"))
		{
			this.smartphoneImage = obj.getString(
					"imagem_smartphone");
		}
		else
		{
			// Only the two image fields fall back to "". Every other field stays null when its key
			// is missing or JSON null.
			this.smartphoneImage = "";
		}

		if (!obj.isNull(
				"logo"))
		{
			this.logo = obj.getString(
					"logo");
		}
		else
		{
			this.logo = "";
		}

		if (!obj.isNull(
				"nome"))
		{
			this.name = obj.getString(
					"nome");
		}

		if (!obj.isNull(
				"descricao"))
		{
			this.description = obj.getString(
					"descricao");
		}

		if (!obj.isNull(
				"endereco"))
		{
			this.address = obj.getString(
					"endereco");
		}

		if (!obj.isNull(
				"telefone"))
		{
			this.phone = obj.getString(
					"telefone");
		}

		if (!obj.isNull(
				"email"))
		{
			this.email = obj.getString(
					"email");
		}

		if (!obj.isNull(
				"site"))
		{
			this.website = obj.getString(
					"site");
		}

		// An empty horarios_1 is skipped just like a missing one, so schedule stays null and
		// horarios_2 alone can fill it.
		if (!obj.isNull(
				"horarios_1"))
		{
			if (!obj.getString(
					"horarios_1").isEmpty())
			{
				this.schedule = obj.getString(
						"horarios_1");
			}
		}

		if (!obj.isNull(
				"horarios_2"))
		{
			if (!obj.getString(
					"horarios_2").isEmpty())
			{
				if (this.schedule == null)
				{
					this.schedule = obj.getString(
							"horarios_2");
				}
				else
				{
					// When both parts are non-empty they are joined with two line breaks. For
					// example, "Mon-Fri 10-22" and "Sun 14-20" give "Mon-Fri 10-22<br/><br/>Sun
					// 14-20". If both are empty or missing, schedule stays null.
					this.schedule += "<br/><br/>" + obj.getString(
							"horarios_2");
				}
			}
		}
	}

	public Branch(final Parcel parcel)
	{
		this.name = parcel.readString();
		this.description = parcel.readString();
		this.address = parcel.readString();
		this.phone = parcel.readString();
		this.email = parcel.readString();
		this.website = parcel.readString();
		this.schedule = parcel.readString();
		this.smartphoneImage = parcel.readString();
		this.logo = parcel.readString();
	}
}
