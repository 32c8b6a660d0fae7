/*
 * Starts the reader on first creation and again from the read button. mostrar then sorts the
 * decoded text by prefix or pattern, and each kind reveals only its own buttons, wired to
 * listeners that receive this activity or the barcode. The e-mail and phone values are kept in
 * fields for those listeners. A text that fits no kind goes to CouponByKeyRequest: success opens
 * VerCupomActivity, failure shows a snackbar. formatLabel, openUrl, dialPhone and sendEmail are
 * public helpers over getItem and intentLauncher.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.CouponByKeyRequest;
import app.model2.Coupon;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.ui2.BrowserClickListener;
import app.ui2.QrBrowserClickListener;
import app.ui2.QrEmailClickListener;
import app.ui2.QrPhoneClickListener;
import app.ui2.QrSmsClickListener;
import app.ui2.SmsClickListener;
import app.util.AppUtils;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.Snackbar;

/**
 * The QR reader: BarcodeActivity reads a code (rc 1) and the screen shows it with what can be done
 * with it: open a link (in the app, documents through the Docs viewer, or in the browser), call,
 * send an SMS or an e-mail. Any other text is looked up as a coupon key and opens the coupon.
 */
public class QRCodeActivity extends BaseListActivity implements ConnectionListener {
    /**
     * The address of the last e-mail code, without mailto: and without any query.
     */
    public String email;
    /**
     * The number of the last phone code: the part after tel:, or the whole text for a bare number.
     */
    public String phone;
    /**
     * The pending coupon lookup; null when none has started or the last one has answered.
     */
    public ApiRequest task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);
        setTitle(R.string.mainmenu_qrcode);
        findViewById(R.id.qrcode_bt_ler).setOnClickListener(v -> ler());
        // After recreation no new read starts, so a configuration change does not reopen the
        // reader.
        if (savedInstanceState == null) {
            ler();
        }
    }

    public void ler() {
        Intent intent = new Intent(this, BarcodeActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("BarcodeFormat", Barcode.QR_CODE);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reader answers RESULT_CANCELED also with a code, so only the extra counts.
        if (requestCode == 1 && data != null && data.getParcelableExtra("Barcode") != null) {
            mostrar((Barcode) data.getParcelableExtra("Barcode"));
        }
    }

    public void mostrar(Barcode qr) {
        String texto = qr.displayValue;
        // A lower-cased copy used only for the prefix tests; texto keeps its case for display and
        // for extracting values.
        String tipo = texto.toLowerCase();
        ((TextView) findViewById(R.id.qrcode_texto)).setText(texto);
        // Every action button is hidden first, so the buttons of an earlier code do not linger.
        for (int id : new int[]{R.id.qrcode_bt_abrir, R.id.qrcode_bt_navegador, R.id.qrcode_bt_ligar, R.id.qrcode_bt_sms, R.id.qrcode_bt_email}) {
            findViewById(id).setVisibility(View.GONE);
        }
        // Only the first matching branch applies. A bare phone number is tested last, after all
        // the prefixed forms and the e-mail pattern.
        if (tipo.startsWith("http://") || tipo.startsWith("https://") || tipo.startsWith("www")) {
            oferecer(R.id.qrcode_bt_abrir, new BrowserClickListener(this, qr));
            oferecer(R.id.qrcode_bt_navegador, new QrBrowserClickListener(this, qr));
        } else if (tipo.startsWith("sms:") || tipo.startsWith("smsto:")) {
            oferecer(R.id.qrcode_bt_sms, new QrSmsClickListener(this, qr));
        } else if (tipo.startsWith("tel:")) {
            // substring(4) drops the prefix whatever its case; for example, "TEL:123" gives "123".
            phone = texto.substring(4);
            oferecer(R.id.qrcode_bt_ligar, new QrPhoneClickListener(this));
        } else if (tipo.startsWith("mailto:") || Patterns.EMAIL_ADDRESS.matcher(texto).matches()) {
            email = texto.replaceFirst("(?i)^mailto:", "").split("\\?")[0];
            oferecer(R.id.qrcode_bt_email, new QrEmailClickListener(this));
        } else if (Patterns.PHONE.matcher(texto).matches()) {
            phone = texto;
            oferecer(R.id.qrcode_bt_ligar, new QrPhoneClickListener(this));
            // A bare number offers both calling and SMS. The SMS listener is given the barcode,
            // not the phone field.
            oferecer(R.id.qrcode_bt_sms, new SmsClickListener(this, qr));
        } else {
            // The text is sent as a coupon key together with the mall session cookie.
            task = new CouponByKeyRequest(this, AppUtils.getShoppingCookie(this), texto);
            task.execute();
        }
    }

    public void oferecer(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        findViewById(id).setVisibility(View.VISIBLE);
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        // Cleared so that onDestroy does not cancel a request that has already answered.
        task = null;
        Intent intent = new Intent(this, ActivityLauncher.registry.resolve(VerCupomActivity.class).getClass());
        intent.putExtra("cupom", (Coupon) request.result);
        startActivity(intent);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        task = null;
        Snackbar.make(findViewById(R.id.qrcode_layout), R.string.qrcode_sem_acao, Snackbar.LENGTH_LONG).show();
    }

    /** Links to documents are opened through the Google Docs viewer. */
    public static boolean isDocumentUrl(String url) {
        // Matches a URL ending in one of these extensions, optionally followed by a query or
        // fragment. For example, "a/b.xlsx#p2" matches, while "a/b.pdfx" and the upper-case
        // "a/b.PDF" do not.
        return url.matches(".*\\.(pdf|docx?|xlsx?|pptx?)([?#].*)?");
    }

    public String formatLabel(String value) {
        return getItem(value);
    }

    public void openUrl(String url) {
        intentLauncher.openSite(url);
    }

    public void dialPhone(String number) {
        intentLauncher.dialPhone(number);
    }

    public void sendEmail(String address) {
        intentLauncher.sendEmail(address, "", "");
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }
}
