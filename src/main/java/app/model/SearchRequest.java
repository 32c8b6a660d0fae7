package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel layout is positional: author is written before tag, unlike the field declarations, and
 * the reading constructor follows that write order, not the declaration order.
 */
public class SearchRequest implements Parcelable {
    public long timestamp;
    public String query;
    public String sort;
    public String region;
    public String language;
    public String tag;
    public String author;
    public String label;
    public Boolean enabled;

    public DelayMode delayMode = DelayMode.NENHUM;
    public SourceType source = SourceType.TODOS;
    public boolean urgent;
    public String note;

    public List<Alternative> filters = new ArrayList<Alternative>();
    public List<StatusItem> contacts = new ArrayList<StatusItem>();

    public String summary;
    public boolean active;
    public boolean archived;
    public String owner;
    public String group;
    public boolean shared;
    public String subject;
    public String body;
    public String signature;
    public boolean verified;
    public String reference;
    public String code;

    // An unset flag reads as false.
    public Boolean getEnabled() {
         return enabled != null ? enabled.booleanValue() : false;
    }

    public boolean hasEnabled() {
        return enabled != null;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public SearchRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.query);
        dest.writeString(this.sort);
        dest.writeString(this.region);
        dest.writeString(this.language);
        dest.writeString(this.author);
        dest.writeString(this.tag);
        dest.writeString(this.label);
        // writeValue keeps null distinct from false, so hasEnabled survives a round trip.
        dest.writeValue(this.enabled);
        // Enums travel as ordinals: reordering or inserting constants in DelayMode or SourceType
        // changes what previously written parcels decode to.
        dest.writeInt(this.delayMode.ordinal());
        dest.writeInt(this.source.ordinal());
        dest.writeInt(this.urgent ? 1 : 0);
        dest.writeString(this.note);
        dest.writeList(this.filters);
        dest.writeList(this.contacts);
        dest.writeString(this.summary);
        dest.writeInt(this.active ? 1 : 0);
        dest.writeInt(this.archived ? 1 : 0);
        dest.writeString(this.owner);
        dest.writeString(this.group);
        dest.writeInt(this.shared ? 1 : 0);
        dest.writeString(this.subject);
        dest.writeString(this.body);
        dest.writeString(this.signature);
        dest.writeInt(this.verified ? 1 : 0);
        dest.writeString(this.reference);
        dest.writeString(this.code);
    }

    private SearchRequest(Parcel in) {
        // Runs field initializers first, so filters and contacts are empty lists that readList
        // appends into.
        this();
        this.timestamp = in.readLong();
        this.query = in.readString();
        this.sort = in.readString();
        this.region = in.readString();
        this.language = in.readString();
        this.author = in.readString();
        this.tag = in.readString();
        this.label = in.readString();
        this.enabled = (Boolean) in.readValue(null);
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.delayMode = SearchRequest.DelayMode.values()[in.readInt()];
        this.source = SearchRequest.SourceType.values()[in.readInt()];
        // Any positive int reads as true; writeToParcel only ever writes 1 or 0.
        this.urgent = in.readInt() > 0;
        this.note = in.readString();
        // Elements come back through Alternative's CREATOR, so the list must hold only
        // Alternative objects when written.
        in.readList(this.filters, Alternative.class.getClassLoader());
        in.readList(this.contacts, StatusItem.class.getClassLoader());
        this.summary = in.readString();
        this.active = in.readInt() > 0;
        this.archived = in.readInt() > 0;
        this.owner = in.readString();
        this.group = in.readString();
        this.shared = in.readInt() > 0;
        this.subject = in.readString();
        this.body = in.readString();
        this.signature = in.readString();
        this.verified = in.readInt() > 0;
        this.reference = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<SearchRequest> CREATOR = new Parcelable.Creator<SearchRequest>() {
        @Override
        public SearchRequest createFromParcel(Parcel source) {
            return new SearchRequest(source);
        }

        @Override
        public SearchRequest[] newArray(int size) {
            return new SearchRequest[size];
        }
    };


    public enum SourceType {TODOS, QRCODE, FOTO}

    public enum DelayMode {NENHUM, NORMAL, INSTANTANEO}
}
