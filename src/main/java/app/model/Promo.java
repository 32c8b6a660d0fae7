/*
 * Holds a promotion's texts, its question with answer options, its status lines, and its site and
 * guess settings, and passes them between Android components as a Parcel. writeToParcel flattens
 * every field in one fixed sequence, and the private Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence. The nested Alternative and StatusItem lists are rebuilt
 * through those classes' own CREATORs. participating is a nullable Boolean, so hasParticipating
 * tells an unset value apart from false, and getParticipating hides that difference.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel layout is positional: imageUrl is written before rulesUrl, unlike the declarations, and
 * the reading constructor follows that write order, not the declaration order.
 */
public class Promo implements Parcelable {
    public long id;
    public String name;
    public String headline;
    public String description;
    public String validUntil;
    public String rulesUrl;
    public String imageUrl;
    public String questionnaireUrl;
    public Boolean participating;

    /**
     * Defaults to NENHUM so a new Promo has a non-null kind. writeToParcel calls ordinal() on this
     * field and throws NullPointerException if it has been set to null.
     */
    public Kind kind = Kind.NENHUM;
    public ReceiptMode receiptMode = ReceiptMode.TODOS;
    public boolean requiresPaymentProof;
    public String question;

    /**
     * Both lists start empty rather than null because the Parcel constructor appends into them
     * with readList.
     */
    public List<Alternative> alternatives = new ArrayList<Alternative>();
    public List<StatusItem> statusItems = new ArrayList<StatusItem>();

    public String unlockQrCode;
    public boolean printAvailable;
    public boolean sellerQuestionActive;
    public String sellerQuestionTitle;
    public String sellerQuestionMessage;
    public boolean participationClosed;
    public String siteUrl;
    public String siteUrlTitle;
    public String siteUrlMode;
    public boolean hasGuess;
    public String guessTitle;
    public String guessMessage;

    // An unset flag reads as false.
    public Boolean getParticipating() {
         // The declared return type is Boolean, but this method never returns null.
         return participating != null ? participating.booleanValue() : false;
    }

    public boolean hasParticipating() {
        return participating != null;
    }

    public void setParticipating(boolean value) {
        // The value is autoboxed, and hasParticipating returns true from then on. Only assigning
        // the public field directly can make it null again.
        participating = value;
    }

    public Promo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.headline);
        dest.writeString(this.description);
        dest.writeString(this.validUntil);
        dest.writeString(this.imageUrl);
        dest.writeString(this.rulesUrl);
        dest.writeString(this.questionnaireUrl);
        // writeValue keeps null distinct from false, so hasParticipating survives a round trip.
        dest.writeValue(this.participating);
        // Enums travel as ordinals: reordering or inserting constants in Kind or ReceiptMode
        // changes what previously written parcels decode to.
        dest.writeInt(this.kind.ordinal());
        dest.writeInt(this.receiptMode.ordinal());
        // Booleans other than participating are stored as the ints 1 or 0, and the reader treats
        // any positive value as true.
        dest.writeInt(this.requiresPaymentProof ? 1 : 0);
        dest.writeString(this.question);
        // writeList records each element's class before its contents, which lets readList find
        // that class's CREATOR. Every element must be a type that Parcel.writeValue accepts.
        dest.writeList(this.alternatives);
        dest.writeList(this.statusItems);
        dest.writeString(this.unlockQrCode);
        dest.writeInt(this.printAvailable ? 1 : 0);
        dest.writeInt(this.sellerQuestionActive ? 1 : 0);
        dest.writeString(this.sellerQuestionTitle);
        dest.writeString(this.sellerQuestionMessage);
        dest.writeInt(this.participationClosed ? 1 : 0);
        dest.writeString(this.siteUrl);
        dest.writeString(this.siteUrlTitle);
        dest.writeString(this.siteUrlMode);
        dest.writeInt(this.hasGuess ? 1 : 0);
        dest.writeString(this.guessTitle);
        dest.writeString(this.guessMessage);
    }

    private Promo(Parcel in) {
        // Runs field initializers first, so alternatives and statusItems are empty lists that
        // readList appends into.
        this();
        this.id = in.readLong();
        this.name = in.readString();
        this.headline = in.readString();
        this.description = in.readString();
        this.validUntil = in.readString();
        this.imageUrl = in.readString();
        this.rulesUrl = in.readString();
        this.questionnaireUrl = in.readString();
        // readValue gives back null when null was written, so an unset participating stays unset.
        // A Boolean needs no class loader, so null is passed.
        this.participating = (Boolean) in.readValue(null);
        // values()[n] throws ArrayIndexOutOfBoundsException for an out-of-range ordinal. For
        // example, 3 fails for Kind, whose three constants have indexes 0 to 2.
        this.kind = Promo.Kind.values()[in.readInt()];
        this.receiptMode = Promo.ReceiptMode.values()[in.readInt()];
        this.requiresPaymentProof = in.readInt() > 0;
        this.question = in.readString();
        // Elements come back through Alternative's CREATOR, so the list must hold only
        // Alternative objects when written.
        in.readList(this.alternatives, Alternative.class.getClassLoader());
        // StatusItem elements are rebuilt through StatusItem's CREATOR in the same way as the
        // alternatives.
        in.readList(this.statusItems, StatusItem.class.getClassLoader());
        this.unlockQrCode = in.readString();
        this.printAvailable = in.readInt() > 0;
        this.sellerQuestionActive = in.readInt() > 0;
        this.sellerQuestionTitle = in.readString();
        this.sellerQuestionMessage = in.readString();
        this.participationClosed = in.readInt() > 0;
        this.siteUrl = in.readString();
        this.siteUrlTitle = in.readString();
        this.siteUrlMode = in.readString();
        this.hasGuess = in.readInt() > 0;
        this.guessTitle = in.readString();
        this.guessMessage = in.readString();
    }

    public static final Parcelable.Creator<Promo> CREATOR = new Parcelable.Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel source) {
            return new Promo(source);
        }

        @Override
        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };


    public enum ReceiptMode {TODOS, QRCODE, FOTO}

    /**
     * NENHUM, ordinal 0, is the default kind. NORMAL travels as 1 and INSTANTANEO as 2.
     */
    public enum Kind {NENHUM, NORMAL, INSTANTANEO}
}
