/*
 * Submits an electronic invoice URL together with a seller name to a promo's invoice endpoint as
 * an encoded form body, using the session cookie. A 400 reply throws an ErroConexaoException with
 * the server's messages joined by newlines, and other statuses fall to the inherited check. parse
 * yields null, so the caller learns only of success or failure.
 */
package app.promo.api;

import android.content.Context;

import app.model.Promo;
import app.model.UserSession;

import app.util.ApiUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceUrlUpload extends ApiRequestTask {
    /**
     * Not set by the constructor; body passes it to URLEncoder.encode, which throws on null, so it
     * must be assigned before the body is built.
     */
    public String seller;
    public Promo promo;
    public String url;
    public Context context;

    public InvoiceUrlUpload(Context context, ApiRequestTask.Listener listener, Promo promo, String url) {
        super(context, listener);
        this.context = context;
        this.promo = promo;
        this.url = url;
    }

    @Override
    public void checkStatus(int status, String response) throws ErroConexaoException, JSONException {
        if (400 == status) {
            String errors;
            JSONObject jobj = new JSONObject(response);
            errors = "";
            if (!jobj.isNull("errors")) {
                JSONArray arr = jobj.getJSONArray("errors");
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
    public Map.Entry<String, String>[] headers() {
        AbstractMap.SimpleEntry[] entries = new AbstractMap.SimpleEntry[1];
        entries[0] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        return entries;
    }

    @Override
    public String body() throws UnsupportedEncodingException {
        String body;

        List<Object> argList = new ArrayList<Object>();

        // The format string and its argument list grow together, so each "%s" appended lines up
        // with the argument added right after it.
        StringBuilder builder = ApiUtils.builder("nota[url_nfe]=%s");
        argList.add(URLEncoder.encode(url, "UTF-8"));

        builder.append("&nota[vendedor]=%s");
        argList.add(URLEncoder.encode(seller, "UTF-8"));

        // Both values are UTF-8 URL-encoded, so a URL containing "?p=1&x=2" is sent as
        // "%3Fp%3D1%26x%3D2" and stays one field.
        body = String.format(builder.toString(), argList.toArray());

        return body;
    }

    @Override
    public String endpoint() {
        return ApiUtils.builder("/promos/").append(promo.id).append("/notas.json").toString();
    }

    @Override
    public Object parse(String response) {
        return null;
    }

    @Override
    public String httpMethod() {
        return "POST";
    }
}
