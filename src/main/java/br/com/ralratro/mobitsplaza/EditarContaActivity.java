/*
 * Lets a user with a stored shopping session cookie view and edit their account profile. On
 * creation it makes visible the form fields listed in a resource array and marks as required those
 * that are also in a second array. It then fetches the account with AccountRequest, and the
 * success callback stores the returned client and fills the form. Saving runs onClickSalvar, which
 * collects every validation failure into one newline-separated message and, only when nothing
 * failed, sends all values through UpdateAccountRequest. Both requests report back through the
 * same two ConnectionListener callbacks, which share one progressDialog field and branch on the
 * request type. A successful update returns the session cookie and a stored CPF to the caller and
 * closes the screen.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

import app.api.request.AccountRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.UpdateAccountRequest;

import app.model2.Client;

import app.nav.menu.BirthDatePicker;
import app.nav.menu.CpfValidator;

import app.ui2.BaseListActivity;
import app.ui2.ProgressCancelListener;
import app.ui2.R;

import com.google.android.material.snackbar.Snackbar;

import app.util.ApiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ConnectionListener for its own two requests and as the BirthDatePicker host,
 * supplying the birth-date bounds and receiving a picked date as text.
 */
public class EditarContaActivity extends BaseListActivity implements ConnectionListener, BirthDatePicker {

    private static final String TAG = "EditarContaActivity";

    /**
     * Account from the last successful request; null until the first response arrives, unless
     * onActivityResult creates one first.
     */
    public Client cliente;
    /**
     * One dialog is reused for both loading and saving, and each callback dismisses whichever one
     * is showing.
     */
    public ProgressDialog progressDialog;
    public LinearLayout layoutErros;
    public TextView textoErros;
    public Spinner spinnerSexo;
    public Spinner spinnerUf;
    public EditText campoNome;
    public EditText campoCpf;
    public EditText campoNascimento;
    public EditText campoEmail;
    public EditText campoTelefone;
    public EditText campoDdd;
    public EditText campoEndereco;
    public EditText campoLogradouro;
    public EditText campoComplemento;
    public EditText campoBairro;
    public EditText campoCidade;
    public EditText campoCep;
    public EditText campoNumero;
    public EditText campoRg;

    /**
     * Rebuilt from empty on each save attempt and holds one validation message per line.
     */
    public String mensagemErros;
    /**
     * Overwritten by getCalendarNascimento each time it is called.
     */
    public Calendar calendarNascimento;
    /**
     * Both requests are kept so that onDestroy can cancel whichever one is still held.
     */
    public AccountRequest accountRequest;
    public UpdateAccountRequest updateAccountRequest;

    /**
     * Position 0 of the estados array counts as no state chosen and is sent as an empty value; any
     * other entry is sent as its own text.
     */
    public String getUf() {
        String uf = this.spinnerUf.getSelectedItem().toString();
        if (this.spinnerUf.getSelectedItemPosition() == 0) {
            return "";
        }
        return uf;
    }

    // Verifica se a idade é de pelo menos 18 anos
    @Override
    public boolean isIdadeMinimaValida(String a) {
        // Parses the text as day/month/year and rejects it, with a snackbar, when the date falls
        // after the 18-year limit. For example, with today as 10/03/2024, 11/03/2006 fails, while
        // 10/03/2006 passes because its parsed midnight is not after the limit, which keeps the
        // current time of day.
        Date nascimento = null;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            nascimento = format.parse(a);
        } catch (ParseException e) {
            Log.e(TAG, "Erro na conversão de data.", e);
        }
        if (getDataLimiteMaioridade().before(nascimento)) {
            Snackbar.make(findViewById(R.id.cadastro_conta_layout), R.string.data_nascimento_menor_dezoito, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void enviarAlteracoes() {
        // Unlike the loading dialog, this one cannot be cancelled, so the screen stays blocked
        // until a callback dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.salvando), true);
        this.progressDialog.setCancelable(false);
        // The request carries the stored shopping session cookie, and its outcome arrives in
        // conexaoRetornouComSucesso or conexaoRetornouComErro.
        this.updateAccountRequest = new UpdateAccountRequest(this, this, AppUtils.getShoppingCookie(this));

        // The selected label is compared, ignoring case, with the feminine, prefer-not-to-say and
        // masculine labels, in that order, giving F, an empty value or M.
        this.updateAccountRequest.sexo = this.spinnerSexo.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_feminino)) ? "F" : this.spinnerSexo.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_prefiro_nao_informar)) ? "" : this.spinnerSexo.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_masculino)) ? "M" : String.valueOf(R.string.cadastro_sexo);
        this.updateAccountRequest.nome = this.campoNome.getText().toString();
        this.updateAccountRequest.cpf = this.campoCpf.getText().toString();
        this.updateAccountRequest.rg = this.campoRg.getText().toString();
        this.updateAccountRequest.email = this.campoEmail.getText().toString();
        this.updateAccountRequest.endereco = this.campoEndereco.getText().toString();
        this.updateAccountRequest.logradouro = this.campoLogradouro.getText().toString();
        this.updateAccountRequest.numero = this.campoNumero.getText().toString();
        this.updateAccountRequest.complemento = this.campoComplemento.getText().toString();
        this.updateAccountRequest.bairro = this.campoBairro.getText().toString();
        this.updateAccountRequest.cidade = this.campoCidade.getText().toString();
        // getUf turns the placeholder state entry into an empty value.
        this.updateAccountRequest.uf = getUf();
        this.updateAccountRequest.cep = this.campoCep.getText().toString();
        this.updateAccountRequest.telefone = this.campoTelefone.getText().toString();
        this.updateAccountRequest.ddd = this.campoDdd.getText().toString();
        // Sent as the dd/MM/yyyy text shown in the field, not as a Date.
        this.updateAccountRequest.nascimento = this.campoNascimento.getText().toString();
        this.updateAccountRequest.execute();
    }

    public void mostrarDatePicker() {
        // Shown through the support fragment manager under the tag datePicker.
        new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
    }

    public void preencherCampos() {
        // Reads every value from cliente, so cliente must be non-null here; each caller sets it
        // before calling.
        this.campoNome.setText(this.cliente.getNome());
        this.campoCpf.setText(this.cliente.getCpf());
        this.campoRg.setText(this.cliente.getRg());
        this.campoNascimento.setText(this.cliente.getNascimento());
        this.campoEmail.setText(this.cliente.getEmail());
        this.campoTelefone.setText(this.cliente.getTelefone());
        this.campoDdd.setText(this.cliente.getDdd());
        this.campoLogradouro.setText(this.cliente.getLogradouro());
        this.campoEndereco.setText(this.cliente.getEndereco());
        this.campoComplemento.setText(this.cliente.getComplemento());
        this.campoBairro.setText(this.cliente.getBairro());
        this.campoCidade.setText(this.cliente.getCidade());
        this.campoCep.setText(this.cliente.getCep());
        this.campoNumero.setText(this.cliente.getNumero());
        // Each branch selects a fixed position in the sexo array. Position 1 is used for feminine,
        // 2 for masculine and 3 for prefer-not-to-say. Otherwise position 0 is used, which
        // onClickSalvar always rejects.
        if (this.cliente.getSexo().equals(R.string.cadastro_feminino)) {
            this.spinnerSexo.setSelection(1);
        } else if (this.cliente.getSexo().equals(R.string.cadastro_prefiro_nao_informar)) {
            this.spinnerSexo.setSelection(3);
        } else if (this.cliente.getSexo().equals(R.string.cadastro_masculino)) {
            this.spinnerSexo.setSelection(2);
        } else {
            this.spinnerSexo.setSelection(0);
        }
        // Selects the entry whose text equals the stored state exactly. If none matches, the
        // selection is left as it was; if several match, the last one wins.
        for (int i = 0; i < this.spinnerUf.getCount(); i++) {
            if (this.spinnerUf.getItemAtPosition(i).toString().equals(this.cliente.getUf())) {
                this.spinnerUf.setSelection(i);
            }
        }
    }

    public final String validarDataNascimento() {
        // Returns null when the date is acceptable; otherwise it returns the first failing
        // message. The checks are, in order: text that cannot be parsed, a date before 1 January
        // 1900, and a date after the 18-year limit. For example, 31/12/1899 gives the invalid-date
        // message, and a date two years ago gives the under-eighteen one.
        Date date = AppUtils.parseDateWithPattern(this.campoNascimento.getText().toString(), "dd/MM/yyyy");
        if (date == null) {
            return getString(R.string.data_nascimento_invalida);
        }
        if (getDataMinimaNascimento().after(date)) {
            return getString(R.string.data_nascimento_invalida);
        }
        if (getDataLimiteMaioridade().before(date)) {
            return getString(R.string.data_nascimento_menor_dezoito);
        }
        return null;
    }

    @Override
    public Date getDataLimiteMaioridade() {
        Calendar dateInstance = Calendar.getInstance();
        // The result is today 18 years ago, with the current time of day kept. For example, on
        // 10/03/2024 the limit is 10/03/2006.
        dateInstance.set(dateInstance.get(Calendar.YEAR) - 18, dateInstance.get(Calendar.MONTH), dateInstance.get(Calendar.DAY_OF_MONTH));
        return dateInstance.getTime();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK refreshes the form. A missing client is created from this
        // context first, so preencherCampos has one to read.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (this.cliente == null) {
                this.cliente = new Client(this);
            }
            preencherCampos();
        }
    }

    public void onClickSalvar(View view) {
        boolean anyFieldError;
        // Records the save attempt before any validation, so the event is logged even when
        // validation then fails.
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("categoria", getItem(getString(R.string.ga_conta_shopping)));
        getAnalytics().logEvent("editar_conta_iniciado", analyticsBundle);
        // Hides the panel from a previous attempt; it is shown again only if this attempt fails.
        this.layoutErros.setVisibility(View.GONE);
        mensagemErros = "";

        // The CPF check runs first and is the only one that assigns anyFieldError on every path,
        // which initialises the flag; later checks only set it to true. A blank CPF that is not
        // required still goes to CpfValidator, so the validator's verdict decides the result.
        if (campoCpf.length() == 0 && isCampoObrigatorio(campoCpf)) {
            mensagemErros = getString(R.string.cpf_vazio);
            anyFieldError = true;
        } else if (CpfValidator.isValid(campoCpf.getText().toString())) {
            anyFieldError = false;
        } else {
            mensagemErros = getString(R.string.cpf_invalido);
            anyFieldError = true;
        }

        if (campoNome.length() == 0 && isCampoObrigatorio(campoNome)) {
            // A newline is added only when some message already exists, so messages sit one per
            // line with no leading blank line. Every later check repeats this pattern.
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.nome_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do sexo do usuário */
        if (spinnerSexo.getSelectedItemPosition() == 0) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.sexo_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do e-mail do usuário */
        if (campoEmail.length() == 0 && isCampoObrigatorio(campoEmail)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.email_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento da data de nascimento */
        if (campoNascimento.length() == 0 && isCampoObrigatorio(campoNascimento)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.nascimento_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }
        // The date rules run only when the field is not empty. An empty required field is
        // reported by the empty-field check above.
        String errorDataNascimento = campoNascimento.length() > 0 ? validarDataNascimento() : null;
        if (errorDataNascimento != null) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            // Unlike the other checks, the date message is appended exactly as
            // validarDataNascimento returned it, not through prefixError.
            mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, errorDataNascimento);
            anyFieldError = true;
        }

        /* Condição de preenchimento do DDD do telefone */
        if (campoDdd.length() == 0 && isCampoObrigatorio(campoDdd)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.ddd_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do telefone do usuário */
        if (campoTelefone.length() == 0 && isCampoObrigatorio(campoTelefone)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.telefone_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do logradouro */
        if (campoLogradouro.length() == 0 && isCampoObrigatorio(campoLogradouro)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.logradouro_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do endereço */
        if (campoEndereco.length() == 0 && isCampoObrigatorio(campoEndereco)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.endereco_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do número */
        if (campoNumero.length() == 0 && isCampoObrigatorio(campoNumero)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.numero_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do bairro */
        if (campoBairro.length() == 0 && isCampoObrigatorio(campoBairro)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.bairro_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento da cidade */
        if (campoCidade.length() == 0 && isCampoObrigatorio(campoCidade)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.cidade_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do complemento */
        if (campoComplemento.length() == 0 && isCampoObrigatorio(campoComplemento)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.complemento_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de preenchimento do CEP */
        if (campoCep.length() == 0 && isCampoObrigatorio(campoCep)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.cep_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        /* Condição de seleção do UF */
        if (spinnerUf.getSelectedItemPosition() == 0 && isCampoObrigatorio(spinnerUf)) {
            if (!mensagemErros.equalsIgnoreCase("")) {
                mensagemErros = ApiUtils.concat(new StringBuilder(), mensagemErros, "\n");
            }
            mensagemErros = ApiUtils.prefixError(this, R.string.estado_vazio, new StringBuilder().append(mensagemErros));
            anyFieldError = true;
        }

        // Nothing is sent while any check has failed, and all the messages are shown together.
        if (anyFieldError) {
            mostrarErros(mensagemErros);
        } else {
            enviarAlteracoes();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editar_conta);
        this.layoutErros = (LinearLayout) findViewById(R.id.editar_conta_layout_erros);
        this.textoErros = (TextView) findViewById(R.id.editar_conta_texto_erros);

        // An erros extra passed by the launching intent is shown at once in the error panel.
        if (getIntent() != null) {
            String erros = getIntent().getStringExtra("erros");
            if (erros != null) {
                mostrarErros(erros);
            }
        }

        campoNome = (EditText) findViewById(R.id.editar_conta_nome);
        campoCpf = (EditText) findViewById(R.id.editar_conta_cpf);
        campoRg = (EditText) findViewById(R.id.editar_conta_rg);
        campoNascimento = (EditText) findViewById(R.id.editar_conta_nascimento);
        campoEmail = (EditText) findViewById(R.id.editar_conta_email);
        campoTelefone = (EditText) findViewById(R.id.editar_conta_telefone);
        campoDdd = (EditText) findViewById(R.id.editar_conta_ddd);
        campoEndereco = (EditText) findViewById(R.id.editar_conta_endereco);
        campoLogradouro = (EditText) findViewById(R.id.editar_conta_logradouro);
        campoComplemento = (EditText) findViewById(R.id.editar_conta_complemento);
        campoBairro = (EditText) findViewById(R.id.editar_conta_bairro);
        campoCidade = (EditText) findViewById(R.id.editar_conta_cidade);
        campoCep = (EditText) findViewById(R.id.editar_conta_cep);
        campoNumero = (EditText) findViewById(R.id.editar_conta_numero);

        // Spinner de seleção de sexo
        spinnerSexo = (Spinner) findViewById(R.id.editar_conta_sexo);
        // Spinner positions follow the order of the sexo array, which preencherCampos and
        // onClickSalvar rely on through fixed indexes.
        ArrayAdapter<String> adaptador = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexo));
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerSexo.setAdapter(adaptador);

        // Spinner de seleção de UF
        spinnerUf = (Spinner) findViewById(R.id.editar_conta_uf);
        ArrayAdapter<String> estadosAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.estados));
        estadosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerUf.setAdapter(estadosAdapter);

        int systemVersion = Build.VERSION.SDK_INT;
        // The birth date field cannot take focus or show a cursor, so typing cannot change it. A
        // tap hides any open keyboard and opens the date picker instead.
        this.campoNascimento.setCursorVisible(false);
        this.campoNascimento.setFocusable(false);
        this.campoNascimento.setClickable(true);
        this.campoNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) EditarContaActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                EditarContaActivity.this.mostrarDatePicker();
            }
        });

        TypedArray visibleFields = getResources().obtainTypedArray(R.array.conta_edicao_campos_visiveis);
        TypedArray requiredFields = getResources().obtainTypedArray(R.array.conta_edicao_campos_obrigatorios);

        // When the required list is longer than the visible list, this whole block is skipped, so
        // no field is made visible or marked required here.
        if (requiredFields.length() > visibleFields.length()) {
            Log.e(TAG, "Número de campos obrigatorios está maior do que os número de campos visíveis. Verifique as configurações realizadas");
        } else {
            for (int i = 0; i < visibleFields.length(); i++) {
                View field;
                int fieldId = visibleFields.getResourceId(i, 0);

                // Entries without a resource id read as 0, and ids not found in this layout give
                // null; both cases are skipped.
                if ((field = findViewById(fieldId)) != null && fieldId > 0) {
                    field.setVisibility(View.VISIBLE);

                    //Para os campos DDD e telefone
                    if (fieldId == R.id.editar_conta_ddd || fieldId == R.id.editar_conta_telefone) {

                        // Either phone field also reveals the shared phone title and row, each one
                        // only if it exists in the layout.
                        View titulo = findViewById(R.id.editar_conta_titulo_telefone);
                        if (titulo != null) {
                            titulo.setVisibility(View.VISIBLE);
                        }

                        View layoutTelefone = findViewById(R.id.editar_conta_layout_telefone);
                        if (layoutTelefone != null) {
                            layoutTelefone.setVisibility(View.VISIBLE);
                        }

                    }
                    //Para os campos de endereço
                    if (fieldId == R.id.editar_conta_logradouro ||
                            fieldId == R.id.editar_conta_bairro ||
                            fieldId == R.id.editar_conta_numero ||
                            fieldId == R.id.editar_conta_endereco ||
                            fieldId == R.id.editar_conta_cep ||
                            fieldId == R.id.editar_conta_cidade ||
                            fieldId == R.id.editar_conta_uf ||
                            fieldId == R.id.editar_conta_complemento) {

                        // Any address field reveals the address title and its grouping rows. Later
                        // address fields set VISIBLE again, which changes nothing.
                        View titulo = findViewById(R.id.editar_conta_titulo_endereco);
                        if (titulo != null) {
                            titulo.setVisibility(View.VISIBLE);
                        }

                        View layoutValidade = findViewById(R.id.editar_conta_layout_logradouro);
                        if (layoutValidade != null) {
                            layoutValidade.setVisibility(View.VISIBLE);
                        }

                        View layoutCidade = findViewById(R.id.editar_conta_layout_numero);
                        if (layoutCidade != null) {
                            layoutCidade.setVisibility(View.VISIBLE);
                        }

                        View estado = findViewById(R.id.editar_conta_layout_uf);
                        if (estado != null) {
                            estado.setVisibility(View.VISIBLE);
                        }

                    }

                    // A field is marked required by tagging it with Boolean true, which
                    // isCampoObrigatorio reads. Because this runs only for visible fields, a
                    // required id that is missing from the visible list is never enforced.
                    for (int j = 0; j < requiredFields.length(); j++) {
                        int requiredFieldId = requiredFields.getResourceId(j, 0);
                        if (requiredFieldId > 0 && requiredFieldId == fieldId) {
                            field.setTag(true);
                            break;
                        }
                    }
                }
            }
        }

        // The initial load can be cancelled by the user through ProgressCancelListener. The
        // response fills the form through conexaoRetornouComSucesso.
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.aguarde), true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        this.accountRequest = new AccountRequest(this, AppUtils.getShoppingCookie(this));
        this.accountRequest.execute();
    }

    @Override
    public void onDestroy() {
        // Cancels any request still held and clears its reference before the activity is
        // destroyed.
        if (this.updateAccountRequest != null) {
            this.updateAccountRequest.cancel();
            this.updateAccountRequest = null;
        }
        if (this.accountRequest != null) {
            this.accountRequest.cancel();
            this.accountRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(this, getString(R.string.ga_edicao_de_perfil_conta));
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest task) {
        // The dialog is shared by both requests, so this closes the dialog of whichever request
        // failed.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Code -401 means an expired session. The stored shopping account is cleared, result code
        // 1 is set for the caller, and a non-cancellable alert closes the screen once it is
        // acknowledged.
        if (task.error.getCode() == -401) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle(R.string.aviso);
            alertDialog.setMessage(R.string.erro_sessao_expirada);
            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EditarContaActivity.this.finish();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();

            AppUtils.clearShoppingAccount(this);
            setResult(1);
        } else if (task.error.getCode() == -422) {
            mostrarErros(task.error.getMessage());
        } else {
            Snackbar.make(findViewById(R.id.editar_conta_layout), R.string.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest task) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        SharedPreferences preferences;
        Bundle bundle;

        JSONObject jsonObject;
        // The load response only refreshes the form; the update response also reports the result
        // to the caller and closes the screen.
        if (task instanceof AccountRequest) {
            this.cliente = (Client) task.result;
            this.cliente.save(this);
            preencherCampos();
        } else if (task instanceof UpdateAccountRequest) {
            this.cliente = (Client) task.result;
            this.cliente.save(this);

            bundle = new Bundle();
            bundle.putString("categoria", getItem(getString(R.string.ga_conta_shopping)));
            bundle.putString("sucesso", getItem(getString(R.string.ga_sucesso_sim)));
            getAnalytics().logEvent("editar_conta_concluido", bundle);

            Toast.makeText(this, R.string.dados_alterados_sucesso, Toast.LENGTH_SHORT).show();
            // The CPF returned to the caller comes from the JSON stored under cliente_objeto in
            // the cliente preferences, not from the form.
            preferences = getSharedPreferences("cliente", Context.MODE_PRIVATE);

            try {
                // Stored text that is missing or cannot be parsed falls back to an empty object,
                // which leaves cpfUsuario empty.
                jsonObject = new JSONObject(preferences.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                jsonObject = new JSONObject();
            }

            Intent intent = new Intent();
            intent.putExtra("tokenUsuario", AppUtils.getShoppingCookie(this));

            String cpfUsuario = "";
            try {
                // A missing or null cpf leaves the value empty, and a read failure is ignored the
                // same way.
                if (!jsonObject.isNull("cpf")) {
                    cpfUsuario = jsonObject.getString("cpf");
                }
            } catch (JSONException e) {
            }

            intent.putExtra("cpfUsuario", cpfUsuario);
            // The caller receives RESULT_OK with the session cookie and the CPF, and then the
            // screen closes.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public final void mostrarErros(String message) {
        ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
        this.layoutErros.setVisibility(View.VISIBLE);
        this.textoErros.setText(message);
        ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
        Snackbar.make(findViewById(R.id.editar_conta_layout), R.string.erro_alterar_dados, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public Calendar getCalendarNascimento() throws ParseException {
        // Starts from the current moment and, when the field has text, replaces it with the parsed
        // dd/MM/yyyy date. Text in any other format throws ParseException to the caller.
        this.calendarNascimento = Calendar.getInstance();
        if (!this.campoNascimento.getText().toString().equalsIgnoreCase("")) {
            this.calendarNascimento.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(this.campoNascimento.getText().toString()));
        }
        return this.calendarNascimento;
    }

    @Override
    public Date getDataMinimaNascimento() {
        Calendar dateInstance = Calendar.getInstance();
        // Month 0 is January, so this is 1 January 1900 with the current time of day;
        // validarDataNascimento rejects any earlier date.
        dateInstance.set(1900, 0, 1);
        return dateInstance.getTime();
    }

    @Override
    public void setDataNascimento(String data) {
        // Because the field cannot take focus, this method and preencherCampos are the only places
        // in this class that set its text.
        campoNascimento.setText(data);
    }

    public final boolean isCampoObrigatorio(View view) {
        // Only a Boolean true tag, as set in onCreate, makes a field required; a view with no tag
        // or any other tag is optional.
        return view.getTag() != null && (view.getTag() instanceof Boolean) && (Boolean) view.getTag();
    }

}
