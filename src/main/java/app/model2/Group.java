/*
 * Group model parsed from JSON or restored from a Parcel. The JSON constructor sets each string to
 * null when its key is missing or JSON null. isPublic becomes true only when "publica?" holds
 * true. The parcel stores the three strings followed by the boolean as an int.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Group implements Parcelable
{
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>()
	{
		@Override
		public Group createFromParcel(final Parcel parcel)
		{
			return new Group(parcel);
		}

		@Override
		public Group[] newArray(final int size)
		{
			return new Group[size];
		}
	};
	public String groupId;
	public String name;
	public String imageUrl;
	public boolean isPublic;

	@Override
	public int describeContents()
	{
		return 0;
	}

	public Group(final Parcel parcel)
	{
		groupId = parcel.readString();
		name = parcel.readString();
		imageUrl = parcel.readString();
		// Only 1 reads as true. writeToParcel writes just 1 or 0, so the round trip keeps the
		// value.
		isPublic = parcel.readInt() == 1;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags)
	{
		parcel.writeString(
				groupId);
		parcel.writeString(
				name);
		parcel.writeString(
				imageUrl);
		parcel.writeInt(
				isPublic ? 1 : 0);
	}

	public Group(final JSONObject rootData) throws JSONException
	{
		this.groupId = !rootData.isNull(
				"id") ? rootData.getString(
				"id") : null;

		this.name = !rootData.isNull(
				"nome") ? rootData.getString(
				"nome") : null;

		this.imageUrl = !rootData.isNull(
				"imagem") ? rootData.getString(
				"imagem") : null;

		// A missing or null key gives false without a lookup. A value that is neither a boolean
		// nor a "true"/"false" string makes getBoolean throw JSONException.
		this.isPublic = !rootData.isNull(
				"publica?") && rootData.getBoolean(
				"publica?");
	}
}
