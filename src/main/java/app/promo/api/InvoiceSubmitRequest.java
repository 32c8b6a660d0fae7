/*
 * Builds a form body from an Invoice, posts it to the promo's invoice endpoint with the session
 * cookie, and parses the "resultado_instantaneo" object of the reply. When the reply carries QR
 * code data, parse builds an absolute QR image URL from the app's base URL resource. A 400 reply
 * throws an ErroConexaoException with the messages joined by newlines, and other statuses go to
 * the inherited check.
 */
package app.promo.api;

import android.content.Context;

import app.promo.ui.StringIds;
import app.model.InstantResult;
import app.model.Invoice;
import app.model.Promo;
import app.model.UserSession;

import app.util.ApiUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an invoice for a promo, either by typed fields or by URL, and parses the instant
 * result into an InstantResult.
 */
public class InvoiceSubmitRequest extends ApiRequestTask {
    public Invoice invoice;
    public Promo promo;
    public Context context;

    public InvoiceSubmitRequest(Context context, ApiRequestTask.Listener listener, Promo promo, Invoice invoice) {
        super(context, listener);
        this.context = context;
        this.promo = promo;
        this.invoice = invoice;
    }

    @Override
    public Object parse(String response) throws JSONException {
        InstantResult result = new InstantResult();

        // "id" is optional, but "ganhador", "titulo" and "descricao" use getters that throw a
        // JSONException when the key is missing, which fails the whole parse.
        JSONObject jobj = ApiUtils.childObject(response, "resultado_instantaneo");
        if (!jobj.isNull("id")) {
            result.id = jobj.getLong("id");
        }
        result.winner = jobj.getBoolean("ganhador");

        result.title = jobj.getString("titulo");

        result.description = jobj.getString("descricao");

        if (!jobj.isNull("dados_qrcode")) {
            try {
                // The QR data is URL-encoded into the "dados" query parameter of the base URL plus
                // "/qrcode"; if encoding fails, the exception is printed and qrCodeUrl stays
                // unset.
                result.qrCodeUrl = context.getString(StringIds.base_url) + "/qrcode?dados=" + URLEncoder.encode(jobj.getString("dados_qrcode"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        AbstractMap.SimpleEntry[] entries = new AbstractMap.SimpleEntry[1];
        // The cookie header carries the current session token read through UserSession.
        entries[0] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        return entries;
    }

    @Override
    public String body() throws UnsupportedEncodingException {
        // sendType 0 selects the manual form with four fields, sent unencoded; any other value
        // sends only the encoded URL.
        if (0 == this.invoice.sendType) {
            return String.format("nota[cnpj]=%s&nota[nota_fiscal]=%s&nota[data_compra]=%s&nota[valor]=%s", this.invoice.cnpj, this.invoice.invoiceNumber, this.invoice.purchaseDate, this.invoice.amount);
        } else {
            return String.format("nota[url_nfe]=%s", URLEncoder.encode(this.invoice.nfeUrl, "UTF-8"));
        }
    }

    @Override
    public String endpoint() {
        // The image and URL uploads use this same path; only the body differs.
        return ApiUtils.builder("/promos/").append(promo.id).append("/notas.json").toString();
    }

    @Override
    public void checkStatus(int status, String response) throws ErroConexaoException, JSONException {
        if (400 == status) {
            String errors;
            JSONObject jobj = new JSONObject(response);
            errors = "";
            if (!jobj.isNull("errors")) {
                JSONArray arr = jobj.getJSONArray("errors");
                // Each message after the first is preceded by a newline, so ["a", "b", "c"] gives
                // "a\nb\nc".
                for (int i = 0; i < arr.length(); i++) {
                    if (!errors.isEmpty())
                        errors = ApiUtils.concat(errors, "\n");

                    errors = ApiUtils.builder(errors).append(arr.getString(i)).toString();
                }
            }
            throw new ErroConexaoException(-400, errors);
        }
        super.checkStatus(status, response);
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

}
