/*
 * Posts a session id and an access code, plus a token when one was given, to the access-code
 * endpoint, and loads the reply's "cliente" object into the UserSession returned for the context.
 * parse writes each field onto that same object and returns it, which getResult then casts back.
 * checkStatus turns a 400 reply into an ErroConexaoException that carries the server's error
 * messages and passes any other status to the parent.
 */
package app.promo.api;

import android.content.Context;

import app.util.ApiUtils;
import app.model.UserSession;
import app.util.AppUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessCodeRequest extends ApiRequestTask {
	public final String session;

	public final String code;

    public final String token;

	/**
	 * parse writes into and returns this object, so fields the reply leaves out keep whatever
	 * values it already held.
	 */
	public UserSession client;

	public AccessCodeRequest(Context context, Listener listener,
			 String session, String code,String token) {
		super(context, listener);
		this.session = session;
		this.code = code;
        // A null token is stored as "", so body() can test isEmpty() and leave the token parameter
        // out.
        this.token = token == null ? "" : token;
		this.client = UserSession.getInstance(context);
	}

	@Override
	public Object parse(String json) throws ParseException, JSONException {
		JSONObject cliente = ApiUtils.extractObject(json, "cliente");

		// cpf and email are read with no null check, so if either key is absent getString throws
		// JSONException and the parse fails.
		client.cpf = (cliente.getString("cpf"));
		client.email = (cliente.getString("email"));

		// Each optional key is copied only when present and non-null; otherwise the session keeps
		// its earlier value.
		if (!cliente.isNull("nome")) {
			client.nome = (cliente.getString("nome"));
		}
		if (!cliente.isNull("data_nascimento")) {
			// The birth date is passed through AppUtils.formatDateBr before it is stored.
			client.birthDate = (AppUtils.formatDateBr(cliente
					.getString("data_nascimento")));
		}
		if (!cliente.isNull("sexo")) {
			client.gender = (cliente.getString("sexo"));
		}
		if (!cliente.isNull("rg")) {
			client.rg = (cliente.getString("rg"));
		}
		if (!cliente.isNull("ddd")) {
			client.ddd = (cliente.getString("ddd"));
		}
		if (!cliente.isNull("telefone")) {
			client.phone = (cliente.getString("telefone"));
		}
		if (!cliente.isNull("tipo_logradouro")) {
			client.addressType = (cliente.getString("tipo_logradouro"));
		}
		if (!cliente.isNull("logradouro")) {
			client.street = (cliente.getString("logradouro"));
		}
		if (!cliente.isNull("numero")) {
			client.houseNumber = (cliente.getString("numero"));
		}
		if (!cliente.isNull("complemento")) {
			client.complement = (cliente.getString("complemento"));
		}
		if (!cliente.isNull("bairro")) {
			client.neighborhood = (cliente.getString("bairro"));
		}
		if (!cliente.isNull("cidade")) {
			client.city = (cliente.getString("cidade"));
		}
		if (!cliente.isNull("estado")) {
			client.state = (cliente.getString("estado"));
		}
		if (!cliente.isNull("cep")) {
			client.zipCode = (cliente.getString("cep"));
		}

        // When the parent has recorded response cookies, the first one becomes the session token.
        if (this.cookies!=null) {
            client.token = this.cookies.get(0);
        }

		return client;
	}

	@Override
	public String body() {
        // Example: session "abc" and code "123" give "sessao=abc&codigo=123"; with token "t" the
        // body becomes "sessao=abc&codigo=123&token=t".
        if (this.token.isEmpty()) {
            return String.format("sessao=%s&codigo=%s", session, code);
        } else {
            return String.format("sessao=%s&codigo=%s&token=%s", session, code, token);
        }
	}

	@Override
	public Object getResult() {
		// The cast relies on result holding the UserSession that parse returned.
		return (UserSession) result;
	}

	@Override
	public void checkStatus(int status, String json)
			throws ErroConexaoException, JSONException {
		switch (status) {
		case 400:
			// Example: {"errors":["A","B"]} gives the message "A\nB", and null entries are
			// skipped; with no "errors" key the message is empty.
			JSONObject body = new JSONObject(json);
			StringBuilder message = new StringBuilder();
			if (body.has("errors") && !body.isNull("errors")) {
				JSONArray errors = body.getJSONArray("errors");
				for (int i = 0; i < errors.length(); i++) {
					if (!errors.isNull(i)) {
						message.append(errors.getString(i));
						if (i < errors.length() - 1) {
							message.append('\n');
						}
					}
				}
			}
			// The exception always uses code -400, and throwing it ends the case, so no break is
			// needed.
			throw new ErroConexaoException(-400, message.toString());
		default:
			// Statuses other than 400 keep the parent's handling.
			super.checkStatus(status, json);
			break;
		}
	}

	@Override
	public String httpMethod() {
		return "POST";
	}

	@Override
	public String endpoint() {
		return "/easy_promo/v2/clientes/codigo_de_acesso.json";
	}

}
