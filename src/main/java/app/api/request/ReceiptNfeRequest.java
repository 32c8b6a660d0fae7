/*
 * Submits a receipt by its electronic invoice (NF-e) URL with a POST to /fidelidade/recibos.json,
 * as one form field, recibo[url_nfe]. Both getBody and writeBody encode the same field, so
 * whichever the base class uses sends the same content. The reply body is ignored. A 400 reply
 * becomes error -400 with the server's error strings joined by newlines.
 */
package app.api.request;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiUtils;

public class ReceiptNfeRequest extends BaseApiRequest {

    /**
     * The invoice URL; it is URL-encoded into the form value on every call to getBody or
     * writeBody.
     */
    public String nfeUrl;

    public ReceiptNfeRequest(ConnectionListener listener, String nfeUrl, String url) {
        super(listener, url);
        this.nfeUrl = nfeUrl;
    }

    @Override
    public Object parseResponse(String content) {
        return null;
    }

    @Override
    public String getPath() {
        return "/fidelidade/recibos.json";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public HttpEntity getBody() {
        try {
            return new StringEntity(String.format("recibo[url_nfe]=%s",
                    URLEncoder.encode(nfeUrl, "UTF-8")));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void writeBody(OutputStream output) {
        StringBuilder postData = new StringBuilder();
        try {
            String parameter = String.format("recibo[url_nfe]=%s", URLEncoder.encode(nfeUrl, "UTF-8"));
            if (parameter != null) {
                postData.append(parameter);

                // The writer and output are closed after the single write, so the body must be
                // complete in postData before this point.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
                writer.write(postData.toString());
                writer.flush();
                writer.close();
                output.close();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void handleError(int statusCode, String responseContent) throws ErroConexaoException, JSONException {
        if (statusCode == HttpStatus.SC_BAD_REQUEST) {
            JSONObject json;
            String message = "";

            json = new JSONObject(responseContent);
            if(!json.isNull("errors")) {

                JSONArray jsonArray = json.getJSONArray("errors");
                String joiner =  "\n";

                // With errors ["a","b"] the message is "a\nb"; without an errors key, -400 is
                // thrown with an empty message.
                for (int i = 0; i < jsonArray.length(); i++) {
                    if(!message.isEmpty()) message = ApiUtils.concat(message , joiner);
                    message = ApiUtils.startBuilder(message).append(jsonArray.getString(i)).toString();
                }
            }


            throw new ErroConexaoException(-400, message);
        } else {
            super.handleError(statusCode, responseContent);
        }
    }

    // Rethrows the given exception unchanged, even when it is checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
