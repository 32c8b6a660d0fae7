/*
 * Place contact card built from JSON or a Parcel. The JSON constructor reads the name, the
 * description after CpfValidator.formatText, the location, the phone, link and email arrays, and a
 * validated whatsapp number. It then derives contactButtons in a fixed order: phones (type 1),
 * whatsapp (2), emails (3), links (4). Each link is stored as "text#url" and split back when its
 * button is built. whatsapp is not parceled, so it is null after a restore, though its button
 * survives inside contactButtons.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.nav.menu.CpfValidator;
import app.nav.menu.ValidationUtils;
import app.ui2.ButtonStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place implements Parcelable
{
	public List<String> emails;
	public String icon;
	public String location;
	public String name;
	public String description;
	public String whatsapp;
	public List<String> phones;
	public List<String> links;
	public List<ContactButton> contactButtons;

	public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>()
	{
		@Override
		public Place createFromParcel(final Parcel parcel)
		{
			return new Place(parcel);
		}

		@Override
		public Place[] newArray(final int size)
		{
			return new Place[size];
		}
	};

	public Place()
	{
		// The no-argument constructor creates all four lists empty, so callers can add to them at
		// once. The string fields stay null.
		phones = new ArrayList<>();
		links = new ArrayList<>();
		emails = new ArrayList<>();
		contactButtons = new ArrayList<>();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags)
	{
		// Order: name, location, description, phones, links, emails, icon, contactButtons. The
		// Parcel constructor reads in this order.
		parcel.writeString(
				this.name);
		parcel.writeString(
				this.location);
		parcel.writeString(
				this.description);
		parcel.writeStringList(
				this.phones);
		parcel.writeStringList(
				this.links);
		parcel.writeStringList(
				this.emails);
		parcel.writeString(
				this.icon);
		parcel.writeTypedList(
				this.contactButtons);
	}

	public Place(final Parcel parcel)
	{
		this.name = parcel.readString();
		this.location = parcel.readString();
		this.description = parcel.readString();
		// readStringList fills an existing list, so each list is created before it is read.
		this.phones = new ArrayList<>();
		parcel.readStringList(
				this.phones);
		this.links = new ArrayList<>();
		parcel.readStringList(
				this.links);
		this.emails = new ArrayList<>();
		parcel.readStringList(
				this.emails);
		this.icon = parcel.readString();
		this.contactButtons = new ArrayList<>();
		// Buttons are rebuilt through ContactButton.CREATOR, so ContactButton's own write and read
		// order must agree too.
		parcel.readTypedList(
				this.contactButtons, ContactButton.CREATOR);
	}

	public Place(final JSONObject obj) throws JSONException
	{
		// This one variable is reused for all three lists. Each block assigns a new list before
		// the field is set, so phones, links and emails never share a list.
		ArrayList<String> telefones;

		if (!obj.isNull(
				"nome"))
		{
			this.name = obj.getString(
					"nome");
		}
		else
		{
			this.name = "";
		}

		if (!obj.isNull(
				"descricao"))
		{
			this.description = CpfValidator.formatText(obj.getString(
					"descricao"));
		}
		else
		{
			this.description = "";
		}

		if (!obj.isNull(
				"localizacao"))
		{
			this.location = obj.getString(
					"localizacao");
		}
		else
		{
			this.location = "";
		}

		{
			final ArrayList<String> phoneList = new ArrayList<>();
			if (!obj.isNull(
					"telefones"))
			{
				// getJSONArray throws JSONException if the key holds a non-array value. Numeric
				// elements are turned into strings by getString.
				final JSONArray arr = obj.getJSONArray(
						"telefones");
				for (int i = 0; i < arr.length(); ++i)
				{
					phoneList.add(
							arr.getString(
									i));
				}
			}
			telefones = phoneList;
		}
		this.phones = telefones;

		// A number that ValidationUtils.isValidPhoneNumber rejects becomes "". That also
		// suppresses the whatsapp button further down.
		if (!obj.isNull(
				"whatsapp") && ValidationUtils.isValidPhoneNumber(obj.getString(
				"whatsapp")))
		{
			this.whatsapp = obj.getString(
					"whatsapp");
		}
		else
		{
			this.whatsapp = "";
		}
		{
			final ArrayList<String> linkList = new ArrayList<>();
			if (!obj.isNull(
					"links"))
			{
				final JSONArray arr = obj.getJSONArray(
						"links");
				for (int i = 0; i < arr.length(); ++i)
				{
					// Each element must be an object with "texto" and "url", or JSONException is
					// thrown. For example, texto "Menu" and url "site/menu" are stored as
					// "Menu#site/menu".
					linkList.add(
							arr.getJSONObject(
									i).getString(
									"texto")
									+ '#' + arr.getJSONObject(
									i).getString(
									"url"));
				}
			}
			telefones = linkList;
		}
		this.links = telefones;

		{
			final ArrayList<String> emailList = new ArrayList<>();

			if (!obj.isNull(
					"emails"))
			{
				final JSONArray arr = obj.getJSONArray(
						"emails");
				for (int i = 0; i < arr.length(); ++i)
				{
					emailList.add(
							arr.getString(
									i));
				}
			}
			telefones = emailList;
		}
		this.emails = telefones;
		if (!obj.isNull(
				"icone"))
		{
			this.icon = obj.getString(
					"icone");
		}
		else
		{
			this.icon = "";
		}

		// The button order follows the loops below, so reordering them changes the order of the
		// contact buttons.
		this.contactButtons = new ArrayList<>();

		for (final String phone : this.phones)
		{
			// Type 1 marks a phone. labelId is a string resource id from ButtonStrings.
			final ContactButton button = new ContactButton(
					1, ButtonStrings.bt_st_telefone, phone);

			this.contactButtons.add(
					button);
		}

		if (this.whatsapp != null && !this.whatsapp.isEmpty())
		{
			final ContactButton button = new ContactButton(
					2, ButtonStrings.bt_st_whatsapp, this.whatsapp);

			this.contactButtons.add(
					button);
		}

		for (final String email : this.emails)
		{
			final ContactButton button = new ContactButton(
					3, ButtonStrings.bt_st_email, email);

			this.contactButtons.add(
					button);
		}

		for (final String link : this.links)
		{
			// Splitting at the first '#' only, so the url keeps any '#' it contains; a '#' inside
			// the text still shifts the parts.
			final String[] labelAndUrl = link.split(
					"#", 2);
			// value carries the link text, while the address goes in the separate url field.
			final ContactButton button = new ContactButton(
					4, ButtonStrings.bt_st_site, labelAndUrl[0]);
			button.url = labelAndUrl[1];

			this.contactButtons.add(
					button);
		}
	}

	/**
	 * One contact action. type is 1 to 4 as assigned by Place's JSON constructor, value holds the
	 * phone, number, email or link text, and url is set only for link buttons.
	 */
	public static class ContactButton implements Parcelable
	{
		public int type;

		/** String resource id of the button label. */
		public int labelId;

		public String url;
		public String value;

		public static final Parcelable.Creator<ContactButton> CREATOR = new Parcelable.Creator<ContactButton>()
		{
			@Override
			public ContactButton createFromParcel(final Parcel parcel)
			{
				return new ContactButton(parcel);
			}

			@Override
			public ContactButton[] newArray(final int size)
			{
				return new ContactButton[size];
			}
		};

		public ContactButton(final int type, final int labelId, final String value)
		{
			this.type = type;
			this.labelId = labelId;
			this.value = value;
		}

		/**
		 * This constructor leaves type and labelId at 0 and both strings null.
		 */
		public ContactButton()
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
			// Order: labelId, url, value, type. This differs from the declaration order, and the
			// Parcel constructor must mirror it.
			parcel.writeInt(
					this.labelId);
			parcel.writeString(
					this.url);
			parcel.writeString(
					this.value);
			parcel.writeInt(
					this.type);
		}

		public ContactButton(final Parcel parcel)
		{
			this.labelId = parcel.readInt();
			this.url = parcel.readString();
			this.value = parcel.readString();
			this.type = parcel.readInt();
		}
	}
}
