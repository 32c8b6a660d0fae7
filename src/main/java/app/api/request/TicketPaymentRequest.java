/*
 * Pays a parking ticket by POSTing card, customer and ticket data as JSON to the PagamentoTicket
 * endpoint. The endpoint is reached through the base_url_linkc resource. Callers set the public
 * fields or use the setters before the body is built; setUdid also derives the transaction id. A
 * reply without valorPago becomes error -422. Otherwise the reply fills a ParkingReceipt that is
 * marked paid. The sanitized request and response strip holder, card and document fields.
 */
package app.api.request;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.model2.ParkingReceipt;
import app.nav.menu.SecurityUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketPaymentRequest extends ServiceRequest {
    /**
     * Evaluated once when the request is constructed, not when the body is sent.
     */
    public String ipAddress = SecurityUtil.getIpAddress();
    /**
     * Read from app resources at construction time, so ActivityLauncher.appContext must already be
     * set when this request is created.
     */
    public String apiKey = ActivityLauncher.appContext.getResources()
            .getString(AppStrings.linkc_api_key);
    public String holderName;
    public String cardToken;
    public String cardNumber;
    public String expiry;
    public String securityCode;
    public boolean saveCard;
    public String amount;
    public String udid;
    public String barcode;
    public String transactionId;
    public String cpfCnpj;
    public String brand;

    public TicketPaymentRequest(ConnectionListener listener) {
        super(listener);
    }

    @Override
    public Object parseResponse(String content) throws ErroConexaoException, JSONException {
        JSONObject json = new JSONObject(content);
        if (json.isNull("valorPago")) {
            // The validation message is used only when present; otherwise -422 is thrown with no
            // message.
            if (!json.isNull("mensagemValidacao")) {
                throw new ErroConexaoException(-422, json.getString("mensagemValidacao"));
            } else {
                throw new ErroConexaoException(-422);
            }
        }
        // Marked paid only after the valorPago check passes, so every returned receipt comes from
        // a reply that reported a paid amount.
        ParkingReceipt ticket = new ParkingReceipt();
        ticket.fillFromJson(json);
        ticket.setPaid(true);
        return ticket;
    }

    @Override
    public String getUrl() {
        return ActivityLauncher.appContext.getResources().
                getString(AppStrings.base_url_linkc) + "/PagamentoTicket";
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map holding only the JSON Content-Type; no inherited headers are included.
        Map<String, String> result = new HashMap<String, String>();
        result.put("Content-Type", "application/json");
        return result;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public HttpEntity getBody() {
        try {
            final JSONObject jsonRoot = new JSONObject();
            jsonRoot.put("Nome", holderName);
            jsonRoot.put("SaveCard", saveCard);
            jsonRoot.put("codigoDeBarras", barcode);
            jsonRoot.put("udid", udid);
            jsonRoot.put("valor", amount);
            jsonRoot.put("cardToken", cardToken);
            jsonRoot.put("cartaoDeCredito", cardNumber);
            jsonRoot.put("validade", expiry);
            jsonRoot.put("codigoDeSeguranca", securityCode);
            jsonRoot.put("enderecoIp", ipAddress);
            jsonRoot.put("cpfCnpj", cpfCnpj);
            jsonRoot.put("bandeira", brand);
            // transactionId is set only by setUdid, so calling setUdid before this body is built
            // is what fills idTransacao.
            jsonRoot.put("idTransacao", transactionId);
            jsonRoot.put("apiKey", apiKey);
            return new StringEntity(jsonRoot.toString(), "UTF-8");
        } catch (Throwable throwable) {
            // The outer throw only satisfies the compiler; rethrow throws the original exception
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPath() {
        return "/PagamentoTicket";
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    @Override
    public String getSanitizedRequest() {
        // Starts from the base class's sanitized text and parses it as a JSON object, dropping the
        // holder name, card token, card number, expiry, security code, document and brand.
        String sanitizedRequest = super.getSanitizedRequest();

        JSONObject rootJSON = null;
        try {
            rootJSON = new JSONObject(sanitizedRequest);
            rootJSON.remove("Nome");
            rootJSON.remove("cardToken");
            rootJSON.remove("cartaoDeCredito");
            rootJSON.remove("validade");
            rootJSON.remove("codigoDeSeguranca");
            rootJSON.remove("cpfCnpj");
            rootJSON.remove("bandeira");
        } catch (Exception e) {
            // If the base text does not parse as a JSON object, the result is an empty string
            // rather than the unfiltered text.
            rootJSON = null;
        }

        return rootJSON != null ? rootJSON.toString() : "";
    }

    @Override
    public String getSanitizedResponse() {
        String sanitizedResponse = super.getSanitizedResponse();

        JSONObject rootJSON = null;
        try {
            rootJSON = new JSONObject(sanitizedResponse);
            // Drops the authorization code, card token and document from the logged reply; as with
            // the request, unparsable text yields an empty string.
            rootJSON.remove("AuthorizationCode");
            rootJSON.remove("CardToken");
            rootJSON.remove("cpfCnpj");
        } catch (Exception e) {
            rootJSON = null;
        }

        return rootJSON != null ? rootJSON.toString() : "";
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The transaction id is derived from the udid at this point, so a later direct write to udid
     * leaves transactionId unchanged.
     */
    public void setUdid(String udid) {
        this.udid = udid;
        this.transactionId = SecurityUtil.generateTransactionId(this.udid);
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * "MASTERCARD" maps to "master" and any other value is lower-cased, so "VISA" becomes "visa".
     * A null brand throws NullPointerException from toLowerCase.
     */
    public void setBrand(String brand) {
        if ("MASTERCARD".equals(brand)) {
            this.brand = "master";
        } else {
            this.brand = brand.toLowerCase();
        }
    }

    // Rethrows the given exception unchanged, even when it is checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
