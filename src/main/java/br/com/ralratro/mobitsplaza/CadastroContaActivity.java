/*
 * Runs the account sign-up screen. onCreate reads which flow started it: a Facebook id, or the
 * NTK, Mobilicidade or Nepos flags. It then shows the fields listed in resource arrays and marks
 * the required ones, and for those four flows it hides the password fields and prefills data from
 * the stored Client. cadastrar validates the form, gathers every problem into one
 * newline-separated message for the error panel, and only when none remain fills a
 * CadastroContaConnection and executes it behind a non-cancelable progress dialog. The request
 * reports back through conexaoRetornouComSucesso, which stores the session cookie and client and
 * finishes with RESULT_OK, or through conexaoRetornouComErro, which turns server error codes into
 * dialogs or inline messages.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui2.AccountClickListener;
import app.ui2.ActivityLauncher.ActivityRegistry;
import app.ui2.BaseListActivity;
import app.ui2.BirthDateClickListener;
import app.core.common.base.R;
import app.ui2.TermsCheckListener;
import app.api.request.ApiRequest;
import app.api.request.CadastroContaConnection;
import app.api.request.ConnectionListener;
import app.model2.Client;
import app.nav.menu.BirthDatePicker;
import app.nav.menu.CpfValidator;
import app.nav.menu.IntentLauncher;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the ConnectionListener for its own sign-up request and as the BirthDatePicker handed to
 * BirthDateClickListener in onCreate.
 */
public class CadastroContaActivity extends BaseListActivity implements ConnectionListener, BirthDatePicker {

  // Campos
  public EditText cpfField,nomeField, senhaField, confirmaSenhaField, nascimentoField, emailField, telefoneField, dddField, cepField;
  public TextView titleText, termsText, errorText;

  // Spinner
  public Spinner sexoSpinner;

  // Layouts
  public LinearLayout errorLayout;

  // CheckBox
  public CheckBox termoCheckBox;

  // Botao
  public Button cadastrarButton;

  // Progress Dialog
  public ProgressDialog progressDialog;

  /**
   * Holds the calendar last built by getBirthDateCalendar; it is replaced on every call.
   */
  public Calendar calendar;

  /**
   * Created only in cadastrar just before execute, and asked to cancel in onDestroy if it is still
   * set.
   */
  public CadastroContaConnection connection;

  /**
   * Built in onCreate from this activity; it supplies the prefilled fields and the provider codes,
   * names and e-mails sent in cadastrar.
   */
  public Client userSession;

  // Conta do Facebook?
  public String facebookId = "";

  // Conta do NTK?
  public boolean isNtk;
  /**
   * Set from the intent extra "cadastro_mobilcidade"; it defaults to false when the extra is
   * absent.
   */
  public boolean isMobilidade;
  public boolean isNepos;

  // Mensagem de erro
  public String errorMessage;

  public static void showTermsOfUseFrom(CadastroContaActivity activity) {

    activity.showTermsOfUse();
  }

  /**
   * Logs an exibir_termos event, then opens the terms screen resolved through ActivityRegistry,
   * with VERTERMO set to true.
   */
  public final void showTermsOfUse() {

    Bundle bundle = new Bundle();
    bundle.putString("categoria", getItem(getString(R.string.ga_conta_shopping)));
    getAnalytics().logEvent("exibir_termos", bundle);

    final Intent termoDeUsoActivity = new Intent(getApplicationContext(), ActivityRegistry.instance.resolve(TermoDeUsoRalratroPlazaActivity.class).getClass());
    termoDeUsoActivity.putExtra("VERTERMO", true);
    startActivity(termoDeUsoActivity);
  }

  @Override
  public void onBirthDateSelected(String birthDate) {

    // The text is written as received; the field takes no typing because onCreate removes its
    // focus and cursor.
    nascimentoField.setText(birthDate);
  }

  public void cadastrar(View view) {

    Bundle bundle = new Bundle();
    // Category precedence: a non-empty facebookId wins, then NTK, Mobilicidade, Nepos, and "email"
    // when none apply. For example, an empty facebookId with both isNtk and isNepos true gives
    // "ntk".
    String categoriaCadastro = facebookId.equalsIgnoreCase("") ? (isNtk ? "ntk" : (isMobilidade ? "mobilicidade" : (isNepos ? "nepos" : "email"))) : "facebook";
    bundle.putString("categoria", getItem(categoriaCadastro));
    getAnalytics().logEvent("cadastrar_conta_iniciado", bundle);

    // Se pelo menos um campo não foi preenchido
    boolean errors = false;
    // Reset on every attempt, so messages from an earlier tap do not carry over.
    errorMessage = "";

    // Validar dados
    if (cpfField.length() == 0 && isTagRequired(cpfField)) {
      errors = true;
      errorMessage = getString(R.string.cpf_vazio);
    } else {
      // Reached whenever the field has text or is not required, so an empty optional CPF is still
      // passed to CpfValidator.
      if (!CpfValidator.isValid(cpfField.getText().toString())) {
        errors = true;
        errorMessage = getString(R.string.cpf_invalido);
      }
    }
    // Checks append instead of returning early, so one tap reports every problem. A newline is
    // added only when a message already exists, so an empty name and e-mail give the two texts on
    // separate lines.
    if (nomeField.length() == 0 && isTagRequired(nomeField)) {
      errors = true;
      if (!errorMessage.equalsIgnoreCase("")) {
        errorMessage += "\n";
      }
      errorMessage += getString(R.string.nome_vazio);
    }
    // E-mail
    if (emailField.length() == 0 && isTagRequired(emailField)) {
      errors = true;
      if (!errorMessage.equalsIgnoreCase("")) {
        errorMessage += "\n";
      }
      errorMessage += getString(R.string.email_vazio);
    }

    // Data nascimento
    if (nascimentoField.length() == 0 && isTagRequired(nascimentoField)) {
      errors = true;
      if (!errorMessage.equalsIgnoreCase("")) {
        errorMessage += "\n";
      }
      errorMessage += getString(R.string.nascimento_vazio);
    }

		// Validar data de nascimento
		Date birthDate = AppUtils.parseDateWithPattern(nascimentoField.getText().toString(), "dd/MM/yyyy");
		// Runs whether or not the field is required, so whatever parseDateWithPattern returns for
		// the current text decides this check.
		String birthDateValidationError = null;
		if (birthDate == null) {
			// data de nascimento invalida
			birthDateValidationError = getString(R.string.data_nascimento_invalida);
		} else {
			// validar demais intervalos (1900 a 18 anos)
			Date minBirthDate = getMinBirthDate();
			Date maxBirthDate = getMaxBirthDate();
			// Both bounds carry the current time of day while the parsed date falls at midnight.
			// So 1 Jan 1900 itself is reported as invalid, and a birth date exactly 18 years
			// before today passes, since midnight is not after the maximum.
			if (minBirthDate.after(birthDate)) {
				// data de nascimento invalida
				birthDateValidationError = getString(R.string.data_nascimento_invalida);
			} else if (maxBirthDate.before(birthDate)) {
				// data de nascimento fora do intervalo 1900 - (hoje - 18 anos)
				birthDateValidationError = getString(R.string.data_nascimento_menor_dezoito);
			}
		}
		if (birthDateValidationError != null) {
			errors = true;
			if (!errorMessage.equalsIgnoreCase("")) {
        errorMessage += "\n";
      }
			errorMessage += birthDateValidationError;
		}
    // DDD
    if (dddField.length() == 0 && isTagRequired(dddField)) {
      errors = true;
      if (!errorMessage.equalsIgnoreCase("")) {
        errorMessage += "\n";
      }
      errorMessage += getString(R.string.ddd_vazio);
    }
    // Telefone
    if (telefoneField.length() == 0 && isTagRequired(telefoneField)) {
      errors = true;
      if (!errorMessage.equalsIgnoreCase("")) {
        errorMessage += "\n";
      }
      errorMessage += getString(R.string.telefone_vazio);
    }

    // CEP
    if (cepField.length() == 0 && isTagRequired(cepField)) {
      errors = true;
      if (!errorMessage.equalsIgnoreCase("")) {
        errorMessage += "\n";
      }
      errorMessage += getString(R.string.cep_vazio);
    }

    // Senha
    if (facebookId.equalsIgnoreCase("")) {

      // Becomes false when either password field is empty and required, so the mismatch check does
      // not add a third message for the same gap.
      boolean senhaOK = true;

      // Passwords are checked only in the plain e-mail flow: the enclosing test excludes Facebook,
      // and this one excludes the three provider flows.
      if (!isNtk && !isMobilidade && !isNepos) {

        if (senhaField.length() == 0 && isTagRequired(senhaField)) {
          errors = true;
          if (!errorMessage.equalsIgnoreCase("")){
            errorMessage += "\n";
          }
          errorMessage += getString(R.string.senha_vazio);

          senhaOK = false;
        }

        // Confirmacao de senha
        if (confirmaSenhaField.length() == 0 && isTagRequired(confirmaSenhaField)) {
          errors = true;
          if (!errorMessage.equalsIgnoreCase("")) {
            errorMessage += "\n";
          }
          errorMessage += getString(R.string.confirmacao_senha_nova_vazia);

          senhaOK = false;
        }

        // Comparar senhas
        if (!senhaField.getText().toString().equals(confirmaSenhaField.getText().toString()) && senhaOK) {
          errors = true;
          if (!errorMessage.equalsIgnoreCase("")) {
            errorMessage += "\n";
          }
          errorMessage += getString(R.string.senhas_nao_conferem);
        }
      }
    }

    if (errors) {
      // Exibir erro
      showValidationErrors(errorMessage);
    } else {

      // Hides the panel left from an earlier failed attempt before submitting.
      errorLayout.setVisibility(View.GONE);

      // The dialog is not cancelable, so it stays until one of the connection callbacks dismisses
      // it.
      progressDialog = ProgressDialog.show(this, null, getString(R.string.cadastrando), true);
      progressDialog.setCancelable(false);

      // Conexao
      connection = new CadastroContaConnection(this, this, AppUtils.getShoppingCookie(this));
      connection.cpf = cpfField.getText().toString();
      connection.name = nomeField.getText().toString();
      connection.email = emailField.getText().toString();
      getString(R.string.cadastro_sexo);
      // Compares the selected spinner text, ignoring case, with the localized labels; female maps
      // to "F", male to "M", and any other entry sends an empty string.
      connection.gender = sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_feminino)) ? "F" : (sexoSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cadastro_masculino)) ? "M" : "");
      connection.birthDate = nascimentoField.getText().toString();
      connection.session = ActivityRegistry.getSession(this);

      // Campos opcionais
      if (dddField.getVisibility() == View.VISIBLE) {
        connection.ddd = dddField.getText().toString();
      }
      if (telefoneField.getVisibility() == View.VISIBLE) {
        connection.telefone = telefoneField.getText().toString();
      }
      if (cepField.getVisibility() == View.VISIBLE) {
        connection.cep = cepField.getText().toString();
      }

      // Conta do Facebook?
      if (!facebookId.equalsIgnoreCase("")) {
        connection.facebookId = facebookId;
      } else if (isNtk) {
        connection.ntkCode = userSession.getNtkCode();
        connection.ntkName = userSession.getNtkName();
        connection.ntkEmail = userSession.getNtkEmail();
      } else if (isMobilidade) {
        connection.mobilidadeCode = userSession.getMobilidadeCode();
        connection.mobilidadeName = userSession.getMobilidadeName();
        connection.mobilidadeEmail = userSession.getMobilidadeEmail();
      } else if (isNepos) {
        connection.neposCode = userSession.getNeposCode();
        connection.neposName = userSession.getNeposName();
        connection.neposEmail = userSession.getNeposEmail();
      } else {
        connection.password = senhaField.getText().toString();
      }

      connection.email = emailField.getText().toString();
      connection.execute();
    }
  }

  @Override
  public void conexaoRetornouComErro(ApiRequest apiRequest) {

    // progressDialog is created in cadastrar before execute, so it is already set when this
    // callback runs for that request.
    if (progressDialog.isShowing())
      progressDialog.dismiss();

    Bundle bundle = new Bundle();
    bundle.putString("sucesso", getItem(getString(R.string.ga_sucesso_nao)));
    getAnalytics().logEvent("cadastrar_conta_concluido", bundle);

    // -409 and -423 get modal dialogs. Any other error shows its server message in the inline
    // panel, or a generic snackbar when that message is empty.
    if (apiRequest.error.getCode() == -409) {
      showErrorDialog(getString(R.string.erro_nao_foi_possivel_criar_conta));
    } else if (apiRequest.error.getCode() == -423) {
      showErrorDialog(getString(R.string.erro_conta_ja_cadastrada));
    } else {
      if (apiRequest.error.getMessage().equalsIgnoreCase("")) {
        Snackbar.make(findViewById(R.id.cadastro_conta_layout), R.string.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
      } else {
        showValidationErrors(apiRequest.error.getMessage());
      }
    }
  }

  @Override
  public void conexaoRetornouComSucesso(ApiRequest apiRequest) {

    if (progressDialog.isShowing())
      progressDialog.dismiss();

    Bundle bundle = new Bundle();
    bundle.putString("sucesso", getItem(getString(R.string.ga_sucesso_sim)));
    getAnalytics().logEvent("cadastrar_conta_concluido", bundle);

    // Cast without a check, so a successful request must deliver a Client as its result.
    Client client = (Client) apiRequest.result;

    // Session Cookie
    AppUtils.saveShoppingCookie(this, apiRequest.cookie);

    // The client is saved after the cookie from the same response, so both describe the new
    // account.
    client.save(this);

    Toast.makeText(this, R.string.cadastrado_com_sucesso, Toast.LENGTH_SHORT).show();

    IntentLauncher.hideKeyboard(this);

    // Retornar resultado
    setResult(RESULT_OK);
    // Finishing with RESULT_OK is how the calling screen learns that the account now exists.
    finish();
  }

  /**
   * The neutral button's listener is empty, so tapping OK does nothing beyond closing the dialog.
   */
  public final void showErrorDialog(String message) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setMessage(message);
    builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
      }
    });

    // create alert dialog
    final AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  /**
   * Scrolls the form back to its start, fills the inline error panel and adds a generic
   * invalid-fields snackbar; validation and server errors share this path.
   */
  public final void showValidationErrors(String message) {

    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
    errorLayout.setVisibility(View.VISIBLE);
    errorText.setText(message);

    Snackbar.make(findViewById(R.id.cadastro_conta_layout), R.string.campos_cadastro_invalidos,
            Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Calcula a data maxima de aniversario
   * @return data maxima de aniversario
   */
  @Override
  public Date getMaxBirthDate() {

    // Only the year is shifted, and the time of day is kept. On 29 February of a leap year the
    // target year has no such day, so the lenient Calendar rolls it to 1 March.
    Calendar calendar = Calendar.getInstance();
    calendar.set(calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    return calendar.getTime();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Obter parametros
    try {

      // The four flow markers come from extras; missing boolean extras default to false.
      if (getIntent() != null) {
        facebookId = getIntent().getStringExtra("cadastro_facebook");
        isNtk = getIntent().getBooleanExtra("cadastro_ntk", false);
        isMobilidade = getIntent().getBooleanExtra("cadastro_mobilcidade", false);
        isNepos = getIntent().getBooleanExtra("cadastro_nepos", false);
      }

      // getStringExtra returns null when the extra is absent, and the rest of the class calls
      // equalsIgnoreCase on facebookId, so it is normalized to "".
      if (facebookId == null)
        facebookId = "";

    } catch (Exception e) {
      facebookId = "";
    }

    userSession = new Client(this);

    // Interface
    setContentView(R.layout.cadastro_conta);

    // Two resource arrays of view ids: the first lists fields to make visible, the second lists
    // which of them are required. Ids that are zero or not found in this layout are skipped.
    TypedArray tagsVisibility = getResources().obtainTypedArray(R.array.conta_cadastro_campos_visiveis);
    TypedArray tagsRequired = getResources().obtainTypedArray(R.array.conta_cadastro_campos_obrigatorios);

    for (int idx = 0; idx < tagsVisibility.length(); idx++) {
      int id = tagsVisibility.getResourceId(idx, 0);
      View v = findViewById(id);

      if (v != null && id > 0) {

        // Being required is stored as a Boolean tag read by isTagRequired; a required id that is
        // not also in the visibility array is never tagged.
        v.setVisibility(View.VISIBLE);

        //requerido
        for (int idxRequired = 0; idxRequired < tagsRequired.length(); idxRequired++) {
          int idRequired = tagsRequired.getResourceId(idxRequired, 0);

          if (idRequired > 0 && idRequired == id) {
            v.setTag(true);
            break;
          }
        }
      }
    }

    // Layout de erros
    errorLayout = (LinearLayout) findViewById(R.id.cadastro_conta_layout_erros);
    errorText = (TextView) findViewById(R.id.cadastro_conta_texto_erros);

    titleText = (TextView) findViewById(R.id.cadastro_conta_titulo);

    // Campos
    cpfField = (EditText) findViewById(R.id.cadastro_conta_cpf);
    nomeField = (EditText) findViewById(R.id.cadastro_conta_nome);
    senhaField = (EditText) findViewById(R.id.cadastro_conta_senha);
    confirmaSenhaField = (EditText) findViewById(R.id.cadastro_conta_confirma_senha);
    nascimentoField = (EditText) findViewById(R.id.cadastro_conta_nascimento);
    emailField = (EditText) findViewById(R.id.cadastro_conta_email);
    termsText = (TextView) findViewById(R.id.cadastro_conta_termo);
    telefoneField = (EditText) findViewById(R.id.cadastro_conta_telefone);
    dddField = (EditText) findViewById(R.id.cadastro_conta_ddd);
    cepField = (EditText) findViewById(R.id.cadastro_conta_cep);

    // Check box
    termoCheckBox = (CheckBox) findViewById(R.id.cadastro_conta_termo_check);

    // Botao Cadastrar
    cadastrarButton = (Button) findViewById(R.id.cadastro_conta_cadastrar);

    // Spinner
    sexoSpinner = (Spinner) findViewById(R.id.cadastro_conta_sexo);
    ArrayAdapter<String> spinnerAdapter;
    spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexo));
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sexoSpinner.setAdapter(spinnerAdapter);

    // Termos
    termsText.setOnClickListener(new AccountClickListener(this));
    termoCheckBox.setOnClickListener(new TermsCheckListener(this));
    // Nascimento
    nascimentoField.setCursorVisible(false);
    nascimentoField.setFocusable(false);
    nascimentoField.setClickable(true);
    nascimentoField.setOnClickListener(new BirthDateClickListener(this));

    //Facebook, NTK, Mobilicidade ou Nepos
    if (!facebookId.equalsIgnoreCase("") || isNtk || isMobilidade || isNepos) {
      titleText.setText(getResources().getString(R.string.cadastro_conta_complete_cadastro));

      senhaField.setVisibility(View.GONE);
      confirmaSenhaField.setVisibility(View.GONE);

      cpfField.setText(userSession.getCpf());
      nomeField.setText(userSession.getNome());
      emailField.setText(userSession.getEmail());
      nascimentoField.setText(userSession.getNascimento());

      if (userSession.getSexo().equals(R.string.cadastro_masculino)) {
        sexoSpinner.setSelection(2);
      } else if (userSession.getSexo().equals(R.string.cadastro_feminino)) {
        sexoSpinner.setSelection(1);
      } else if (userSession.getSexo().equals(R.string.cadastro_prefiro_nao_informar)) {
        sexoSpinner.setSelection(3);
      } else {
        sexoSpinner.setSelection(0);
      }
    }
  }

  public final boolean isTagRequired(View view) {

    // Views without a tag, or with a tag that is not a Boolean, count as optional, so only views
    // tagged in onCreate are treated as required.
    if (view.getTag() != null && view.getTag() instanceof Boolean) {
      return (Boolean) view.getTag();
    }

    return false;
  }

  @Override
  public void onDestroy() {

    // Cancels a request still pending when the screen closes and drops the reference.
    if (connection != null) {
      connection.cancel();
      connection = null;
    }

    super.onDestroy();
  }

  @Override
  public void onResume() {

    super.onResume();

    // Analytics
    AppUtils.logCurrentScreenLab(this, getString(R.string.ga_cadastro_conta));
  }

  @Override
  public Calendar getBirthDateCalendar() throws ParseException {

    // An empty field yields the current date; otherwise the text is parsed as dd/MM/yyyy, and a
    // ParseException propagates to the caller.
    calendar = Calendar.getInstance();
    if (!nascimentoField.getText().toString().equalsIgnoreCase("")) {
      SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
      Date date = formatter.parse(nascimentoField.getText().toString());
      calendar.setTime(date);
    }
    return calendar;
  }

  @Override
  public Date getMinBirthDate() {

    Calendar calendar = Calendar.getInstance();
    // Month 0 is January; hours, minutes and seconds are kept from the current time.
    calendar.set(1900, 0, 1);
    return calendar.getTime();
  }

  @Override
  public boolean isBirthDateValid(String date) {

    // Checks only the upper bound: a date after getMaxBirthDate shows the under-eighteen snackbar
    // and returns false, and a parse failure is logged.
    boolean valid = true;
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    Date dateNascimento = null;
    try {
      dateNascimento = formatter.parse(date);
    } catch (ParseException e) {
      Log.e("CadastroContaActivity", "Erro na convers\u00e3o de data.", e);
    }
    if (getMaxBirthDate().before(dateNascimento)) {
      valid = false;
      Snackbar.make(findViewById(R.id.cadastro_conta_layout),
              R.string.data_nascimento_menor_dezoito,
              Snackbar.LENGTH_SHORT).show();
    }
    return valid;
  }
}
