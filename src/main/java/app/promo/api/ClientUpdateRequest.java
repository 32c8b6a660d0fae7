/*
 * Sends the edited client profile as a form-encoded PUT and, on success, copies the returned
 * client record into the UserSession instance. Unlike registration, it sends rg, sends no cpf or
 * token field, and leaves the session token untouched. A 422 response is turned into one message
 * listing each field's validation errors, and a 403 becomes -500; other failing statuses fall
 * through to the base mapping.
 */
package app.promo.api;

import android.content.Context;

import app.util.ApiUtils;
import app.model.UserSession;
import app.util.AppUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realiza o envio dos dados do cliente para o servidor.
 */
public class ClientUpdateRequest extends ApiRequestTask {

    /**
     * Holds the same Context passed to the base constructor; used for session lookups in parse and
     * headers.
     */
    public Context context;

    public String name;
    public String email;
    public String gender;
    public String birthDate;
    public String areaCode;
    public String phone;
    public String streetType;
    public String street;
    public String houseNumber;
    public String complement;
    public String neighborhood;
    public String city;
    public String state;
    public String zipCode;
    public String rg;

    public ClientUpdateRequest(Context context, Listener listener, String name, String email, String gender, String birthDate, String areaCode, String phone, String streetType, String street, String houseNumber, String complement, String neighborhood, String city, String state, String zipCode, String rg) {
        super(context, listener);
        this.context = context;
        this.name = name;
        this.email = email;
        this.gender = gender;
        this.birthDate = birthDate;
        this.areaCode = areaCode;
        this.phone = phone;
        this.streetType = streetType;
        this.street = street;
        this.houseNumber = houseNumber;
        this.complement = complement;
        this.neighborhood = neighborhood;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.rg = rg;
    }

    @Override
    public Object parse(String json) throws ParseException, JSONException {
        // Mutates the object returned by UserSession.getInstance and returns that same object as
        // the result.
        UserSession userSession = UserSession.getInstance(context);
        JSONObject userJson = ApiUtils.getJsonObject(json, "cliente");

        // These five fields are required, and a missing one throws JSONException, which the base
        // task reports as -1001.
        userSession.nome = userJson.getString("nome");
        userSession.cpf = userJson.getString("cpf");
        userSession.birthDate = AppUtils.formatDateBr(userJson.getString("data_nascimento"));
        userSession.email = userJson.getString("email");
        userSession.gender = userJson.getString("sexo");

        // rg and the address fields are copied only when non-null, so a null in the response keeps
        // the session's earlier value.
        if (!userJson.isNull("rg")) {
            userSession.rg = userJson.getString("rg");
        }

        if (!userJson.isNull("ddd")) {
            userSession.ddd = userJson.getString("ddd");
        }

        if (!userJson.isNull("telefone")) {
            userSession.phone = userJson.getString("telefone");
        }

        if (!userJson.isNull("tipo_logradouro")) {
            userSession.addressType = userJson.getString("tipo_logradouro");
        }

        if (!userJson.isNull("logradouro")) {
            userSession.street = userJson.getString("logradouro");
        }

        if (!userJson.isNull("numero")) {
            userSession.houseNumber = userJson.getString("numero");
        }

        if (!userJson.isNull("complemento")) {
            userSession.complement = userJson.getString("complemento");
        }

        if (!userJson.isNull("bairro")) {
            userSession.neighborhood = userJson.getString("bairro");
        }

        if (!userJson.isNull("cidade")) {
            userSession.city = userJson.getString("cidade");
        }

        if (!userJson.isNull("estado")) {
            userSession.state = userJson.getString("estado");
        }

        if (!userJson.isNull("cep")) {
            userSession.zipCode = userJson.getString("cep");
        }

        return userSession;
    }

    @Override
    public Map.Entry<String, String>[] headers() {
        Map.Entry<String, String>[] headers = new Map.Entry[1];
        // The body carries no cpf or token, so this Cookie header holds the only session data sent
        // with the update.
        headers[0] = new AbstractMap.SimpleEntry<>("Cookie", UserSession.getInstance(context).getToken());
        return headers;
    }

    @Override
    public String httpMethod() {
        // PUT against the same path that registration reaches with POST.
        return "PUT";
    }

    @Override
    public String body() throws UnsupportedEncodingException {
        // Every value is URL-encoded; null fields are sent empty.
        return String.format(
                "rg=%s&nome=%s&email=%s&sexo=%s&data_nascimento=%s&ddd=%s&telefone=%s&tipo_logradouro=%s&logradouro=%s&numero=%s&complemento=%s&bairro=%s&cidade=%s&estado=%s&cep=%s",
                encode(rg), encode(name), encode(email), encode(gender), encode(birthDate), encode(areaCode), encode(phone), encode(streetType), encode(street), encode(houseNumber), encode(complement), encode(neighborhood), encode(city), encode(state), encode(zipCode)
        );
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // Null becomes an empty string, so a null complement, for example, is sent as
        // "complemento=" rather than omitted or written as null.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    @Override
    public void checkStatus(int status, String json) throws ErroConexaoException, JSONException {
        // 403 is folded into the generic server-error code -500 before the base mapping is
        // consulted.
        if (status == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new ErroConexaoException(-500);
        }
        // A 422 body is read as a JSON object of field name to message array. rg is checked first,
        // then the profile fields in form order.
        if (status == 422) {
            String errorMessage = "";
            StringBuilder builder = new StringBuilder("");

            // With no body the exception carries an empty message. If parsing fails partway, the
            // messages gathered before the failure are kept.
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    builder.append(fieldErrors("rg", jsonObject));
                    builder.append(fieldErrors("nome", jsonObject));
                    builder.append(fieldErrors("email", jsonObject));
                    builder.append(fieldErrors("data_nascimento", jsonObject));
                    builder.append(fieldErrors("sexo", jsonObject));
                    builder.append(fieldErrors("ddd", jsonObject));
                    builder.append(fieldErrors("telefone", jsonObject));
                    builder.append(fieldErrors("tipo_logradouro", jsonObject));
                    builder.append(fieldErrors("logradouro", jsonObject));
                    builder.append(fieldErrors("numero", jsonObject));
                    builder.append(fieldErrors("complemento", jsonObject));
                    builder.append(fieldErrors("bairro", jsonObject));
                    builder.append(fieldErrors("cidade", jsonObject));
                    builder.append(fieldErrors("estado", jsonObject));
                    builder.append(fieldErrors("cep", jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                errorMessage = builder.toString();
            }

            // Thrown here, so the base checkStatus never sees a 422.
            throw new ErroConexaoException(-422, errorMessage);
        }
        super.checkStatus(status, json);
    }

    /**
     * Produces one "label: message" line per error of the field, joined by newlines. The label
     * comes from AppUtils.toCamelCase(field, "ddd", "cep"). For example, cep with one error gives
     * a single line with no trailing newline.
     */
    public final String fieldErrors(String field, JSONObject jsonObject) throws JSONException {
        StringBuilder builder = new StringBuilder();
        if (!jsonObject.isNull(field)) {
            JSONArray errors = jsonObject.getJSONArray(field);
            for (int i = 0; i < errors.length(); i++) {
                if (!builder.toString().isEmpty()) {
                    builder.append("\n");
                }
                builder.append(AppUtils.toCamelCase(field, "ddd", "cep")).append(": ").append(errors.getString(i));
            }
        }
        return builder.toString();
    }

    @Override
    public String endpoint() {
        return "/easy_promo/clientes.json";
    }

}
