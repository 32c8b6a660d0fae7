/*
 * Represents one store promotion. It is parsed from JSON, passed between Android components as a
 * Parcelable, and compared by promotionId. The JSON constructor requires id, name and description
 * and gives every other text field "" as a fallback. The source JSON is kept in rawJson only when
 * an easy-promo flag is true. extraInfo never comes from JSON and is set through setExtraInfo, yet
 * it is parceled, while rawJson is not, so rawJson is null after a Parcel round trip.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.menu.CpfValidator;

public class Promotion implements Parcelable
    {
    public int promotionId;
    public String name;
    public String description;
    public String validity;
    public String url;
    public String titleUrl;
    public String modeUrl;
    public String image;
    public String thumbnail;
    public String caption;
    public Store store;
    public boolean advanced;
    public boolean easyPromo;
    public boolean easyPromoInstant;
    public String extraInfo;
    /**
     * Holds the whole source object, and only when easy_promo or easy_promo_instantaneo is true.
     * Otherwise it stays null.
     */
    public JSONObject rawJson;

    public Promotion()
        {

        }

    public String getExtraInfo()
        {
        return this.extraInfo;
        }

    @Override
    public boolean equals(Object other)
        {
        if (this == other)
            {
            return true;
            }
        if (other == null)
            {
            return false;
            }
        if (Promotion.class != other.getClass())
            {
            return false;
            }
        final Promotion promotion = (Promotion)other;

        if(this.promotionId == promotion.promotionId)
            {
            return true;
            }

        return false;
        }

    // Parceler
    @Override
    public int describeContents()
        {
        return 0;
        }

    public static final Creator<Promotion> CREATOR
    = new Creator()
        {
    public Promotion createFromParcel(Parcel in)
        {
        return new Promotion(in);
        }

    public Promotion[] newArray(int size)
        {
        return new Promotion[size];
        }
        };

    @Override
    public void writeToParcel(Parcel dest, int flags)
        {
        // The write order follows this list, not the order the fields are declared in.
        // Promotion(Parcel) must read them in exactly this sequence.
        dest.writeInt(this.promotionId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.image);
        dest.writeString(this.caption);
        dest.writeString(this.thumbnail);
        dest.writeString(this.validity);
        dest.writeParcelable(this.store, flags);
        dest.writeString(this.titleUrl);
        dest.writeString(this.modeUrl);
        dest.writeString(this.extraInfo);
        dest.writeByte((byte) (this.easyPromo ? 1 : 0));
        dest.writeByte((byte) (this.easyPromoInstant ? 1 : 0));
        dest.writeByte((byte) (this.advanced ? 1 : 0));
        }

    public Promotion(Parcel source)
        {
        this.promotionId = source.readInt();
        this.name = source.readString();
        this.description = source.readString();
        this.url = source.readString();
        this.image = source.readString();
        this.caption = source.readString();
        this.thumbnail = source.readString();
        this.validity = source.readString();
        this.store = (Store) source.readParcelable(Store.class.getClassLoader());
        this.titleUrl = source.readString();
        this.modeUrl = source.readString();
        this.extraInfo = source.readString();
        // Only a byte equal to 1 gives true. The writer only ever writes 0 or 1.
        if (source.readByte() == 1)
            {
            this.easyPromo = true;
            }
        else
            {
            this.easyPromo = false;
            }
        if (source.readByte() == 1)
            {
            this.easyPromoInstant = true;
            }
        else
            {
            this.easyPromoInstant = false;
            }
        if (source.readByte() == 1)
            {
            this.advanced = true;
            }
        else
            {
            this.advanced = false;
            }
        }

    public void setExtraInfo(String extraInfo)
        {
        this.extraInfo = extraInfo;
        }

    /**
     * "id", "nome" and "descricao" use throwing getters, so a promotion without them cannot be
     * built. The description goes through CpfValidator.formatText.
     */
    public Promotion(JSONObject json) throws JSONException
        {
        this.promotionId = json.getInt("id");
        this.name = json.getString("nome");
        this.description = CpfValidator.formatText(json.getString("descricao"));

        if(!json.isNull("validade"))
            {
            this.validity = json.getString("validade");
            }
        else
            {
            this.validity = "";
            }
        if(!json.isNull("imagem"))
            {
            this.image = json.getString("imagem");
            }
        else
            {
            this.image = "";
            }
        if(!json.isNull("url"))
            {
            this.url = json.getString("url");
            }
        else
            {
            this.url = "";
            }
        if(!json.isNull("thumb"))
            {
            this.thumbnail = json.getString("thumb");
            }
        else
            {
            this.thumbnail = "";
            }
        if(!json.isNull("chamada"))
            {
            this.caption = json.getString("chamada");
            }
        else
            {
            this.caption = "";
            }

        if(!json.isNull("antecipado"))
            {
            this.advanced = json.getBoolean("antecipado");
            }
        else
            {
            this.advanced = false;
            }

        // optBoolean returns false for a missing key instead of throwing, so this flag needs no
        // isNull check.
        if(json.optBoolean("easy_promo"))
            {
            this.easyPromo = true;
            this.rawJson = json;
            }
        else
            {
            this.easyPromo = false;
            }

        // When both flags are true, rawJson is assigned the same object a second time.
        if(json.optBoolean("easy_promo_instantaneo"))
            {
            this.easyPromoInstant = true;
            this.rawJson = json;
            }
        else
            {
            this.easyPromoInstant = false;
            }

        if(!json.isNull("titulo_url"))
            {
            this.titleUrl = json.getString("titulo_url");
            }
        else
            {
            this.titleUrl = "";
            }

        if(!json.isNull("modo_url"))
            {
            this.modeUrl = json.getString("modo_url");
            }
        else
            {
            this.modeUrl = "";
            }
        }
    }
