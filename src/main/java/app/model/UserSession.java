/*
 * Holds the user's profile, address and login token in memory, loaded from one SharedPreferences
 * file and written back by save(). getInstance shares a single object; the constructor reads every
 * field under fixed string keys and save writes them back under the same keys, so a key renamed in
 * one place but not the other loses that value on the next launch. Both save and isLoggedIn read
 * the token through getToken, so an empty token is stored and treated the same as none.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.promo.ui.StringIds;

public class UserSession {
    public static UserSession instance = null;

    public Context context;
    public String token;
    public String nome;
    public String cpf;
    public String rg;
    public String birthDate;
    public String email;
    public String gender;
    public String ddd;
    public String phone;
    public String addressType;
    public String street;
    public String houseNumber;
    public String complement;
    public String neighborhood;
    public String city;
    public String state;
    public String zipCode;

    /**
     * The first call builds the session from its context; later calls ignore their argument and
     * return that same object, so field edits are seen by every holder before save is called.
     */
    public static UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession(context);
        }

        return instance;
    }

    public UserSession(Context context) {
        // The shared instance keeps the application context rather than the caller's, since it
        // outlives any single screen.
        this.context = context.getApplicationContext();

        // The file name comes from a string resource and mode 0 is private. Any key not yet stored
        // reads as null.
        SharedPreferences prefs = this.context.getSharedPreferences(this.context.getString(StringIds.shared_pref_prefix), 0);
        this.nome = prefs.getString("nome", null);
        this.cpf = prefs.getString("cpf", null);
        this.rg = prefs.getString("rg", null);
        this.birthDate = prefs.getString("dataNascimento", null);
        this.email = prefs.getString("email", null);
        this.gender = prefs.getString("genero", null);
        this.ddd = prefs.getString("ddd", null);
        this.phone = prefs.getString("telefone", null);
        this.addressType = prefs.getString("tipoLogradouro", null);
        this.street = prefs.getString("logradouro", null);
        this.houseNumber = prefs.getString("numero", null);
        this.complement = prefs.getString("complemento", null);
        this.neighborhood = prefs.getString("bairro", null);
        this.city = prefs.getString("cidade", null);
        this.state = prefs.getString("estado", null);
        this.zipCode = prefs.getString("cep", null);
        this.token = prefs.getString("token", null);
    }

    // An empty token counts as no token.
    public String getToken() {
        // Traced: null gives null, "" gives null, "abc" gives "abc".
        return this.token != null && this.token.equals("") ? null : this.token;
    }

    public boolean save() {
        SharedPreferences.Editor editor = this.context
                .getSharedPreferences(this.context.getString(StringIds.shared_pref_prefix), 0)
                .edit();

        editor.putString("nome", this.nome);
        editor.putString("cpf", this.cpf);
        editor.putString("rg", this.rg);
        editor.putString("dataNascimento", this.birthDate);
        editor.putString("email", this.email);
        editor.putString("genero", this.gender);
        editor.putString("ddd", this.ddd);
        editor.putString("telefone", this.phone);
        editor.putString("tipoLogradouro", this.addressType);
        editor.putString("logradouro", this.street);
        editor.putString("numero", this.houseNumber);
        editor.putString("complemento", this.complement);
        editor.putString("bairro", this.neighborhood);
        editor.putString("cidade", this.city);
        editor.putString("estado", this.state);
        editor.putString("cep", this.zipCode);
        // An empty token arrives here as null, and putString with a null value removes the key.
        editor.putString("token", this.getToken());

        // commit writes synchronously and reports success; the in-memory fields keep their values
        // either way.
        return editor.commit();
    }

    /**
     * True whenever a non-empty token is held in memory.
     */
    public boolean isLoggedIn() {
        return this.getToken() != null;
    }
}
