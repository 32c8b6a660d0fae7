package app.model2;

import android.content.Context;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.R;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shopping client: the API's "cliente" object, kept as it is in the "cliente" preferences.
 * Partner identities sit in "identidade_ntk", "identidade_mobilicidade" and "identidade_nepos"
 * ({codigo, nome, email, token}); codigo_modalidade is the loyalty plan's code. Dates come as
 * "yyyy-MM-dd" and are shown as "dd/MM/yyyy".
 */
public class Client {
    public JSONObject json;

    /**
     * json must not be null; every getter reads straight from it.
     */
    public Client(JSONObject json) {
        this.json = json;
    }

    /** The client saved on this device; id 0 when there is none. */
    public Client(Context context) {
        this(AppUtils.getClienteJson(context));
    }

    public void save(Context context) {
        // commit writes synchronously on the calling thread, replacing the whole stored client.
        context.getSharedPreferences("cliente", Context.MODE_PRIVATE).edit().putString("cliente_objeto", json.toString()).commit();
    }

    public int getId() {
        // optInt gives 0 when "id" is missing or not a number.
        return json.optInt("id");
    }

    /**
     * Missing "uuid" gives "", not null.
     */
    public String getUserId() {
        return json.optString("uuid");
    }

    /** The Mobilicidade user token, which the parking services take. */
    public String getToken() {
        return identity("mobilicidade", "token");
    }

    public String getContactKey() {
        return json.optString("contact_key");
    }

    public boolean mustChangePassword() {
        return json.optBoolean("trocar_senha");
    }

    public String getNome() {
        return json.optString("nome");
    }

    public String getCpf() {
        return json.optString("cpf");
    }

    public String getRg() {
        return json.optString("rg");
    }

    public String getEmail() {
        return json.optString("email");
    }

    /** The string resource naming the client's gender ("F", "M" or "" when not told), else 0. */
    public Integer getSexo() {
        String sexo = json.optString("sexo", null);
        return sexo == null ? 0 : sexo.equals("F") ? R.string.cadastro_feminino : sexo.equals("M") ? R.string.cadastro_masculino : R.string.cadastro_prefiro_nao_informar;
    }

    public String getNascimento() {
        return date("data_nascimento");
    }

    public String getDdd() {
        return json.optString("ddd");
    }

    public String getTelefone() {
        return json.optString("telefone");
    }

    public String getEndereco() {
        return json.optString("logradouro");
    }

    /** The street type, e.g. "Avenida". */
    public String getLogradouro() {
        return json.optString("tipo_logradouro");
    }

    public String getNumero() {
        return json.optString("numero");
    }

    public String getComplemento() {
        return json.optString("complemento");
    }

    public String getBairro() {
        return json.optString("bairro");
    }

    public String getCidade() {
        return json.optString("cidade");
    }

    public String getUf() {
        return json.optString("estado");
    }

    public String getCep() {
        return json.optString("cep");
    }

    public String identity(String partner, String key) {
        // partner is appended to "identidade_", e.g. "ntk" reads "identidade_ntk"; a missing
        // object or key gives "".
        JSONObject identity = json.optJSONObject("identidade_" + partner);
        return identity == null ? "" : identity.optString(key);
    }

    public String getNtkCode() {
        return identity("ntk", "codigo");
    }

    public String getNtkName() {
        return identity("ntk", "nome");
    }

    public String getNtkEmail() {
        return identity("ntk", "email");
    }

    public String getMobilidadeCode() {
        return identity("mobilicidade", "codigo");
    }

    public String getMobilidadeName() {
        return identity("mobilicidade", "nome");
    }

    public String getMobilidadeEmail() {
        return identity("mobilicidade", "email");
    }

    public String getNeposCode() {
        return identity("nepos", "codigo");
    }

    public String getNeposName() {
        return identity("nepos", "nome");
    }

    public String getNeposEmail() {
        return identity("nepos", "email");
    }

    /** The loyalty plan's code; "" when the client is not in the programme. */
    public String getFidelidade() {
        // isNull is true both for a missing key and for JSON null, so both give "".
        return json.isNull("codigo_modalidade") ? "" : json.optString("codigo_modalidade");
    }

    /** The date under key as "dd/MM/yyyy", or null when missing or unreadable. */
    public String date(String key) {
        try {
            // A missing key or JSON null gives null without parsing; a bad date string is caught
            // and also gives null.
            return json.isNull(key) ? null : AppUtils.formatDateBr(json.getString(key));
        } catch (ParseException | JSONException e) {
            return null;
        }
    }

    public String getPlan() {
        // Unlike the optString getters, a missing plan gives null, not "".
        return json.isNull("plano") ? null : json.optString("plano");
    }

    public String getValidity() {
        return date("validade");
    }

    public String getExpirationDate() {
        return date("data_expiracao");
    }

    /** The date of the last balance update. */
    public String getLastUpdate() {
        return date("ultima_atualizacao");
    }

    public Double getBalance() {
        // Null when missing or JSON null; a non-numeric value gives NaN from optDouble.
        return json.isNull("saldo") ? null : json.optDouble("saldo");
    }

    public Double getBalanceExpiring() {
        return json.isNull("saldo_a_expirar") ? null : json.optDouble("saldo_a_expirar");
    }
}
