/*
 * Uploads a photo of an invoice to a promo as a multipart form POST, writing the seller name and a
 * JPEG of the bitmap straight to the output stream. writeBody takes the place of the string body,
 * which is null here. The Content-Type header must carry the same boundary that writeBody writes
 * between parts. A 400 reply becomes an ErroConexaoException with newline-joined messages, other
 * statuses use the inherited check, and parse yields null.
 */
package app.promo.api;

import android.content.Context;
import android.graphics.Bitmap;

import app.model.Promo;
import app.model.UserSession;

import app.util.ApiUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceImageUpload extends ApiRequestTask {
    /**
     * Not set by the constructor; whatever it holds when writeBody runs is written as the
     * "nota[vendedor]" part.
     */
    public String seller;
    public Promo promo;
    public Bitmap image;
    public Context context;


    public InvoiceImageUpload(Context context, ApiRequestTask.Listener listener, Promo promo, Bitmap image) {
        super(context, listener);
        this.context = context;
        this.promo = promo;
        this.image = image;
    }

    @Override
    public void writeBody(OutputStream out) throws IOException {
        // Autoflush is on, but append does not trigger it, so explicit flushes are needed before
        // raw bytes go to the same stream.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"), true);

        writer.append("--").append("1346679i7d159c1302d0y0").append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"nota[vendedor]\"").append("\r\n");
        writer.append("\r\n").append(seller).append("\r\n");
        writer.append("--").append("1346679i7d159c1302d0y0").append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"nota[imagem]\"; filename=\"imagem\"").append("\r\n");
        writer.append("Content-Type: image/jpeg").append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // This flush pushes the part headers out before compress writes JPEG bytes directly to
        // out, so the text and image reach the stream in order.
        writer.flush();

        // JPEG quality 70 on the 0 to 100 scale.
        image.compress(Bitmap.CompressFormat.JPEG, 70, out);

        writer.append("\r\n");
        writer.flush();

        // The closing delimiter is the boundary followed by "--"; closing the writer and out ends
        // the request body.
        writer.append("\r\n").append("--").append("1346679i7d159c1302d0y0").append("--").append("\r\n");
        writer.close();
        out.close();
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        AbstractMap.SimpleEntry[] entries = new AbstractMap.SimpleEntry[2];
        entries[0] = new AbstractMap.SimpleEntry("Content-Type", "multipart/form-data;boundary=1346679i7d159c1302d0y0");
        entries[1] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        return entries;
    }

    @Override
    public String body() {
        return null;
    }

    @Override
    public String endpoint() {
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
    public Object parse(String response) {
        return null;
    }

    @Override
    public String httpMethod() {
        return "POST";
    }
}
