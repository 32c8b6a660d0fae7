/*
 * Represents one catalog product. It is parsed from JSON, carried between Android components as a
 * Parcelable, and can hold a nested Store. Sorting compares names under Brazilian Portuguese
 * collation, while equality and hashing use productId alone. Photo fields that are missing become
 * "", and getPhotos drops those, so callers only receive real photo strings.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.menu.CpfValidator;

public class Product implements Parcelable, Comparable
    {
    public String name;
    /**
     * This is a boxed Double so that null can stand for a missing price. That is also why it is
     * parceled with writeSerializable, which can carry null, rather than writeDouble.
     */
    public Double price;
    public String thumbnail;
    public String description;
    public int productId;
    public String highlight;
    public String photo1;
    public String photo2;
    public String photo3;
    public String photo4;
    public String photo5;
    public Store store;

    public Product()
        {

        }

    /**
     * Builds a new list on each call with the non-empty photos kept in slot order 1 to 5. For
     * example, photo1 "a", photo2 "" and photo3 "c" give [a, c]. TextUtils.isEmpty skips both null
     * and "".
     */
    public ArrayList<String> getPhotos()
        {
        ArrayList<String> photos = new ArrayList();

        if(!TextUtils.isEmpty(this.photo1))
            {
            photos.add(this.photo1);
            }
        if(!TextUtils.isEmpty(this.photo2))
            {
            photos.add(this.photo2);
            }
        if(!TextUtils.isEmpty(this.photo3))
            {
            photos.add(this.photo3);
            }
        if(!TextUtils.isEmpty(this.photo4))
            {
            photos.add(this.photo4);
            }
        if(!TextUtils.isEmpty(this.photo5))
            {
            photos.add(this.photo5);
            }

        return photos;
        }


    // Sorting
    @Override
    public int compareTo(Object o)
        {
        // The cast runs before the null check. A non-Product argument throws ClassCastException,
        // while a null argument casts fine and then returns 1.
        Product other = (Product) o;
        if(other == null)
            {
            return 1;
            }
        // A Collator is created on every comparison. It orders accented letters next to their base
        // letter, so "Ácido" sorts before "Bola", whereas plain String ordering would put "Á"
        // after "B".
        Collator pt_BR = Collator.getInstance(new Locale("pt", "BR"));
        return pt_BR.compare(this.name, other.name);
        }

    /**
     * Only productId is compared, and hashCode is derived from productId alone to match.
     */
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
        if (Product.class != other.getClass())
            {
            return false;
            }
        final Product product = (Product)other;

        if(this.productId == product.productId)
            {
            return true;
            }

        return false;
        }

    @Override
    public int hashCode()
        {
        return this.productId;
        }


    // Parceler
    @Override
    public int describeContents()
        {
        return 0;
        }

    public static final Creator<Product> CREATOR
    = new Creator()
        {
    public Product createFromParcel(Parcel in)
        {
        return new Product(in);
        }

    public Product[] newArray(int size)
        {
        return new Product[size];
        }
        };

    /**
     * This write order must match Product(Parcel) field for field. The store goes through
     * writeParcelable, which can carry null, and is read back using Store's class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
        {
        dest.writeString(this.name);
        dest.writeSerializable(this.price);
        dest.writeString(this.thumbnail);
        dest.writeString(this.description);
        dest.writeInt(this.productId);
        dest.writeString(this.highlight);
        dest.writeString(this.photo1);
        dest.writeString(this.photo2);
        dest.writeString(this.photo3);
        dest.writeString(this.photo4);
        dest.writeString(this.photo5);
        dest.writeParcelable(this.store, flags);
        }

    public Product(Parcel source)
        {
        this.name = source.readString();
        // The cast works because the value was written with writeSerializable as a Double or as
        // null.
        this.price = (Double) source.readSerializable();
        this.thumbnail = source.readString();
        this.description = source.readString();
        this.productId = source.readInt();
        this.highlight = source.readString();
        this.photo1 = source.readString();
        this.photo2 = source.readString();
        this.photo3 = source.readString();
        this.photo4 = source.readString();
        this.photo5 = source.readString();
        this.store = (Store) source.readParcelable(Store.class.getClassLoader());
        }

    /**
     * "nome", "foto_1", "id" and "descricao" use throwing getters, so a product without them
     * cannot be built. The description text is passed through CpfValidator.formatText before it is
     * stored.
     */
    public Product(JSONObject json) throws JSONException
        {
        this.name = json.getString("nome");
        this.photo1 = json.getString("foto_1");
        this.productId = json.getInt("id");
        this.description = CpfValidator.formatText(json.getString("descricao"));
        if(!json.isNull("foto_2"))
            {
            this.photo2 = json.getString("foto_2");
            }
        else
            {
            this.photo2 = "";
            }
        if(!json.isNull("foto_3"))
            {
            this.photo3 = json.getString("foto_3");
            }
        else
            {
            this.photo3 = "";
            }
        if(!json.isNull("foto_4"))
            {
            this.photo4 = json.getString("foto_4");
            }
        else
            {
            this.photo4 = "";
            }
        if(!json.isNull("foto_5"))
            {
            this.photo5 = json.getString("foto_5");
            }
        else
            {
            this.photo5 = "";
            }
        if(!json.isNull("thumb"))
            {
            this.thumbnail = json.getString("thumb");
            }
        else
            {
            this.thumbnail = "";
            }
        // A missing price stays null rather than 0, so callers can tell an unpriced product from a
        // free one.
        if(!json.isNull("preco"))
            {
            this.price = json.getDouble("preco");
            }
        else
            {
            this.price = null;
            }
        if(!json.isNull("destaque"))
            {
            this.highlight = json.getString("destaque");
            }
        else
            {
            this.highlight = "";
            }
        // When "loja" is absent, store stays null, and the parcel code still writes and reads that
        // null.
        if(!json.isNull("loja"))
            {
            this.store = new Store(json.getJSONObject("loja"));
            }
        }
    }
