/*
 * Reuses the registration form from CadastroActivity as a profile editor: onCreate fills the
 * fields from the stored UserSession, locks the CPF, hides the terms block and shows the extra RG,
 * phone and address fields. The CEP field drives the address block: reaching exactly eight
 * characters calls lookupAddress, which clears the address and starts a ZipCodeLookupRequest,
 * while any other length clears and locks the fields a lookup fills. enviar validates the form and
 * sends the values in a ClientUpdateRequest. Both requests report to the same onSuccess and
 * onError, which tell them apart by request type and share the progresso dialog.
 */
package br.com.ralratro.easypromo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.promo.ui.LayoutIds;
import app.promo.ui.ResourceIds;
import app.promo.ui.StringIds;
import app.promo.api.ApiRequestTask;
import app.promo.api.ClientUpdateRequest;
import app.promo.api.ZipCodeLookupRequest;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EdicaoActivity extends CadastroActivity {
    public EditText rgEditText;
    public LinearLayout termoDeUsoLayout;

    /**
     * State picker; disabled at start and only unlocked by enableAddressFields while its selected
     * item id is 0.
     */
    public Spinner estadoSpinner;
    public EditText dddEditText;
    public EditText telefoneEditText;
    public EditText tipoLogradouroEditText;
    public EditText logradouroEditText;
    public EditText numeroEditText;
    public EditText complementoEditText;
    public EditText bairroEditText;
    public EditText cidadeEditText;
    public EditText cepEditText;

    /**
     * Only the profile update is kept here so onDestroy can cancel it; CEP lookups are started
     * without keeping a reference.
     */
    public ClientUpdateRequest task;

    @Override
    public List<EditText> getCamposVisiveis() {
        List<EditText> campos = new ArrayList<EditText>();

        if (cpfEditText.getVisibility() == View.VISIBLE && cpfEditText.isEnabled()) {
            campos.add(cpfEditText);
        }

        if (rgEditText.getVisibility() == View.VISIBLE && rgEditText.isEnabled()) {
            campos.add(rgEditText);
        }

        if (nomeEditText.getVisibility() == View.VISIBLE && nomeEditText.isEnabled()) {
            campos.add(nomeEditText);
        }

        if (dataNascimentoEditText.getVisibility() == View.VISIBLE && dataNascimentoEditText.isEnabled()) {
            campos.add(dataNascimentoEditText);
        }

        if (emailEditText.getVisibility() == View.VISIBLE && emailEditText.isEnabled()) {
            campos.add(emailEditText);
        }

        if (dddEditText.getVisibility() == View.VISIBLE && dddEditText.isEnabled()) {
            campos.add(dddEditText);
        }

        if (telefoneEditText.getVisibility() == View.VISIBLE && telefoneEditText.isEnabled()) {
            campos.add(telefoneEditText);
        }

        if (cepEditText.getVisibility() == View.VISIBLE && cepEditText.isEnabled()) {
            campos.add(cepEditText);
        }

        if (tipoLogradouroEditText.getVisibility() == View.VISIBLE && tipoLogradouroEditText.isEnabled()) {
            campos.add(tipoLogradouroEditText);
        }

        if (logradouroEditText.getVisibility() == View.VISIBLE && logradouroEditText.isEnabled()) {
            campos.add(logradouroEditText);
        }

        if (numeroEditText.getVisibility() == View.VISIBLE && numeroEditText.isEnabled()) {
            campos.add(numeroEditText);
        }

        if (complementoEditText.getVisibility() == View.VISIBLE && complementoEditText.isEnabled()) {
            campos.add(complementoEditText);
        }

        if (bairroEditText.getVisibility() == View.VISIBLE && bairroEditText.isEnabled()) {
            campos.add(bairroEditText);
        }

        if (cidadeEditText.getVisibility() == View.VISIBLE && cidadeEditText.isEnabled()) {
            campos.add(cidadeEditText);
        }

        return campos;
    }

    /**
     * Unlocks the address block once the CEP has at least 8 characters, e.g. "01310100". Number
     * and complement are then always unlocked, but street type, street, district, city and state
     * only when still empty, so values filled by a lookup stay read-only while blanks can be typed
     * by hand. With a shorter CEP nothing changes here.
     */
    public final void enableAddressFields() {
        if (cepEditText.getText() != null && !cepEditText.getText().toString().isEmpty() && cepEditText.getText().length() >= 8) {
            numeroEditText.setEnabled(true);
            complementoEditText.setEnabled(true);

            if (tipoLogradouroEditText.getText() == null ||  tipoLogradouroEditText.getText().toString().isEmpty()) {
                tipoLogradouroEditText.setEnabled(true);
            }

            if (logradouroEditText.getText() == null || logradouroEditText.getText().toString().isEmpty()) {
                logradouroEditText.setEnabled(true);
            }

            if (bairroEditText.getText() == null || bairroEditText.getText().toString().isEmpty()) {
                bairroEditText.setEnabled(true);
            }

            if (cidadeEditText.getText() == null || cidadeEditText.getText().toString().isEmpty()) {
                cidadeEditText.setEnabled(true);
            }

            // The state is unlocked only while the selected item id is 0; a state already set by
            // the session or a lookup stays locked.
            if (estadoSpinner.getSelectedItemId() == 0) {
                estadoSpinner.setEnabled(true);
            }
        }
    }

    /**
     * Empties every address field except the CEP itself, so calling it from the CEP watcher does
     * not fire that watcher again, and resets the state to the first entry.
     */
    public final void clearFields() {
        tipoLogradouroEditText.setText("");
        logradouroEditText.setText("");
        numeroEditText.setText("");
        bairroEditText.setText("");
        cidadeEditText.setText("");
        complementoEditText.setText("");
        estadoSpinner.setSelection(0);
    }

    @Override
    public void enviar(final View view) {
        if (validarFormulario()) {
            // Gender comes from the spinner's displayed text: the feminine label gives "F", the
            // prefer-not-to-say label gives "", and any other entry gives "M".
            String sexo = "";

            if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(StringIds.cadastro_feminino))) {
                sexo = "F";
            } else if (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(StringIds.cadastro_prefiro_nao_informar))) {
                sexo = "";
            } else {
                sexo = "M";
            }

            String rg = rgEditText.getText().toString();
            String nome = nomeEditText.getText().toString();
            String dataNascimento = dataNascimentoEditText.getText().toString();
            String email = emailEditText.getText().toString();
            String ddd = dddEditText.getText().toString();
            String telefone = telefoneEditText.getText().toString();
            String tipoLogradouro = tipoLogradouroEditText.getText().toString();
            String logradouro = logradouroEditText.getText().toString();
            String numero = numeroEditText.getText().toString();
            String complemento = complementoEditText.getText().toString();
            String bairro = bairroEditText.getText().toString();
            String cidade = cidadeEditText.getText().toString();
            // Position 0 is sent as an empty state; any other position sends that entry's text.
            String estado = (estadoSpinner.getSelectedItemPosition() == 0) ? "" : estadoSpinner.getSelectedItem().toString();
            String cep = cepEditText.getText().toString();

            // Same field that lookupAddress uses, so onSuccess and onError dismiss it whichever
            // request finishes.
            progresso = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde), true);
            progresso.setCancelable(false);

            // The CPF is not passed; the order of these arguments has to match the
            // ClientUpdateRequest constructor.
            task = new ClientUpdateRequest(this, this, nome, email, sexo, dataNascimento, ddd, telefone, tipoLogradouro, logradouro, numero, complemento, bairro, cidade, estado, cep, rg);
            task.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar)findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.ep_cadastro);

        UserSession user = UserSession.getInstance(this);

        View edicaoLayout = findViewById(ResourceIds.edicaoLayout);
        edicaoLayout.setVisibility(View.VISIBLE);

        TextView subtituloTextView = (TextView)findViewById(ResourceIds.subtituloTextView);
        subtituloTextView.setText(StringIds.ep_matenha_cadastro_atualizado);

        termoDeUsoLayout = (LinearLayout)findViewById(ResourceIds.termoDeUsoLayout);
        termoDeUsoLayout.setVisibility(View.GONE);

        salvarButton.setEnabled(true);

        // CPF is shown but locked, which also keeps it out of getCamposVisiveis.
        cpfEditText.setEnabled(false);
        cpfEditText.setText(user.cpf);

        emailEditText.setEnabled(true);

        nomeEditText.requestFocus();

        rgEditText = (EditText)findViewById(ResourceIds.rgEditText);
        rgEditText.setText(user.rg);
        rgEditText.setVisibility(View.VISIBLE);

        nomeEditText.setText(user.nome);
        dataNascimentoEditText.setText(user.birthDate);
        emailEditText.setText(user.email);

        // Gender maps to fixed positions: null to 0, "F" to 1, "M" to 2 and any other value to 3;
        // enviar maps back by label text rather than by position.
        if (user.gender == null) {
            sexoSpinner.setSelection(0);
        } else if (user.gender.equals("F")) {
            sexoSpinner.setSelection(1);
        } else if (user.gender.equals("M")) {
            sexoSpinner.setSelection(2);
        } else {
            sexoSpinner.setSelection(3);
        }

        dddEditText = (EditText)findViewById(ResourceIds.dddEditText);
        dddEditText.setText(user.ddd);

        telefoneEditText = (EditText)findViewById(ResourceIds.telefoneEditText);
        telefoneEditText.setText(user.phone);

        tipoLogradouroEditText = (EditText)findViewById(ResourceIds.tipoLogradouroEditText);
        tipoLogradouroEditText.setText(user.addressType);

        logradouroEditText = (EditText)findViewById(ResourceIds.logradouroEditText);
        logradouroEditText.setText(user.street);

        numeroEditText = (EditText)findViewById(ResourceIds.numeroEditText);
        numeroEditText.setText(user.houseNumber);

        complementoEditText = (EditText)findViewById(ResourceIds.complementoEditText);
        complementoEditText.setText(user.complement);

        bairroEditText = (EditText)findViewById(ResourceIds.bairroEditText);
        bairroEditText.setText(user.neighborhood);

        cidadeEditText = (EditText)findViewById(ResourceIds.cidadeEditText);
        cidadeEditText.setText(user.city);

        cepEditText = (EditText)findViewById(ResourceIds.cepEditText);
        // The saved CEP is set before the watcher is attached, so opening the screen neither
        // starts a lookup nor clears the saved address.
        cepEditText.setText(user.zipCode);
        cepEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // CEP com 8 dígitos: busca o endereço
                if (editable.length() == 8) {
                    EdicaoActivity.lookupAddress(EdicaoActivity.this);
                } else {
                    // Any other length wipes the address and locks the fields a lookup would fill,
                    // so an old address never stays under a changed CEP.
                    clearFields();
                    tipoLogradouroEditText.setEnabled(false);
                    logradouroEditText.setEnabled(false);
                    // Number and complement are locked only below eight characters; with more than
                    // eight they keep their current state.
                    if ((cepEditText.getText() == null || cepEditText.getText().toString().isEmpty()
                    || cepEditText.getText().length() < 8 )) {
                        numeroEditText.setEnabled(false);
                        complementoEditText.setEnabled(false);
                    }
                    bairroEditText.setEnabled(false);
                    cidadeEditText.setEnabled(false);
                    estadoSpinner.setEnabled(false);
                }
                atualizarFocoCampos();
            }
        });

        // Assigned after the watcher is attached but before enableAddressFields below, which reads
        // it.
        estadoSpinner = (Spinner) findViewById(ResourceIds.estadoSpinner);
        estadoSpinner.setEnabled(false);

        // Selects the entry whose text equals the saved state; with no match the spinner keeps its
        // default selection. The string array is fetched again on every pass.
        for (int i = 0; i < getResources().getStringArray(LayoutIds.estados).length; i++) {
            if (getResources().getStringArray(LayoutIds.estados)[i].equals(user.state)) {
                estadoSpinner.setSelection(i);
                break;
            }
        }

        // Runs once with the saved CEP, so a stored address of 8 or more characters opens with
        // number and complement editable and any empty lookup field unlocked.
        enableAddressFields();
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSuccess(final ApiRequestTask asyncTask) {
        if (progresso.isShowing()) {
            progresso.dismiss();
        }

        if (asyncTask instanceof ZipCodeLookupRequest) {
            numeroEditText.setEnabled(true);
            complementoEditText.setEnabled(true);

            // The lookup result is a map keyed by tipo_logradouro, logradouro, bairro, cidade and
            // estado; a missing key gives null, which leaves that field empty and, through
            // enableAddressFields, editable.
            HashMap<String, String> resultado = (HashMap<String, String>) asyncTask.getResult();
            tipoLogradouroEditText.setText(resultado.get("tipo_logradouro"));
            logradouroEditText.setText(resultado.get("logradouro"));
            bairroEditText.setText(resultado.get("bairro"));
            cidadeEditText.setText(resultado.get("cidade"));

            // The state is matched by its text against the same array used in onCreate.
            for (int i = 0; i < getResources().getStringArray(LayoutIds.estados).length; i++) {
                if (getResources().getStringArray(LayoutIds.estados)[i].equals(resultado.get("estado"))) {
                    estadoSpinner.setSelection(i);
                    break;
                }
            }

            enableAddressFields();
            atualizarFocoCampos();

            // Focus goes to the first blank of street type and street, otherwise to the number,
            // which a lookup never fills.
            if (tipoLogradouroEditText.getText() == null || tipoLogradouroEditText.getText().length() <= 0) {
                tipoLogradouroEditText.requestFocus();
            } else if (logradouroEditText.getText() == null || logradouroEditText.getText().length() <= 0) {
                logradouroEditText.requestFocus();
            } else {
                numeroEditText.requestFocus();
            }
        } else {
            // Any other request here is the profile update; a non-null result replaces the stored
            // session and closes with RESULT_OK, while null keeps the screen open with an error
            // toast.
            UserSession result = (UserSession) asyncTask.getResult();
            if (result != null) {
                result.save();

                Toast.makeText(this, StringIds.ep_cadastro_atualizado_sucesso, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                mostrarToast(StringIds.ep_erro_conexao_editar_cadastro);
            }
        }
    }

    @Override
    public void onError(final ApiRequestTask asyncTask) {
        if (progresso.isShowing()) {
            progresso.dismiss();
        }

        if (asyncTask instanceof ZipCodeLookupRequest) {
            // A failed lookup leaves the address that lookupAddress cleared, so
            // enableAddressFields unlocks those fields for manual entry when the CEP has 8 or more
            // characters.
            enableAddressFields();
            atualizarFocoCampos();
        }

        // Lookup and update errors both go through the handling below.
        Exception erro = asyncTask.error;
        if (erro instanceof ErroConexaoException) {
            ErroConexaoException exception = (ErroConexaoException) erro;
            // Code -401 shows the session-expired toast and opens LoginActivity with request code
            // 1.
            if (exception.getCodigo() == -401) {
                // Sessão expirada
                mostrarToast(StringIds.ep_erro_conexao_sessao_expirada);

                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivityForResult(loginIntent, 1);
            } else if (exception.getCodigo() == -422) {
                mostrarErro(exception.getMensagem());
            } else {
                atencaoLayout.setVisibility(View.GONE);
                mostrarToast(StringIds.ep_erro_conexao_editar_cadastro);
            }
        } else {
            atencaoLayout.setVisibility(View.GONE);
            mostrarToast(StringIds.ep_erro_conexao_editar_cadastro);
        }
    }

    /**
     * Static helper that takes the activity explicitly: it shows the shared progress dialog,
     * clears the old address so lookup results never mix with it, then sends the CEP text as
     * typed.
     */
    public static void lookupAddress(EdicaoActivity context) {
        context.progresso = ProgressDialog.show(context, null, context.getString(StringIds.ep_aguarde),true);
        context.progresso.setCancelable(false);

        context.clearFields();

        new ZipCodeLookupRequest(context, context, context.cepEditText.getText().toString()).start();
    }

    /**
     * Same as calling clearFields on the given activity.
     */
    public static void clearForm(EdicaoActivity context) {
        context.clearFields();
    }
}
