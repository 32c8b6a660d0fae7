/*
 * Posts a MAC address to a promo's coupon printing endpoint and turns the reply into a new Promo
 * whose statusItems list holds display rows. The rows come in a fixed order: an optional top-level
 * "mensagem", then each entry of "status_easy_promo.itens", then an optional "observacao". A 400
 * reply becomes an ErroConexaoException with newline-joined messages, and other statuses go to the
 * inherited check.
 */
package app.promo.api;

import android.content.Context;

import app.model.StatusItem;
import app.model.Promo;
import app.model.UserSession;

import app.util.ApiUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to print the promo coupons at the given MAC address and returns the printed
 * items as status items.
 */
public class PrintCouponsRequest extends ApiRequestTask {
    public Promo promo;
    public Context context;
    public String macAddress;

    public PrintCouponsRequest(Context context, Listener listener, Promo promo, String mac) {
        super(context, listener);
        this.promo = promo;
        this.context = context;
        this.macAddress = mac;
    }

    @Override
    public Object parse(String response) throws JSONException {
        JSONObject jobj = new JSONObject(response);
        // A fresh Promo is returned, not the request's promo, so only its statusItems field
        // carries data.
        Promo result = new Promo();
        // An empty JSON object yields a Promo with no status item list set.
        if (jobj.length() > 0) {
            // getJSONObject throws when "status_easy_promo" is missing, so any non-empty reply
            // must contain it.
            JSONObject replyOrder = jobj.getJSONObject("status_easy_promo");

            ArrayList<StatusItem> list = new ArrayList<StatusItem>();
            if (jobj.has("mensagem")) {
                StatusItem entry = new StatusItem();
                // The message row gets the fixed label "Mensagem" and is placed first in the list.
                entry.name = "Mensagem";
                entry.value = jobj.getString("mensagem");
                list.add(entry);
            }

            if (replyOrder != null) {
                // Each item becomes a status item pairing "nome" with "valor", in server order.
                JSONArray itens = replyOrder.getJSONArray("itens");
                // An empty "itens" array adds no rows but leaves the message and observation rows
                // in place.
                if (itens.length() > 0) {
                    for (int i = 0; i < itens.length(); i++) {
                        StatusItem entry = new StatusItem();
                        entry.name = itens.getJSONObject(i).getString("nome");
                        entry.value = itens.getJSONObject(i).getString("valor");
                        list.add(entry);
                    }
                }

                if (!replyOrder.isNull("observacao")) {
                    // The observation row goes after all items, under the fixed label
                    // "Observações".
                    StatusItem entry = new StatusItem();
                    entry.name = "Observações";
                    entry.value = replyOrder.getString("observacao");
                    list.add(entry);
                }
            }
            result.statusItems = list;
        }
        return result;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        AbstractMap.SimpleEntry[] entries = new AbstractMap.SimpleEntry[1];
        entries[0] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        return entries;
    }

    @Override
    public String body() {
        // The MAC address is inserted without URL encoding, so the body is "mac_address=" followed
        // by the address as given.
        return String.format("mac_address=%s", this.macAddress);
    }

    @Override
    public String endpoint() {
        // For promo id 7 this gives "/promos/7/imprimir_cupons.json".
        return new StringBuilder().append("/promos/").append(promo.id).append("/imprimir_cupons.json").toString();
    }

    @Override
    public void checkStatus(int status, String response) throws ErroConexaoException, JSONException {
        if (400 == status) {
            String errors;
            JSONObject jobj = new JSONObject(response);
            errors = "";
            if (!jobj.isNull("errors")) {
                JSONArray arr = jobj.getJSONArray("errors");
                // Messages are separated by newlines, so ["a", "b"] yields "a\nb" in the -400
                // exception.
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
