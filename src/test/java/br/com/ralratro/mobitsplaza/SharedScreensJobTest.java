package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.fromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import app.model2.Instruction;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import d.d.a.c.s.c.a_2;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import testing.TestServer;

/** Issue 27: the in-app site, terms, instructions, both scanners and the birth date picker. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensJobTest {

    @Before
    public void iniciarServidor() {
        TestServer.start();
    }

    static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** A camera frame the size of the screen with the code drawn small in its middle. */
    static Bitmap quadro(BarcodeFormat formato, String codigo, int largura, int altura) throws Exception {
        DisplayMetrics tela = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int w = tela.widthPixels, h = tela.heightPixels;
        BitMatrix m = new MultiFormatWriter().encode(codigo, formato, largura, altura);
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                frame.setPixel((w - m.getWidth()) / 2 + x, (h - m.getHeight()) / 2 + y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    @Test
    public void siteTermosInstrucoesLeitoresEData() throws Exception {
        // The drawer's site item opens the mall's site inside the app.
        Intent site = fromDrawer(ListarEventosActivity.class, R.id.menu_site);
        ExibirSiteActivity exibir = abrir(ExibirSiteActivity.class, site);
        String url = exibir.getString(R.string.site_url);
        assertEquals(url, shadowOf((WebView) exibir.findViewById(R.id.exibir_site_webview)).getLastLoadedUrl());
        assertEquals(exibir.getString(R.string.menu_site), exibir.getTitle().toString());
        try (InputStream pagina = new URL(url).openStream()) {
            assertTrue(new String(pagina.readAllBytes(), "UTF-8").contains("<h1>"));
        }

        // Terms: accepting answers RESULT_OK, going back does not; VERTERMO only shows them.
        Intent termos = new Intent().putExtra("URL", "file:///android_asset/estacionamento_termo_uso.html");
        TermoDeUsoActivity aceito = abrir(TermoDeUsoActivity.class, termos);
        aceito.findViewById(R.id.termo_conta_aceitar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(aceito).getResultCode());
        TermoDeUsoActivity recusado = abrir(TermoDeUsoActivity.class, termos);
        recusado.onBackPressed();
        assertTrue(recusado.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recusado).getResultCode());
        TermoDeUsoActivity visto = abrir(TermoDeUsoActivity.class, new Intent(termos).putExtra("VERTERMO", true));
        assertEquals(View.GONE, visto.findViewById(R.id.termo_conta_aceitar).getVisibility());

        // Instructions, made as the home screen makes them: "next" to the end finishes with RESULT_OK, "skip" cancels.
        ArrayList<Instruction> paginas = new ArrayList<>();
        TypedArray imagens = exibir.getResources().obtainTypedArray(R.array.conta_instrucoes_imagens);
        TypedArray titulos = exibir.getResources().obtainTypedArray(R.array.conta_instrucoes_titulos);
        TypedArray descricoes = exibir.getResources().obtainTypedArray(R.array.conta_instrucoes_descricoes);
        TypedArray cores = exibir.getResources().obtainTypedArray(R.array.conta_instrucoes_cor_fundo);
        for (int i = 0; i < cores.length(); i++) {
            Instruction pagina = new Instruction();
            pagina.position = i;
            pagina.imageResId = imagens.getResourceId(i, 0);
            pagina.titleResId = titulos.getResourceId(i, 0);
            pagina.descriptionResId = descricoes.getResourceId(i, 0);
            pagina.backgroundColorResId = cores.getResourceId(i, 0);
            pagina.enabled = true;
            paginas.add(pagina);
        }
        Intent instrucoes = new Intent().putExtra("instrucoes", paginas);
        InstrucoesActivity tutorial = abrir(InstrucoesActivity.class, instrucoes);
        Button proximo = tutorial.findViewById(R.id.instrucoes_proximo);
        assertEquals("Próximo", proximo.getText().toString());
        proximo.performClick();
        proximo.performClick();
        assertEquals(2, tutorial.viewPager.getCurrentItem());
        assertEquals("Começar", proximo.getText().toString());
        proximo.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        InstrucoesActivity pulado = abrir(InstrucoesActivity.class, instrucoes);
        pulado.findViewById(R.id.instrucoes_cancelar).performClick();
        assertTrue(pulado.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pulado).getResultCode());

        // The mall's scanner (rear camera) hands a ticket's barcode, read inside its frame, back to parking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo traseira = new Camera.CameraInfo();
        traseira.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, traseira);
        EstacionamentoActivity estacionamento = abrir(EstacionamentoActivity.class, null);
        estacionamento.findViewById(R.id.estacionamento_escanear).performClick();
        Intent leitura = shadowOf(estacionamento).getNextStartedActivity();
        BarcodeActivity leitor = abrir(BarcodeActivity.class, leitura);
        shadowOf(Looper.getMainLooper()).idle();
        leitor.cameraSource.frame(quadro(BarcodeFormat.CODE_128, "87654321", 200, 60));
        assertTrue(leitor.isFinishing());
        Intent lido = shadowOf(leitor).getResultIntent();
        assertEquals("87654321", ((a_2) lido.getParcelableExtra("Barcode")).e);
        shadowOf(estacionamento).receiveResult(leitura, shadowOf(leitor).getResultCode(), lido);
        assertEquals("87654321", ((EditText) estacionamento.findViewById(R.id.estacionamento_ticket)).getText().toString());
        BarcodeActivity desistiu = abrir(BarcodeActivity.class, leitura);
        desistiu.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(desistiu).getResultCode());
        assertNull(shadowOf(desistiu).getResultIntent());

        // The promotions module's scanner returns a QR code with code 0, and its help link "Cancel".
        Intent qr = new Intent().putExtra("BarcodeFormat", Barcode.QR_CODE).putExtra("ShowHelp", true);
        br.com.ralratro.easypromo.BarcodeActivity modulo = abrir(br.com.ralratro.easypromo.BarcodeActivity.class, qr);
        modulo.cameraSource.frame(quadro(BarcodeFormat.QR_CODE, "PLAZA-RASPOU", 120, 120));
        assertEquals(0, shadowOf(modulo).getResultCode());
        assertEquals("PLAZA-RASPOU", ((a_2) shadowOf(modulo).getResultIntent().getParcelableExtra("Barcode")).e);
        br.com.ralratro.easypromo.BarcodeActivity ajuda = abrir(br.com.ralratro.easypromo.BarcodeActivity.class, qr);
        ajuda.findViewById(R.id.ajudaTextView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ajuda).getResultCode());
        assertTrue(shadowOf(ajuda).getResultIntent().getBooleanExtra("Cancel", false));

        // The birth date picked on the sign-up form lands in its field.
        CadastroContaActivity cadastro = abrir(CadastroContaActivity.class, new Intent());
        EditText nascimento = cadastro.findViewById(R.id.cadastro_conta_nascimento);
        nascimento.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        data.updateDate(1990, 3, 15);
        data.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/04/1990", nascimento.getText().toString());
    }
}
