/*
 * Drives the access-code screen, where the user either types the code sent to an email or asks for
 * a new one. Both actions show a blocking progress dialog and start an ApiRequestTask kept in
 * pendingTask. The task reports back through onSuccess or onError, which tell the two request
 * types apart by class. A confirmed code either opens the registration form, whose OK result
 * onActivityResult passes upward, or saves the session and closes with RESULT_OK. The resend,
 * validation and email-edit actions log analytics events, and the resend and validation events
 * carry the category chosen in onCreate.
 */
package br.com.ralratro.easypromo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.util.LinkifyCompat;

import app.model.UserSession;
import app.promo.api.AccessCodeRequest;
import app.promo.api.AccessCodeUpdateRequest;
import app.promo.api.ApiRequestTask;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.util.AppUtils;

import br.com.ralratro.easypromo.componente.EditTextCustomFont;
import br.com.ralratro.easypromo.componente.TextViewCustomFont;
import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import java.util.Map;
import java.util.regex.Pattern;

public class AutenticacaoActivity extends AnalyticsActivity implements ApiRequestTask.Listener {

  /**
   * Token sent with both requests; a successful resend replaces it with the returned one, so a
   * later confirmation uses the newest token.
   */
  public String token;
  public String email;
  /**
   * Taken from the "cadastro" extra. It picks the analytics category and screen name, and whether
   * the change-email link or the contact footer is shown. It also decides whether a confirmed code
   * opens the registration form or saves the session directly.
   */
  public boolean isNewRegistration;
  /**
   * Analytics category fixed once in onCreate and attached to the resend and validation events and
   * their outcomes.
   */
  public String category;

  public ProgressDialog progressDialog;
  public EditTextCustomFont codeEditText;
  public TextViewCustomFont messageTextView;

  /**
   * Request started most recently; onDestroy cancels it with interruption allowed and drops the
   * reference.
   */
  public ApiRequestTask pendingTask;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceLayouts.autenticacao);

    Toolbar toolbar = findViewById(ResourceIds.toolbar);
    if (toolbar != null) {
      toolbar.setTitle(StringIds.ep_entrar);
      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    Intent intent = getIntent();
    token = intent.getStringExtra("token");
    email = intent.getStringExtra("email");
    isNewRegistration = intent.getBooleanExtra("cadastro", false);
    category = getString(isNewRegistration ? StringIds.ep_ga_categoria_confirmacao_email_ep : StringIds.ep_ga_categoria_liberacao_acesso_ep);

    codeEditText = findViewById(ResourceIds.codigoEditText);
    messageTextView = findViewById(ResourceIds.textoTextView);
    // The email from the intent is formatted into the prompt; onSuccess rewrites this text when a
    // resend returns an email.
    messageTextView.setText(getString(StringIds.ep_informe_codigo_de_acesso, email));

    TextView footerTextView = findViewById(ResourceIds.rodapeTextView);

    // New registrations show the link for using another email and hide the footer. Otherwise the
    // footer gets text only when a non-empty "contato" extra was passed.
    if (isNewRegistration) {
      findViewById(ResourceIds.outroEmailTextView).setVisibility(View.VISIBLE);
      footerTextView.setVisibility(View.GONE);
    } else {
      String customerService = intent.getStringExtra("contato");
      if (customerService != null && !customerService.isEmpty()) {
        CharSequence text = getString(StringIds.ep_info_contato, customerService);
        footerTextView.setText(text);

        // Linkify footerTextView

        LinkifyCompat.addLinks(footerTextView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

        // Second linking pass for phone numbers: an optional two-digit country code with optional
        // plus, an optional two-digit area code in optional parentheses, an optional single digit,
        // then four or five digits, an optional separator and four digits. For "(11) 3456-7890"
        // the groups take "(11) ", nothing, "3456", "-" and "7890", and the match becomes a tel:
        // link.
        String regex = "(\\+?\\d{2}[ ]?)?(\\(?\\d{2}\\)?[ ]?)?(\\d[ ]?)?(\\d{5}|\\d{4})[-. ]?(\\d{4})";
        Pattern pattern = Pattern.compile(regex);
        String scheme = "tel:";

        LinkifyCompat.addLinks(footerTextView, pattern, scheme);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the registration form started from onSuccess. When it finishes with
    // RESULT_OK, this screen passes RESULT_OK on and closes too; any other result leaves it open.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Logs the edit event under the email-confirmation category whatever the registration flag is.
   * It closes without setting a result, so the caller receives RESULT_CANCELED.
   */
  public void trocarEmail(View view) {
    ArgsBuilder b = ArgsBuilder.forContext(this);
    b.args.putString("categoria", b.context.getString(StringIds.ep_ga_categoria_confirmacao_email_ep));
    getFirebaseAnalytics().logEvent("editar_item", b.args);

    finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    AppUtils.logCurrentScreen(this, getString(isNewRegistration ? StringIds.ep_ga_tela_confirmacao : StringIds.ep_ga_tela_liberacao));
  }

  @Override
  public void onDestroy() {
    if (pendingTask != null) {
      pendingTask.cancel(true);
      pendingTask = null;
    }
    super.onDestroy();
  }

  public void reenviar(View view) {
    ArgsBuilder b = ArgsBuilder.forContext(this);
    b.args.putString("categoria", category);
    getFirebaseAnalytics().logEvent("enviar_item_iniciado", b.args);

    // Non-cancelable dialog stays up until onSuccess or onError dismisses it.
    progressDialog = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde), true);
    progressDialog.setCancelable(false);

    // Any code typed so far is cleared before a new one is requested.
    codeEditText.getText().clear();

    // The resend sends only the current token; its result map supplies the new token and email in
    // onSuccess.
    pendingTask = new AccessCodeUpdateRequest(this, this, token);
    pendingTask.start();
  }

  public void confirmar(View view) {
    String code = codeEditText.getText().toString();
    AppUtils.hideKeyboard(this);

    // An empty code only sets an inline error; no event, dialog or request follows.
    if (code.isEmpty()) {
      codeEditText.setError(getString(StringIds.ep_codigo_invalido));
      return;
    }

    ArgsBuilder b = ArgsBuilder.forContext(this);
    b.args.putString("categoria", category);
    getFirebaseAnalytics().logEvent("validar_codigo_iniciado", b.args);

    progressDialog = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde), true);
    progressDialog.setCancelable(false);

    SharedPreferences preferences = getSharedPreferences(getString(StringIds.shared_pref_prefix), MODE_PRIVATE);
    // The push token stored under "gcmToken" is sent along with the code; it is null when nothing
    // has been stored yet.
    String gcmToken = preferences.getString("gcmToken", null);

    pendingTask = new AccessCodeRequest(this, this, token, code, gcmToken);
    pendingTask.start();
  }

  // region api-task

  @Override
  public void onSuccess(ApiRequestTask caller) {
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    ArgsBuilder b = ArgsBuilder.forContext(this);
    b.args.putString("categoria", category);
    b.args.putString("sucesso", b.context.getString(StringIds.ep_ga_com_sucesso));

    if (caller instanceof AccessCodeUpdateRequest) {
      getFirebaseAnalytics().logEvent("enviar_item_concluido", b.args);

      @SuppressWarnings("unchecked")
      Map<String, Object> info = (Map<String, Object>) ((AccessCodeUpdateRequest) caller).result;
      token = (String) info.get("token");
      email = (String) info.get("email");

      messageTextView.setText(getString(StringIds.ep_informe_codigo_de_acesso, email));

      Toast.makeText(this, StringIds.ep_codigo_reenviado, Toast.LENGTH_LONG).show();
    } else if (caller instanceof AccessCodeRequest) {
      getFirebaseAnalytics().logEvent("validar_codigo_concluido", b.args);

      // New registrations forward the session's cpf, email, birth date, name and gender to
      // CadastroActivity under request code 1 and wait in onActivityResult. Existing users get the
      // session saved and the screen closes with RESULT_OK.
      UserSession session = (UserSession) ((AccessCodeRequest) caller).result;
      if (isNewRegistration) {
        Intent intent = new Intent(this, CadastroActivity.class);
        intent.putExtra("cpf", session.cpf);
        intent.putExtra("email", session.email);
        intent.putExtra("dataNascimento", session.birthDate);
        intent.putExtra("nome", session.nome);
        intent.putExtra("genero", session.gender);

        startActivityForResult(intent, 1);
      } else {
        session.save();

        setResult(RESULT_OK);
        finish();
      }
    }
  }

  @Override
  public void onError(ApiRequestTask caller) {
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    // Stays empty for any error other than an ErroConexaoException with code -401 or -400. In that
    // case the dialog shows the generic unexpected-error text and the analytics "erro" value is
    // the empty string.
    String errorMessage = "";
    boolean unauthorized = false;

    if (caller.error instanceof ErroConexaoException) {
      ErroConexaoException connectionError = (ErroConexaoException) caller.error;

      // Code -401 selects the expired-session message and makes the OK button close this screen
      // with result code 2. Code -400 shows the message carried by the exception.
      if (connectionError.getCodigo() == -401) {
        errorMessage = getString(StringIds.ep_erro_conexao_sessao_expirada);
        unauthorized = true;
      } else if (connectionError.getCodigo() == -400) {
        errorMessage = connectionError.getMensagem();
      }
    }

    ArgsBuilder b = ArgsBuilder.forContext(this);
    b.args.putString("categoria", category);
    b.args.putString("sucesso", b.context.getString(StringIds.ep_ga_sem_sucesso));
    b.args.putString("erro", errorMessage);

    if (caller instanceof AccessCodeRequest) {
      getFirebaseAnalytics().logEvent("validar_codigo_concluido", b.args);
    } else if (caller instanceof AccessCodeUpdateRequest) {
      getFirebaseAnalytics().logEvent("enviar_item_concluido", b.args);
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringIds.ep_erro);
    builder.setMessage(errorMessage.isEmpty() ? getString(StringIds.ep_erro_conexao_inesperado) : errorMessage);
    // Only the unauthorized case attaches a click action; otherwise OK just closes the dialog and
    // the screen stays open.
    builder.setPositiveButton(StringIds.ep_botao_ok, unauthorized ? (dialog, which) -> {
      setResult(2);
      finish();
    } : null);
    builder.create().show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  // endregion
}
