/*
 * Sends the edited profile as a PUT form to "/conta.json" and lets the parent parse the reply into
 * a Client; fields left null are not sent.
 */
package app.api.request;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

/**
 * Saves the edited profile of the shopping account and returns the updated Client; logradouro
 * is the street type and endereco the street.
 */
public class UpdateAccountRequest extends AccountFormRequest {
    public String sexo;
    public String nome;
    public String cpf;
    public String rg;
    public String email;
    public String endereco;
    public String logradouro;
    public String numero;
    public String complemento;
    public String bairro;
    public String cidade;
    public String uf;
    public String cep;
    public String telefone;
    public String ddd;
    public String nascimento;

    public UpdateAccountRequest(ConnectionListener listener, Context context, String cookie) {
        super(listener, cookie, "PUT", "/conta.json");
    }

    @Override
    public HttpEntity getBody() throws UnsupportedEncodingException {
        // Field names and form names differ: endereco goes out as "logradouro", logradouro as
        // "tipo_logradouro", uf as "estado" and nascimento as "data_nascimento".
        return form("sexo", sexo, "nome", nome, "cpf", cpf, "rg", rg, "email", email, "logradouro", endereco,
                "tipo_logradouro", logradouro, "numero", numero, "complemento", complemento, "bairro", bairro,
                "cidade", cidade, "estado", uf, "cep", cep, "telefone", telefone, "ddd", ddd, "data_nascimento", nascimento);
    }
}
