/*
 * Uploads a receipt photo as multipart/form-data to /fidelidade/recibos.json by streaming the
 * bitmap as a JPEG in writeBody. It does not build an HttpEntity. getHeaders supplies the matching
 * boundary, so both methods must use the same boundary field. The reply body is ignored. A 400
 * reply becomes error -400 with the server's error strings joined by newlines.
 */
package app.api.request;

import android.graphics.Bitmap;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiUtils;

public class ReceiptImageRequest extends BaseApiRequest {

	/**
	 * Must match between getHeaders and writeBody; changing it in only one place breaks the
	 * multipart parsing on the server.
	 */
	public String boundary = "1346679i7d159c1302d0y0";
	public Bitmap image;

	public ReceiptImageRequest(ConnectionListener listener, Bitmap image, String url) {
		super(listener, url);
		this.image = image;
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
	public boolean requiresAuth() {
		return false;
	}

	@Override
	public HttpEntity getBody() {
		// Null because the body is streamed by writeBody instead.
		return null;
	}

	@Override
	public void writeBody(OutputStream output) {

		PrintWriter writer;
		try {
			writer = new PrintWriter(new OutputStreamWriter(
					output, "UTF-8"), true);
			writer.append("--").append(boundary).append("\r\n");

			writer.append(
					"Content-Disposition: form-data; name=\"recibo[imagem]\"; filename=\"imagem\"").append(
					"\r\n");
			writer.append("Content-Type: image/jpeg").append("\r\n");
			writer.append("Content-Transfer-Encoding: binary")
					.append("\r\n");
			// This flush must come before compress, because compress writes to output directly and
			// bypasses the writer's buffer; without it the image bytes could land ahead of the
			// part headers.
			writer.append("\r\n").flush();
			// Quality 100 is the maximum JPEG quality, so the upload is as large as the bitmap
			// allows.
			image.compress(Bitmap.CompressFormat.JPEG, 100, output);
			writer.append("\r\n").flush();
			// The closing delimiter is the boundary wrapped in leading and trailing "--", which
			// ends the single part.
			writer.append("\r\n").append("--" + boundary + "--")
					.append("\r\n");
			// Closing the writer and output here means nothing more can be written to this stream
			// after the body.
			writer.close();
			output.close();
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> result = super.getHeaders();
		// Starts from the inherited headers and overrides only Content-Type, so any base headers
		// are kept.
		result.put("Content-Type", ApiUtils.startBuilder("multipart/form-data;boundary=").append(boundary).toString());
		return result;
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
