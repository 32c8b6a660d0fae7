/*
 * Holds one parking payment receipt. It can be filled from server JSON or rebuilt from an Android
 * Parcel. fillFromJson copies every field except paid, and the JSON constructor then sets paid to
 * false, so only setPaid or a Parcel can mark a receipt as paid. writeToParcel and the Parcel
 * constructor must handle the fields in the same sequence.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paid parking ticket's receipt, from JSON or a Parcel. Every string field falls back to ""
 * when missing, and amountPaid falls back to 0.
 */
public class ParkingReceipt implements Parcelable
    {
    public String ticketNumber;
    public String stayDuration;
    public String exitValidUntil;
    public String entryDate;
    public String paymentDate;
    public String taxId;
    public String rpsNumber;
    /**
     * A missing value leaves 0 here, so a receipt with no amount looks the same as one with a real
     * zero payment.
     */
    public double amountPaid;
    public String cardToken;
    public String authorizationCode;
    public String returnMessage;
    /**
     * No JSON key feeds this flag. It only changes through setPaid or when a receipt is read back
     * from a Parcel.
     */
    public boolean paid;
    public String accessKey;
    public String qrCode;
    public String contingency;

    /**
     * All strings stay null here and amountPaid stays 0, so getters on a receipt built this way
     * can return null, not the "" that fillFromJson gives.
     */
    public ParkingReceipt()
        {

        }

    public String getPaymentDate()
        {
        return this.paymentDate;
        }

    public double getAmountPaid()
        {
        return this.amountPaid;
        }

    public boolean isPaid()
        {
        return this.paid;
        }

    // Parceler
    @Override
    public int describeContents()
        {
        // Returns 0 because no field holds a file descriptor.
        return 0;
        }

    /**
     * Android looks up this static field to rebuild receipts. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<ParkingReceipt> CREATOR
    = new Creator()
        {
    public ParkingReceipt createFromParcel(Parcel in)
        {
        return new ParkingReceipt(in);
        }

    public ParkingReceipt[] newArray(int size)
        {
        return new ParkingReceipt[size];
        }
        };

    @Override
    public void writeToParcel(Parcel dest, int flags)
        {
        // The write order must match ParkingReceipt(Parcel) exactly. Adding or moving a field here
        // without the same change there shifts every later read.
        dest.writeString(this.ticketNumber);
        dest.writeString(this.stayDuration);
        dest.writeString(this.exitValidUntil);
        dest.writeString(this.entryDate);
        dest.writeString(this.paymentDate);
        dest.writeString(this.taxId);
        dest.writeString(this.rpsNumber);
        dest.writeDouble(this.amountPaid);
        dest.writeString(this.cardToken);
        dest.writeString(this.authorizationCode);
        dest.writeString(this.returnMessage);
        // The boolean goes out as one byte, 1 or 0, and the reader maps any nonzero byte back to
        // true.
        dest.writeByte((byte) (this.paid ? 1 : 0));
        dest.writeString(this.accessKey);
        dest.writeString(this.qrCode);
        dest.writeString(this.contingency);
        }

    /**
     * Each read takes the next value in write order. A string that was written as null comes back
     * as null.
     */
    public ParkingReceipt(Parcel source)
        {
        this.ticketNumber = source.readString();
        this.stayDuration = source.readString();
        this.exitValidUntil = source.readString();
        this.entryDate = source.readString();
        this.paymentDate = source.readString();
        this.taxId = source.readString();
        this.rpsNumber = source.readString();
        this.amountPaid = source.readDouble();
        this.cardToken = source.readString();
        this.authorizationCode = source.readString();
        this.returnMessage = source.readString();
        this.paid = source.readByte() != 0;
        this.accessKey = source.readString();
        this.qrCode = source.readString();
        this.contingency = source.readString();
        }

    public void setPaid(boolean paid)
        {
        this.paid = paid;
        }

    /**
     * The method is final, so a subclass cannot override it while a constructor calls it on an
     * object that is still being built. isNull is true both when a key is absent and when its
     * value is JSON null, and both cases give the fallback value. Calling this on an existing
     * receipt refreshes its data but leaves paid as it was.
     */
    public final void fillFromJson(JSONObject json) throws JSONException
        {
        if(!json.isNull("numeroTicket"))
            {
            this.ticketNumber = json.getString("numeroTicket");
            }
        else
            {
            this.ticketNumber = "";
            }
        // Key lookups are case-sensitive, so this mixed-case key must match the server's spelling
        // exactly.
        if(!json.isNull("SaidaValidaAte"))
            {
            this.exitValidUntil = json.getString("SaidaValidaAte");
            }
        else
            {
            this.exitValidUntil = "";
            }
        if(!json.isNull("dataEntrada"))
            {
            this.entryDate = json.getString("dataEntrada");
            }
        else
            {
            this.entryDate = "";
            }
        if(!json.isNull("dataPagamento"))
            {
            this.paymentDate = json.getString("dataPagamento");
            }
        else
            {
            this.paymentDate = "";
            }
        if(!json.isNull("permanencia"))
            {
            this.stayDuration = json.getString("permanencia");
            }
        else
            {
            this.stayDuration = "";
            }
        if(!json.isNull("RPS"))
            {
            this.rpsNumber = json.getString("RPS");
            }
        else
            {
            this.rpsNumber = "";
            }
        if(!json.isNull("cpfCnpj"))
            {
            this.taxId = json.getString("cpfCnpj");
            }
        else
            {
            this.taxId = "";
            }
        if(!json.isNull("valorPago"))
            {
            this.amountPaid = json.getDouble("valorPago");
            }
        else
            {
            this.amountPaid = 0;
            }
        if(!json.isNull("CardToken"))
            {
            this.cardToken = json.getString("CardToken");
            }
        else
            {
            this.cardToken = "";
            }
        if(!json.isNull("AuthorizationCode"))
            {
            this.authorizationCode = json.getString("AuthorizationCode");
            }
        else
            {
            this.authorizationCode = "";
            }
        if(!json.isNull("ReturnMessage"))
            {
            this.returnMessage = json.getString("ReturnMessage");
            }
        else
            {
            this.returnMessage = "";
            }
        if(!json.isNull("ChaveAcesso"))
            {
            this.accessKey = json.getString("ChaveAcesso");
            }
        else
            {
            this.accessKey = "";
            }
        if(!json.isNull("QrCode"))
            {
            this.qrCode = json.getString("QrCode");
            }
        else
            {
            this.qrCode = "";
            }
        if(!json.isNull("Contingencia"))
            {
            this.contingency = json.getString("Contingencia");
            }
        else
            {
            this.contingency = "";
            }
        }

    public ParkingReceipt(JSONObject json) throws JSONException
        {
        this.fillFromJson(json);
        // fillFromJson never touches paid, so every receipt built from JSON starts out unpaid
        // here.
        this.paid = false;
        }
    }
