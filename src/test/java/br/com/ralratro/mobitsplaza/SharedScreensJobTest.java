/*
 * Walks the shared screens in sequence within one test: the in-app site, the terms screen, the
 * first-access tutorial, both barcode scanners and the birth-date picker. Each screen is opened
 * through the inherited open helper. The test then checks what it shows, or what result code and
 * result intent it leaves for the caller. Some intents come from other screens, such as the
 * drawer's site item or whatever the home starts first, so those screens are reached as a user
 * would reach them.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The in-app site, terms, instructions, both scanners and the birth date picker. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensJobTest extends JobScreens {

    @Test
    public void siteTermosInstrucoesLeitoresEData() throws Exception {
        // The drawer's site item opens the mall's site inside the app.
        Intent site = fromDrawer(ListarEventosActivity.class, R.id.menu_site);
        // The site screen loads the site_url resource into its WebView and takes the menu label as
        // its title.
        ExibirSiteActivity exibir = open(ExibirSiteActivity.class, site);
        String url = exibir.getString(R.string.site_url);
        assertEquals(url, shadowOf((WebView) exibir.findViewById(R.id.exibir_site_webview)).getLastLoadedUrl());
        assertEquals(exibir.getString(R.string.menu_site), exibir.getTitle().toString());

        // Terms: accepting answers RESULT_OK, going back does not; VERTERMO only shows them.
        Intent termos = new Intent().putExtra("URL", "file:///android_asset/estacionamento_termo_uso.html");
        TermoDeUsoActivity aceito = open(TermoDeUsoActivity.class, termos);
        // Accepting is the only path checked to produce RESULT_OK; back leaves RESULT_CANCELED, so
        // a caller can tell consent from leaving.
        aceito.findViewById(R.id.termo_conta_aceitar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(aceito).getResultCode());
        TermoDeUsoActivity recusado = open(TermoDeUsoActivity.class, termos);
        recusado.onBackPressed();
        assertTrue(recusado.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recusado).getResultCode());
        // The same URL with VERTERMO set hides the accept button, so the screen can only display
        // the terms.
        TermoDeUsoActivity visto = open(TermoDeUsoActivity.class, new Intent(termos).putExtra("VERTERMO", true));
        assertEquals(View.GONE, visto.findViewById(R.id.termo_conta_aceitar).getVisibility());

        // The home's first-access tutorial: "next" to the end finishes with RESULT_OK, "skip" cancels.
        Intent instrucoes = next(open(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class, null));
        // The intent the home starts on first open is reused for both tutorial classes below.
        InstrucoesContaActivity tutorial = open(InstrucoesContaActivity.class, instrucoes);
        Button proximo = tutorial.findViewById(R.id.instrucoes_proximo);
        assertEquals("Próximo", proximo.getText().toString());
        // Two clicks from page 0 reach page 2, the last page, where the button switches to the
        // sign-up label; the third click finishes with RESULT_OK.
        proximo.performClick();
        proximo.performClick();
        assertEquals(2, tutorial.viewPager.getCurrentItem());
        assertEquals(tutorial.getString(R.string.criar_conta), proximo.getText().toString());
        proximo.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        InstrucoesActivity pulado = open(InstrucoesActivity.class, instrucoes);
        pulado.findViewById(R.id.instrucoes_cancelar).performClick();
        assertTrue(pulado.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pulado).getResultCode());

        // The mall's scanner hands a ticket's barcode, read inside its frame, back to parking; going back returns nothing.
        EstacionamentoActivity estacionamento = open(EstacionamentoActivity.class, null);
        estacionamento.findViewById(R.id.estacionamento_escanear).performClick();
        // The scan helper reads a 200x60 CODE_128 frame, and the parking screen shows the decoded
        // digits in its ticket field; the intent it returns is reopened below as a
        // BarcodeActivity.
        Intent leitura = scan(estacionamento, frame(BarcodeFormat.CODE_128, "87654321", 200, 60));
        assertEquals("87654321", text(estacionamento, R.id.estacionamento_ticket));
        BarcodeActivity desistiu = open(BarcodeActivity.class, leitura);
        desistiu.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(desistiu).getResultCode());
        // A cancelled scan sets no result intent at all, so a caller must not read extras when the
        // code is RESULT_CANCELED.
        assertNull(shadowOf(desistiu).getResultIntent());

        // The promotions module's scanner: its help link returns "Cancel".
        Intent qr = new Intent().putExtra("BarcodeFormat", Barcode.QR_CODE).putExtra("ShowHelp", true);
        // The promotions module's scanner is a separate class. With ShowHelp set, its help link
        // answers RESULT_OK with Cancel=true rather than RESULT_CANCELED, so callers must check
        // that extra.
        br.com.ralratro.easypromo.BarcodeActivity ajuda = open(br.com.ralratro.easypromo.BarcodeActivity.class, qr);
        ajuda.findViewById(R.id.ajudaTextView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ajuda).getResultCode());
        assertTrue(shadowOf(ajuda).getResultIntent().getBooleanExtra("Cancel", false));

        // The birth date picked on the sign-up form lands in its field.
        CadastroContaActivity cadastro = open(CadastroContaActivity.class, new Intent());
        EditText nascimento = cadastro.findViewById(R.id.cadastro_conta_nascimento);
        nascimento.performClick();
        // Idling the main looper lets the click's dialog appear before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 3 is April: 1990, 3, 15 shows as 15/04/1990 in
        // the field's day/month/year format.
        data.updateDate(1990, 3, 15);
        data.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/04/1990", nascimento.getText().toString());
    }
}
