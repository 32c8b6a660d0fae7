/*
 * Shows a parking ticket's garage code, entry date and fare, and pays it by card through a
 * TicketPaymentRequest. The card can be typed, scanned with card.io, or taken from a stored token
 * plus a security code entered in a dialog. The activity is the ConnectionListener for every
 * request it starts, and the two callbacks tell results apart by request type. A successful
 * payment opens the receipt screen and finishes the activity. Any payment failure other than codes
 * -401 and -422 refreshes the account and re-queries the ticket. The ticket, errorMessage and
 * progressDialog fields are shared across methods, so onCreate must bind every view before its
 * final refreshTicketView call.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui2.ActivityLauncher.ActivityRegistry;
import app.ui2.AppStrings;
import app.ui2.ArrayResources;
import app.ui2.BaseListActivity;
import app.ui2.ConfirmPayTicketListener;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.ui.dialogs.NoOpClickListener;
import app.api.request.AccountRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.MetricsRequest;
import app.common.shared.core.api.TicketConsultationRequest;
import app.api.request.TicketPaymentRequest;
import app.model2.Client;
import app.model2.ParkingTicket;
import app.model2.ParkingReceipt;
import app.nav.menu.CpfValidator;
import app.nav.menu.SecurityUtil;
import app.nav.menu.SessionHelper;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Locale;

/**
 * Also receives the chosen expiry from ValidadeCartaoDialogFragment and the typed security code
 * from CodigoSegurancaDialogFragment.
 */
public class PagarTicketLinkcActivity extends BaseListActivity implements ConnectionListener,
        ValidadeCartaoDialogFragment.ValidadeCartaoListener, CodigoSegurancaDialogFragment.CodigoSegurancaListener {
    /**
     * Holds newline-separated validation messages; pagar resets it to "" before each round, and
     * validateDocumento appends to it.
     */
    public String errorMessage;
    public TextView entradaTicket;
    /**
     * Read from this activity's manifest meta-data in onCreate; decides whether the terms link is
     * visible and whether checking the save-card box opens the terms.
     */
    public boolean termoDisponivel;
    public AccountRequest accountRequest;
    public Client client;
    /**
     * Starts as the "ticketLinkc" intent extra and is replaced by each successful consultation
     * result; loadSavedCard overwrites its cardToken and reference with this client's stored card.
     */
    public ParkingTicket ticket;
    public TicketPaymentRequest paymentRequest;
    public ParkingReceipt receipt;
    /**
     * Replaced each time a request starts; conexaoRetornouComErro calls isShowing on it with no
     * null check, so a dialog is expected to exist before any request can fail.
     */
    public ProgressDialog progressDialog;
    public TicketConsultationRequest consultaRequest;
    public LinearLayout layoutFormulario;
    public LinearLayout layoutErros;
    public LinearLayout layoutCartaoSalvo;
    public LinearLayout layoutSemCartao;
    public TextView textoErros;
    public TextView numeroTicket;
    public TextView tarifaTicket;
    public Button scannerButton;
    public TextView termoLink;
    public EditText validadeCartao;
    public EditText numeroCartao;
    public EditText codigoCartao;
    public EditText documentoCartao;
    public EditText numeroCartaoMascarado;
    public CheckBox guardarCartaoCheck;
    /**
     * Analytics label that starts as ga_sucesso_nao and becomes ga_sucesso_sim once
     * refreshTicketView shows a stored card.
     */
    public String cartaoGravado;
    public Spinner bandeiraSpinner;
    /**
     * Brand of the stored card, read from preferences by loadSavedCard and sent as the brand on
     * token payments.
     */
    public String bandeiraCartao;
    /**
     * Captured here so the session-expired dialog's anonymous listener can pass this activity to
     * redirectToLogin.
     */
    public Activity hostActivity = this;

    /**
     * Passes the current expiry text as the "validade" argument so the dialog can start from it;
     * the chosen value comes back through onValidadeSelected.
     */
    public final void showValidadeDialog() {
        final ValidadeCartaoDialogFragment validadeCartaoDialogFragment = new ValidadeCartaoDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("validade", this.validadeCartao.getText().toString());
        validadeCartaoDialogFragment.setArguments(arguments);
        validadeCartaoDialogFragment.show(this.getSupportFragmentManager(), "ValidadeCartaoDialogFragment");
    }

    /**
     * Logs a scan event, then launches card.io with expiry required and its confirmation and
     * manual-entry screens suppressed; the result comes back in onActivityResult under request
     * code 5465.
     */
    public void startCardScanner() {
        final Bundle bundle = new Bundle();
        bundle.putString("categoria", this.getItem(this.getString(AppStrings.ga_estacionamento)));
        bundle.putString("item_tipo", this.getItem(this.getString(AppStrings.ga_cartao)));
        this.getAnalytics().logEvent("escanear_item", bundle);
        final Intent intent = new Intent(this, CardIOActivity.class);
        intent.putExtra("io.card.payment.requireExpiry", true);
        intent.putExtra("io.card.payment.suppressConfirmation", true);
        intent.putExtra("io.card.payment.suppressManual", true);
        this.startActivityForResult(intent, 5465);
    }

    /**
     * Returns true only when the document field is non-empty and passes neither the CPF nor the
     * CNPJ check. In that case it appends the invalid-document message, e.g. errorMessage "A"
     * becomes "A\n" plus that message. An empty field counts as valid and adds nothing, so the
     * document is optional.
     */
    public final boolean validateDocumento() {
        // The null guard lets this run even when no earlier validation has set the field.
        if (this.errorMessage == null) {
            this.errorMessage = "";
        }

        boolean hasError = false;
        int length = this.documentoCartao.length();

        if (length == 0) {
            return hasError;
        }

        if (!CpfValidator.isValidCpf(this.documentoCartao.getText().toString())) {
            if (!CpfValidator.isValidCnpj(this.documentoCartao.getText().toString())) {
                if (!errorMessage.equalsIgnoreCase("")) {
                    this.errorMessage = this.errorMessage + "\n";
                }
                this.errorMessage = this.errorMessage + this.getString(AppStrings.cpf_cnpj_invalido);
                return true;
            }
        }
        return hasError;
    }

    /**
     * Started for a result with request code 107 so onActivityResult can record acceptance or
     * untick the save-card box.
     */
    public final void openTermoDeUso() {
        final Intent intent = new Intent(this.getApplicationContext(), ActivityRegistry.instance.resolve(TermoDeUsoActivity.class).getClass());
        intent.putExtra("URL", "file:///android_asset/estacionamento_termo_uso.html");
        this.startActivityForResult(intent, 107);
    }

    /**
     * Requires the views bound in onCreate and a non-null ticket. A fare of zero or less hides the
     * payment form and is shown as zero. For example, a fare of -3.5 displays formatCurrency(0.0)
     * with the form gone.
     */
    public final void refreshTicketView() {
        this.numeroTicket.setText(this.ticket.garage);
        this.entradaTicket.setText(this.ticket.entryDate);

        double fare = this.ticket.fare;
        if (fare <= 0) {
            this.layoutFormulario.setVisibility(View.GONE);
            fare = 0.0;
        } else {
            this.layoutFormulario.setVisibility(View.VISIBLE);
        }
        this.tarifaTicket.setText(AppUtils.formatCurrency(fare));
        // Tapping the expiry field opens the month/year dialog rather than relying on typing; the
        // listener is set again on every refresh.
        this.validadeCartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PagarTicketLinkcActivity.this.showValidadeDialog();
            }
        });

        if (termoDisponivel) {
            this.termoLink.setVisibility(View.VISIBLE);
        } else {
            this.termoLink.setVisibility(View.GONE);
        }

        // Runs before the check below so the saved-card layout reflects this client's stored token
        // and reference, not the values the server returned for the ticket.
        loadSavedCard();

        // Both token and reference must be non-empty. Then the saved-card layout replaces the card
        // form, the save checkbox is hidden since the card is already stored, and the masked
        // reference is shown.
        if (!this.ticket.cardToken.equalsIgnoreCase("") && !this.ticket.reference.equalsIgnoreCase("")) {
            this.layoutCartaoSalvo.setVisibility(View.VISIBLE);
            this.layoutSemCartao.setVisibility(View.GONE);
            this.guardarCartaoCheck.setVisibility(View.GONE);
            this.cartaoGravado = this.getString(AppStrings.ga_sucesso_sim);
            this.numeroCartaoMascarado.setText(this.ticket.reference);
        }
    }

    /**
     * Stored data is keyed by client id; the brand comes from a private preferences file named
     * "CARTAOLINKC" plus the id (id 42 gives "CARTAOLINKC42") and defaults to "".
     */
    public final void loadSavedCard() {
        this.ticket.cardToken = SecurityUtil.getSavedCardToken(this, String.valueOf(this.client.getId()));
        this.ticket.reference = SecurityUtil.getSavedCardReference(this, String.valueOf(this.client.getId()));

        final SharedPreferences sharedPreferences = this.getSharedPreferences("CARTAOLINKC" + String.valueOf(this.client.getId()), 0);
        this.bandeiraCartao = sharedPreferences.getString("BANDEIRACARTAO", "");
    }

    public void checkCameraPermission() {
        // A result of 0 is PERMISSION_GRANTED, so the scanner starts at once; otherwise the
        // permission is requested with request code 1, which onRequestPermissionsResult answers.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            this.startCardScanner();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
    }

    /**
     * Click handler taking a View; it only asks for confirmation. The positive button hands off to
     * ConfirmPayTicketListener, and the negative button uses the shared NoOpClickListener
     * instance.
     */
    public void apagarCartao(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppStrings.titulo_confirmar_apagar);
        builder.setMessage(AppStrings.mensagem_confirmar_apagar);
        builder.setPositiveButton(AppStrings.sim, new ConfirmPayTicketListener(this));
        builder.setNegativeButton(AppStrings.nao, NoOpClickListener.instance);
        builder.show();
    }

    @Override
    public void conexaoRetornouComErro(final ApiRequest apiRequest) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Checked before the request type, so code -401 from any request cancels the pending
        // consultation and payment and ends the session.
        if (apiRequest.error.getCode() == -401) {
            if (this.consultaRequest != null) {
                this.consultaRequest.cancel();
            }
            if (this.paymentRequest != null) {
                this.paymentRequest.cancel();
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(AppStrings.aviso);
            builder.setMessage(AppStrings.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    PagarTicketLinkcActivity.this.redirectToLogin(hostActivity);
                }
            });

            // Not cancelable, so the only way out is OK, which goes to the login screen.
            builder.setCancelable(false);
            builder.show();
            // Runs right after the dialog appears, before the user presses OK.
            AppUtils.clearShoppingAccount(this);
            return;
        }

        if (apiRequest instanceof TicketConsultationRequest) {
            String message = getString(AppStrings.erro_conexao_pagar_ticket);
            // An empty server message falls back to the generic connection-error text.
            if (!apiRequest.error.getMessage().equalsIgnoreCase("")) {
                message = apiRequest.error.getMessage();
            }
            final Bundle bundle = new Bundle();
            bundle.putString("categoria", this.getItem(this.getString(AppStrings.ga_estacionamento)));
            bundle.putString("sucesso", this.getItem(this.getString(AppStrings.ga_sucesso_nao)));
            bundle.putString("ticket", this.getItem(this.ticket.garage));
            this.getAnalytics().logEvent("consultar_item_concluido", bundle);
            final Snackbar snackbar = Snackbar.make(this.findViewById(IdRes.pagar_estacionamento_linkc_layout), message, Snackbar.LENGTH_SHORT);
            snackbar.show();
            return;
        }

        // Account-refresh failures are silent: no snackbar, metrics or retry.
        if (apiRequest instanceof AccountRequest) {
            return;
        }

        SessionHelper.handleError(this);
        // SessionHelper.handleError has already run above for every payment error,
        // including -422.
        if (apiRequest.error.getCode() == -422) {
            // For code -422 the server message is both the metrics error label and the snackbar
            // text, and the ticket is not re-queried.
            this.sendMetrics(apiRequest, true, apiRequest.error.getMessage());
            final Snackbar snackbar2 = Snackbar.make(this.findViewById(IdRes.pagar_estacionamento_linkc_layout), apiRequest.error.getMessage(), Snackbar.LENGTH_SHORT);
            snackbar2.show();
            return;
        }
        final Bundle bundle2 = new Bundle();
        bundle2.putString("categoria", this.getItem(this.getString(AppStrings.ga_estacionamento)));
        bundle2.putString("sucesso", this.getItem(this.getString(AppStrings.ga_sucesso_nao)));
        bundle2.putString("ticket", this.getItem(this.ticket.garage));
        this.getAnalytics().logEvent("pagar_estacionamento_concluido", bundle2);
        this.sendMetrics(apiRequest, true, "");
        // After any other payment failure the ticket is consulted again, so if it is now paid,
        // conexaoRetornouComSucesso shows the paid message.
        this.progressDialog = ProgressDialog.show(this, null, this.getString(AppStrings.consultando), true);
        this.progressDialog.setCancelable(false);
        // Both requests run at once with this activity as listener; a successful account reply
        // only saves the client, so the dialog stays up until the consultation answers.
        this.accountRequest = new AccountRequest(this, AppUtils.getShoppingCookie(this));
        this.accountRequest.execute();
        this.consultaRequest = new TicketConsultationRequest(this, this.ticket.garage, this.client.getToken());
        this.consultaRequest.execute();
    }

    @Override
    public void conexaoRetornouComSucesso(final ApiRequest apiRequest) {
        // Returns before the progress dialog is touched, leaving it for the consultation or
        // payment reply to dismiss.
        if (apiRequest instanceof AccountRequest) {
            ((Client) apiRequest.result).save(this);
            return;
        }

        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (apiRequest instanceof TicketConsultationRequest) {
            final ParkingTicket ticket = (ParkingTicket) apiRequest.result;
            // Copies the current garage code onto the fresh ticket so analytics, metrics and any
            // later payment keep using the same code.
            ticket.garage = this.ticket.garage;
            this.ticket = ticket;
            this.refreshTicketView();
            // A fare of zero or less after re-consulting means the ticket is paid; otherwise a
            // snackbar reports that the payment did not go through for the consulted ticket.
            if (this.ticket.fare <= 0.0) {
                final Snackbar snackbar = Snackbar.make(this.findViewById(IdRes.pagar_estacionamento_linkc_layout), AppStrings.ticket_pago_com_sucesso, Snackbar.LENGTH_SHORT);
                snackbar.show();
                final Bundle bundle = new Bundle();
                bundle.putString("categoria", this.getItem(this.getString(AppStrings.ga_estacionamento)));
                bundle.putString("sucesso", this.getItem(this.getString(AppStrings.ga_sucesso_sim)));
                bundle.putString("ticket", this.getItem(this.ticket.garage));
                this.getAnalytics().logEvent("consultar_item_concluido", bundle);
                return;
            }
            final Snackbar snackbar2 = Snackbar.make(this.findViewById(IdRes.pagar_estacionamento_linkc_layout), AppStrings.erro_conexao_pagar_ticket_consultado, Snackbar.LENGTH_SHORT);
            snackbar2.show();
        } else {
            // Any reply that is neither an account nor a consultation reply is handled as a
            // payment and its result is cast to ParkingReceipt.
            this.receipt = (ParkingReceipt) apiRequest.result;
            // Card details are stored only when the save box is checked and the server returned a
            // non-empty token. The token, typed number and selected brand are stored under the
            // client id.
            if (apiRequest instanceof TicketPaymentRequest && this.guardarCartaoCheck.isChecked() && !this.receipt.cardToken.equalsIgnoreCase("")) {
                this.receipt.cardToken = this.receipt.cardToken;
                SecurityUtil.saveCard(this, String.valueOf(this.client.getId()), this.receipt.cardToken, this.numeroCartao.getText().toString(), this.bandeiraSpinner.getSelectedItem().toString());
                final Bundle bundle2 = new Bundle();
                bundle2.putString("categoria", this.getItem(this.getString(AppStrings.ga_estacionamento)));
                bundle2.putString("item_tipo", this.getItem(this.getString(AppStrings.ga_cartao)));
                bundle2.putString("ticket", this.getItem(this.ticket.garage));
                this.getAnalytics().logEvent("salvar_item", bundle2);
            }
            final Bundle bundle3 = new Bundle();
            bundle3.putString("categoria", this.getItem(this.getString(AppStrings.ga_estacionamento)));
            bundle3.putString("sucesso", this.getItem(this.getString(AppStrings.ga_sucesso_sim)));
            bundle3.putString("ticket", this.getItem(this.ticket.garage));
            bundle3.putString("cartao_credito_gravado", this.getItem(this.cartaoGravado));
            this.getAnalytics().logEvent("pagar_estacionamento_concluido", bundle3);
            this.sendMetrics(apiRequest, false, null);
            // Opens the receipt with the parcelled receipt and a payment flag, then finishes so
            // Back does not return to the form.
            final Intent intent = new Intent(this.getApplicationContext(), ActivityRegistry.instance.resolve(ReciboLinkcActivity.class).getClass());
            intent.putExtra("recibo_linkc", this.receipt);
            intent.putExtra("pagamento_linkc", true);
            this.startActivity(intent);
            this.finish();
        }
    }

    /**
     * Runs on every change to the card number. A length outside 13 to 16 resets the spinner to
     * position 0, which pagar rejects. A recognised brand is selected by case-insensitive name and
     * sets the maximum length, 15 for AMEX and 16 otherwise. For example, an AMEX number reaching
     * 15 digits moves focus to the security code.
     */
    public final void detectBrand(final String s) {
        if (s.length() < 13 || s.length() > 16) {
            this.bandeiraSpinner.setSelection(0);
            return;
        }
        final String[] brands = SecurityUtil.getBrands(this.bandeiraSpinner);
        final String brand = SecurityUtil.identifyBrand(s);
        int maxLength = 16;
        if (!brand.equalsIgnoreCase("INDETERMINADA")) {
            if ("AMEX".equals(brand)) {
                maxLength = 15;
            }
            // If no spinner entry matches the identified brand, the selection is left as it was.
            for (int i = 0; i < brands.length; ++i) {
                if (brands[i].equalsIgnoreCase(brand)) {
                    this.bandeiraSpinner.setSelection(i);
                    break;
                }
            }
        }
        else {
            this.bandeiraSpinner.setSelection(0);
        }
        // Applied even when the brand is INDETERMINADA, which keeps the limit at 16.
        SecurityUtil.setMaxLength(this.numeroCartao, maxLength);
        if (s.length() == maxLength) {
            this.codigoCartao.requestFocus();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request codes 107 (terms) and 5465 (card scanner) are handled; any other code
        // returns after the superclass call.
        if (requestCode != 107) {
            if (requestCode != 5465) {
                return;
            }
            // Setting the number fires the number watcher, so detectBrand also runs for scanned
            // cards.
            if (intent != null && intent.hasExtra("io.card.payment.scanResult")) {
                final CreditCard creditCard = (CreditCard) intent.getParcelableExtra("io.card.payment.scanResult");
                this.numeroCartao.setText(creditCard.cardNumber);
                final int expiryMonth = creditCard.expiryMonth;
                // A month of zero or less leaves the expiry field untouched. Otherwise the month
                // is zero-padded to two digits and joined to the year with "/", so month 3 gives
                // "03/" and month 11 gives "11/".
                if (expiryMonth > 0) {
                    String s;
                    if (expiryMonth < 10) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("0");
                        sb.append(String.valueOf(creditCard.expiryMonth));
                        s = sb.toString();
                    }
                    else {
                        s = String.valueOf(expiryMonth);
                    }
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append(s);
                    sb2.append("/");
                    sb2.append(String.valueOf(creditCard.expiryYear));
                    this.validadeCartao.setText(sb2.toString());
                }
                // Focus moves on only if the scan actually filled in a number.
                if (this.numeroCartao.getText().length() > 0) {
                    this.codigoCartao.requestFocus();
                }
            }
            else if (resultCode != 0 && resultCode != CardIOActivity.RESULT_ENTRY_CANCELED) {
                final Snackbar snackbar = Snackbar.make(this.findViewById(IdRes.pagar_estacionamento_linkc_layout), AppStrings.erro_leitura_cartao_credito, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }
        else {
            // -1 is RESULT_OK; the acceptance flag read by hasAcceptedTermo is written with
            // commit, which saves synchronously.
            if (resultCode == -1) {
                final SharedPreferences sharedPreferences = this.getSharedPreferences("TERMODEUSOLINKC", Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("ACEITETERMOLINKCV1", true);
                edit.commit();
            }
            // Leaving the terms with RESULT_CANCELED unticks the save-card box; other result codes
            // change neither the flag nor the box.
            if (resultCode == 0) {
                this.guardarCartaoCheck.setChecked(false);
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // The view bindings and listeners below rely on this layout already being set.
        super.onCreate(bundle);
        this.setContentView(LayoutRes.pagar_ticket_estacionamento_linkc);
        // Default analytics label, replaced by refreshTicketView when a stored card is shown.
        this.cartaoGravado = this.getString(AppStrings.ga_sucesso_nao);

        this.client = new Client(this);

        try {
            // 129 = GET_ACTIVITIES | GET_META_DATA
            this.termoDisponivel = this.getPackageManager().getActivityInfo(this.getComponentName(), 129).metaData.getBoolean("TERMO_DISPONIVEL", false);
        } catch (final Exception e) {
            // Any failure reading the flag, such as the activity having no meta-data, is treated
            // as terms unavailable.
            this.termoDisponivel = false;
            e.printStackTrace();
        }

        final Intent intent = this.getIntent();
        // With no intent nothing is bound and refreshTicketView is skipped, so every view field
        // stays null.
        if (intent != null) {
            this.ticket = (ParkingTicket) intent.getExtras().getParcelable("ticketLinkc");
            this.layoutFormulario = (LinearLayout) this.findViewById(IdRes.pagamento_formulario);
            this.layoutErros = (LinearLayout) this.findViewById(IdRes.pagamento_layout_erros);
            this.layoutCartaoSalvo = (LinearLayout) this.findViewById(IdRes.pagamento_layout_cartao_salvo);
            this.layoutSemCartao = (LinearLayout) this.findViewById(IdRes.pagamento_layout_sem_cartao);
            this.textoErros = (TextView) this.findViewById(IdRes.pagamento_texto_erros);
            this.termoLink = (TextView) this.findViewById(IdRes.pagamento_link_termo);
            final EditText editText = (EditText) this.findViewById(IdRes.pagamento_nome_cartao);
            (this.numeroCartao = (EditText) this.findViewById(IdRes.pagamento_numero_cartao)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(final Editable editable) {
                }

                @Override
                public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                    // Brand detection runs on each keystroke, including text set by the scanner.
                    PagarTicketLinkcActivity.this.detectBrand(charSequence.toString());
                }
            });
            this.validadeCartao = (EditText) this.findViewById(IdRes.pagamento_validade_cartao);
            (this.codigoCartao = (EditText) this.findViewById(IdRes.pagamento_codigo_cartao)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(final Editable editable) {
                }

                @Override
                public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                    // Once the security code is complete for the selected brand, focus jumps to
                    // the document field.
                    if (SecurityUtil.isSecurityCodeComplete(PagarTicketLinkcActivity.this.codigoCartao, (String) PagarTicketLinkcActivity.this.bandeiraSpinner.getSelectedItem())) {
                        PagarTicketLinkcActivity.this.documentoCartao.requestFocus();
                    }
                }
            });
            this.documentoCartao = (EditText) this.findViewById(IdRes.pagamento_documento_cartao);
            this.numeroCartaoMascarado = (EditText) this.findViewById(IdRes.pagamento_numero_cartao_mascarado);
            (this.guardarCartaoCheck = (CheckBox) this.findViewById(IdRes.pagamento_guardar_cartao_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                    // Checking the box before the terms are accepted opens them only when terms
                    // are available; otherwise the box simply stays checked.
                    if (isChecked && !hasAcceptedTermo(PagarTicketLinkcActivity.this)) {
                        if (PagarTicketLinkcActivity.this.termoDisponivel) {
                            PagarTicketLinkcActivity.this.openTermoDeUso();
                        }
                    }
                }
            });
            final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.getResources().getStringArray(ArrayResources.bandeiras_linkc));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            (this.bandeiraSpinner = (Spinner) this.findViewById(IdRes.pagamento_bandeira_cartao)).setAdapter(adapter);
            this.bandeiraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    // Any brand selection, including one made by detectBrand, clears the typed
                    // security code.
                    PagarTicketLinkcActivity.this.codigoCartao.setText("");
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
            this.numeroTicket = (TextView) this.findViewById(IdRes.pagamento_numero_ticket);
            this.entradaTicket = (TextView) this.findViewById(IdRes.pagamento_entrada_ticket);
            this.tarifaTicket = (TextView) this.findViewById(IdRes.pagamento_tarifa_ticket);
            this.bandeiraCartao = "";
            // Looked up by name at runtime; getIdentifier returns 0 when the layout has no such
            // id, and then the scanner setup is skipped.
            final int identifier = this.getResources().getIdentifier("botao_scanner_cartao", "id", this.getPackageName());
            if (identifier > 0) {
                this.scannerButton = (Button) this.findViewById(identifier);
                if (this.scannerButton != null) {
                    if (CardIOActivity.canReadCardWithCamera()) {
                        this.scannerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                PagarTicketLinkcActivity.this.checkCameraPermission();
                            }
                        });
                    }
                    else {
                        // Without camera scanning the button is hidden and the number field is
                        // widened to MATCH_PARENT (-1) to take its place.
                        this.scannerButton.setVisibility(View.GONE);
                        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.numeroCartao.getLayoutParams();
                        layoutParams.width = -1;
                        this.numeroCartao.setLayoutParams(layoutParams);
                    }
                }
            }
            this.refreshTicketView();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled and dropped so none of them reports back to a destroyed
        // activity.
        if (this.paymentRequest != null) {
            this.paymentRequest.cancel();
            this.paymentRequest = null;
        }
        if (this.accountRequest != null) {
            this.accountRequest.cancel();
            this.accountRequest = null;
        }
        if (this.consultaRequest != null) {
            this.consultaRequest.cancel();
            this.consultaRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 1 from checkCameraPermission is handled here; other codes go to the
        // superclass.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty results array, as when the request is interrupted, is treated like a denial.
        if (grantResults.length != 0 && grantResults[0] == 0) {
            this.startCardScanner();
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppStrings.sem_permissao_camera);
        builder.setPositiveButton(AppStrings.ok, null);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen name each time the activity comes to the front.
        AppUtils.logCurrentScreenLab(this, this.getString(AppStrings.ga_pagar_estacionamento));
    }

    /**
     * Click handler with two paths. With a stored card only the document is validated, and a
     * dialog then asks for the security code, continuing in onCodigoSegurancaConfirmed. Otherwise
     * every field is checked and all messages are collected before showing. For example, an empty
     * number and expiry give "numero_cartao_vazio\nvalidade_vazio" as text.
     */
    public void pagar(final View view) {
        // Reloads the stored card so a card removed or saved since the last refresh decides which
        // path runs.
        this.loadSavedCard();

        final Bundle bundle = new Bundle();
        bundle.putString("categoria", this.getItem(this.getString(AppStrings.ga_estacionamento)));
        bundle.putString("cartao_credito_gravado", this.getItem(this.cartaoGravado));
        bundle.putString("ticket", this.getItem(this.ticket.garage));
        this.getAnalytics().logEvent("pagar_estacionamento_iniciado", bundle);

        if (!this.ticket.cardToken.equalsIgnoreCase("") && !this.ticket.reference.equalsIgnoreCase("")) {
            this.errorMessage = "";
            if (this.validateDocumento()) {
                this.layoutErros.setVisibility(View.VISIBLE);
                this.textoErros.setText(this.errorMessage);
                final Snackbar snackbar = Snackbar.make(this.findViewById(IdRes.pagar_estacionamento_linkc_layout), AppStrings.campos_cartao_vazios, Snackbar.LENGTH_SHORT);
                snackbar.show();
            } else {
                (new CodigoSegurancaDialogFragment()).show(this.getSupportFragmentManager(), "CodigoSegurancaDialogFragment");
            }

            return;
        }

        this.errorMessage = "";
        boolean hasError = false;
        if (this.numeroCartao.length() == 0) {
            this.errorMessage = this.getString(AppStrings.numero_cartao_vazio);
            hasError = true;
        }

        if (this.validadeCartao.length() == 0) {
            if (!this.errorMessage.equalsIgnoreCase("")) {
                this.errorMessage = this.errorMessage + "\n";
            }

            this.errorMessage += this.getString(AppStrings.validade_vazio);
            hasError = true;
        }

        // Position 0 is the entry detectBrand falls back to, so leaving the brand there counts as
        // no brand chosen.
        if (this.bandeiraSpinner.getSelectedItemPosition() == 0) {
            if (!this.errorMessage.equalsIgnoreCase("")) {
                this.errorMessage = this.errorMessage + "\n";
            }

            this.errorMessage = this.errorMessage + this.getString(AppStrings.bandeira_vazia);
            hasError = true;
        }

        if (this.codigoCartao.length() == 0) {
            if (!this.errorMessage.equalsIgnoreCase("")) {
                this.errorMessage = this.errorMessage + "\n";
            }

            this.errorMessage = this.errorMessage + this.getString(AppStrings.cod_seguranca_vazio);
            hasError = true;
        }

        if (this.validateDocumento()) {
            hasError = true;
        }

        if (hasError) {
            this.layoutErros.setVisibility(View.VISIBLE);
            this.textoErros.setText(this.errorMessage);
            final Snackbar snackbar = Snackbar.make(this.findViewById(IdRes.pagar_estacionamento_linkc_layout), AppStrings.campos_cartao_vazios, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            // The progress dialog is not cancelable, so the user waits until a callback dismisses
            // it.
            this.progressDialog = ProgressDialog.show(this, null, this.getString(AppStrings.enviando), true);
            this.progressDialog.setCancelable(false);
            this.layoutErros.setVisibility(View.GONE);
            final String documentoTexto = this.documentoCartao.getText().toString();
            String documento = documentoTexto;
            if (this.documentoCartao.length() == 0) {
                documento = "";
            }

            final String validade = this.validadeCartao.getText().toString();
            this.paymentRequest = new TicketPaymentRequest(this);
            this.paymentRequest.holderName = this.client.getNome();
            this.paymentRequest.saveCard = this.guardarCartaoCheck.isChecked();
            this.paymentRequest.setBarcode(this.ticket.garage);
            // An empty token together with the typed card number and expiry sends this as a
            // new-card payment.
            this.paymentRequest.setCardToken("");
            // Formats with a US locale so the amount always uses a dot and two decimals; a fare of
            // 12.5 gives "12.50" even on a device set to Brazilian Portuguese, which would print
            // "12,50".
            this.paymentRequest.setAmount(String.valueOf(String.format(new Locale("en", "us"), "%.02f", this.ticket.fare)));
            this.paymentRequest.cardNumber = this.numeroCartao.getText().toString();
            this.paymentRequest.expiry = validade;
            this.paymentRequest.setSecurityCode(this.codigoCartao.getText().toString());
            this.paymentRequest.setCpfCnpj(documento);
            this.paymentRequest.setBrand(this.bandeiraSpinner.getSelectedItem().toString());
            this.paymentRequest.setUdid(this.client.getToken());
            this.paymentRequest.execute();
        }
    }

    /**
     * Opens the same terms page read-only with the VERTERMO flag and expects no result, so viewing
     * here never records acceptance.
     */
    public void verTermo(final View view) {
        final Intent intent = new Intent(this.getApplicationContext(), ActivityRegistry.instance.resolve(TermoDeUsoActivity.class).getClass());
        intent.putExtra("VERTERMO", true);
        intent.putExtra("URL", "file:///android_asset/estacionamento_termo_uso.html");
        this.startActivity(intent);
    }

    @Override
    public void onValidadeSelected(final ValidadeCartaoDialogFragment fragment) {
        this.validadeCartao.setText(fragment.getValidadeString());
    }

    @Override
    public void onCodigoSegurancaConfirmed(final CodigoSegurancaDialogFragment dialog) {
        final String codigoSeguranca = dialog.getCodigoSeguranca();
        this.progressDialog = ProgressDialog.show(this, null, this.getString(AppStrings.enviando), true);
        this.progressDialog.setCancelable(false);
        this.layoutErros.setVisibility(View.GONE);
        final String documentoTexto = this.documentoCartao.getText().toString();
        String documento = documentoTexto;
        if (this.documentoCartao.length() == 0) {
            documento = "";
        }

        // Pays with the saved card token instead of the card number
        this.paymentRequest = new TicketPaymentRequest(this);
        this.paymentRequest.setBarcode(this.ticket.garage);
        this.paymentRequest.setAmount(String.valueOf(String.format(new Locale("en", "us"), "%.02f", this.ticket.fare)));
        this.paymentRequest.setCardToken(this.ticket.cardToken);
        this.paymentRequest.setSecurityCode(codigoSeguranca);
        this.paymentRequest.setCpfCnpj(documento);
        this.paymentRequest.setBrand(this.bandeiraCartao);
        this.paymentRequest.setUdid(this.client.getToken());
        this.paymentRequest.execute();
    }

    /**
     * Reads the flag that onActivityResult writes on RESULT_OK from the terms screen; it is false
     * until then.
     */
    public static boolean hasAcceptedTermo(PagarTicketLinkcActivity activity) {
        return activity.getSharedPreferences("TERMODEUSOLINKC", Context.MODE_PRIVATE).getBoolean("ACEITETERMOLINKCV1", false);
    }

    /**
     * A null request is ignored. The error flag and label are set only when hasError is true, so
     * the success call with a null label sends neither.
     */
    public final void sendMetrics(ApiRequest apiRequest, boolean hasError, String errorLabel) {
        if (apiRequest == null) {
            return;
        }
        final MetricsRequest metricsRequest = new MetricsRequest(apiRequest, "pagamento_ticket", this.client.getToken(), this.ticket.garage);
        if (hasError) {
            metricsRequest.hasError = hasError;
            metricsRequest.errorLabel = errorLabel;
        }
        metricsRequest.execute();
    }
}
