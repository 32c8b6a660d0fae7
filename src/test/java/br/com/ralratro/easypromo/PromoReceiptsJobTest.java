/*
 * A single Robolectric scenario drives the promotion screens end to end against a test server.
 * Each step opens the next activity by hand from the intent the previous one issued, and back
 * delivers results to the screen below. Screens are reused across sections, so their order
 * matters: promos stays open to launch the instant promotion, instant stays open to reach the
 * vouchers, and toReceipt starts three separate draws. Midway the test swaps the session token to
 * force a log-in, and it edits the server's JSON data through reflection to run out of prizes. Two
 * static helpers fill in the receipt form and answer the seller dialog.
 */
package br.com.ralratro.easypromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import app.model.UserSession;

import br.com.ralratro.mobitsplaza.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;
import testing.TestServer;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;

/** Receipts by photo and by NF-e QR, printing coupons, an instant draw unlocked by the store's QR, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class PromoReceiptsJobTest extends PromoTestBase {

    @Test
    public void receiptsPrintingInstantDrawAndVouchers() throws Exception {
        // The permission is granted before any screen opens, because the photo flow below expects
        // a camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("&ddd=21&telefone=999998888&cep=22640102");
        join(2);
        join(3);
        PromocoesActivity promos = open(PromocoesActivity.class, new Intent());
        // The adapter must exist before tap can find the promotion's row by its title.
        await(() -> promos.adapter != null);
        tap(promos.recyclerView, "Compre e Ganhe Plaza");
        PromocaoActivity promo = open(PromocaoActivity.class, next(promos));

        // a receipt by photo: the send type, the tutorial, the camera, the seller's name
        click(promo, R.string.ep_nova_nota);
        Intent toType = next(promo);
        TipoEnvioNotasActivity type = open(TipoEnvioNotasActivity.class, toType);
        click(type, R.string.ep_titulo_botao_camera_foto_nota);
        Intent toNotes = next(type);
        NotasActivity notes = open(NotasActivity.class, toNotes);
        // Opening the notes screen immediately issues the tutorial intent; it is stepped through
        // twice and then finished.
        Intent toTutorial = next(notes);
        InstrucoesActivity tutorial = open(InstrucoesActivity.class, toTutorial);
        click(tutorial, R.string.ep_proxima_instrucao);
        click(tutorial, R.string.ep_proxima_instrucao);
        click(tutorial, R.string.ep_finalizar_instrucoes);
        // After the tutorial returns its result, notes issues the camera intent that is checked
        // next.
        back(tutorial, notes, toTutorial);
        Intent toCamera = next(notes);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        // The picture is written to the app's pictures folder as image.jpg before the result
        // arrives, so notes has a file to read when the camera reports success.
        try (FileOutputStream photo = new FileOutputStream(new File(notes.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "image.jpg"))) {
            qr("nota").compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // -1 is Activity.RESULT_OK; the data intent is null because the image is already in the
        // file.
        shadowOf(notes).receiveResult(toCamera, -1, null);
        seller(notes);
        await(() -> notes.notas != null && notes.notas.size() == 1);

        // a receipt by the NF-e's QR code
        shadowOf(notes).clickMenuItem(R.id.action_adicionar);
        Intent toType2 = next(notes);
        TipoEnvioNotasActivity type2 = open(TipoEnvioNotasActivity.class, toType2);
        click(type2, R.string.ep_titulo_botao_leitor_qrcode);
        back(type2, notes, toType2);
        // an expired session: after the log-in the scanned code is sent again
        String token = UserSession.getInstance(notes).token;
        UserSession.getInstance(notes).token = "expirado";
        scan(notes, qr("http://nfce.fazenda.rj.gov.br/consulta?p=33241218"));
        // The seller is answered twice in this section, once before the log-in and again when the
        // code is sent a second time.
        seller(notes);
        Intent toLogin = next(notes);
        // An OK result with the saved token under tokenUsuario restores the session for the retry.
        shadowOf(notes).receiveResult(toLogin, -1, new Intent().putExtra("tokenUsuario", token));
        seller(notes);
        await(() -> notes.notas.size() == 2);
        assertNotNull(find(notes.recyclerView, notes.getString(R.string.ep_nota_aprovada), false));
        assertNotNull(find(notes.recyclerView, notes.getString(R.string.ep_aguardando_aprovacao), false));

        // the approved receipt gives a coupon to print at the totem
        notes.finish();
        back(notes, type, toNotes);
        back(type, promo, toType);
        // Polls until the promotion's window shows the print label, before clicking it.
        await(() -> find(promo.getWindow().getDecorView(), promo.getString(R.string.ep_imprimir), true) != null);
        click(promo, R.string.ep_imprimir);
        InstrucaoImpressaoActivity howTo = open(InstrucaoImpressaoActivity.class, next(promo));
        click(howTo, R.string.ep_continuar);
        CodigoImpressaoActivity code = open(CodigoImpressaoActivity.class, next(howTo));
        type(code, R.id.codigoImpressora, "A1B2C3");
        click(code, R.string.ep_imprimir);
        // The success screen is only checked through its intent and is never opened.
        assertEquals(SucessoImpressaoActivity.class.getName(), next(code).getComponent().getClassName());

        // the instant promotion: unlock with the store's QR, type a receipt, draw, vouchers
        tap(promos.recyclerView, "Raspou, Ganhou!");
        PromocaoInstantaneoActivity instant = open(PromocaoInstantaneoActivity.class, next(promos));
        click(instant, R.string.ep_nova_nota);
        InstrucaoDesbloqueioQRCodeActivity unlock = open(InstrucaoDesbloqueioQRCodeActivity.class, next(instant));
        click(unlock, R.string.ep_fazer_check_in);
        // A code from another store raises the invalid-code alert, and check-in is then tapped
        // again with the right code.
        scan(unlock, qr("OUTRA-LOJA"));
        assertEquals(unlock.getString(R.string.ep_mensagem_bloqueio_qrcode_invalido), alert());
        click(unlock, R.string.ep_fazer_check_in);
        scan(unlock, qr("PLAZA-RASPOU"));
        Intent toReceipt = next(unlock);
        SorteioActivity draw = draw(toReceipt, "123456");
        GanhadorActivity prize = open(GanhadorActivity.class, next(draw));
        String won = text(prize, R.id.tituloTextView);
        // The prize title is kept to find the same voucher in the list below.
        assertEquals("Parabéns, você ganhou!", won);

        click(instant, R.string.ep_ver_vouchers);
        VouchersActivity vouchers = open(VouchersActivity.class, next(instant));
        await(() -> vouchers.adapter != null);
        assertNotNull(find(vouchers.listView, won, false));

        // with the prizes gone the next draw is lost, and says so
        Field data = Server.class.getDeclaredField("d");
        data.setAccessible(true);
        JSONArray all = ((JSONObject) data.get(TestServer.start())).getJSONArray("promos");
        // Every promotion gets premios 0 before the next draw.
        for (int i = 0; i < all.length(); i++) all.getJSONObject(i).put("premios", 0);
        // Each draw uses a different receipt number: 123456, 123457, then 123458.
        SorteioActivity lost = draw(toReceipt, "123457");
        await(() -> lost.findViewById(R.id.perdedorLayout).isShown());
        assertEquals(lost.getString(R.string.ep_nao_foi_dessa_vez), text(lost, R.id.tituloPerdedorTextView));
        assertEquals(lost.getString(R.string.ep_nao_desanime), text(lost, R.id.perdedorTextView));

        // an expired session on the draw, and the log-in given up: the draw closes with the failure message
        UserSession.getInstance(lost).token = "expirado";
        SorteioActivity expired = draw(toReceipt, "123458");
        Intent toLogin2 = next(expired);
        // A result code of 0 is Activity.RESULT_CANCELED, which gives up the log-in.
        shadowOf(expired).receiveResult(toLogin2, 0, null);
        assertTrue(expired.isFinishing());
        // The draw returns the error-message string id in the mensagem extra.
        assertEquals(R.string.ep_erro_conexao_envio_nota, shadowOf(expired).getResultIntent().getIntExtra("mensagem", 0));
    }

    /** Types a receipt on the instant promotion's form and sends it to the draw. */
    static SorteioActivity draw(Intent toReceipt, String number) {
        // Tax id, amount and purchase date are fixed; only the receipt number changes between
        // calls.
        CadastroNotaActivity receipt = open(CadastroNotaActivity.class, toReceipt);
        type(receipt, R.id.cnpjEditText, "11.222.333/0001-81");
        type(receipt, R.id.valorEditText, "150,00");
        type(receipt, R.id.dataCompraEditText, "01022024");
        type(receipt, R.id.numeroNotaEditText, number);
        click(receipt, R.string.ep_enviar);
        // The confirmation dialog is accepted before the draw screen's intent is taken.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return open(SorteioActivity.class, next(receipt));
    }

    /** Answers the seller's-name question that this promotion asks before each receipt is sent. */
    static void seller(NotasActivity notes) {
        // Polls until the latest dialog is showing and contains the seller field, so that a
        // different showing dialog does not match.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nome_vendedor) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.nome_vendedor)).setText("Carla");
        // The positive button submits the typed name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
