package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static br.com.ralratro.mobitsplaza.JobScreens.fromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.model2.Store;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import testing.TestServer;

/** Issue 26: the mall, its services, the floor map, the QR reader, about and directions. */
@RunWith(RobolectricTestRunner.class)
public class MallInfoJobTest {
    @Before
    public void startServer() {
        TestServer.start();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMallServicesFloorMapQrReaderAboutAndDirections() throws Exception {
        ShoppingActivity shopping = Robolectric.buildActivity(ShoppingActivity.class, fromDrawer(SobreActivity.class, R.id.menu_shopping)).setup().get();
        await(() -> shopping.shopping != null);
        assertEquals("Ralratro Plaza Shopping", text(shopping, R.id.shopping_nome));
        assertTrue(text(shopping, R.id.shopping_horarios).contains("das 10h às 22h"));
        shopping.findViewById(R.id.shopping_telefone).performClick();
        assertEquals("tel:30034000", shadowOf(shopping).getNextStartedActivity().getDataString());

        ListarServicosDoShoppingActivity servicos = Robolectric.buildActivity(ListarServicosDoShoppingActivity.class,
                fromDrawer(SobreActivity.class, R.id.menu_servicos_shopping)).setup().get();
        ListView lista = (ListView) servicos.findViewById(android.R.id.list);
        await(() -> lista.getAdapter() != null);
        View achados = lista.getAdapter().getView(1, null, lista);
        assertEquals("Achados e perdidos", text(achados, R.id.titulo_servico_shopping));
        View telefone = lista.getAdapter().getView(2, null, lista);
        assertEquals("(21) 3003-4000", text(telefone, R.id.botao_contato_servico));
        telefone.findViewById(R.id.botao_contato_servico).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(servicos).getNextStartedActivity().getAction());

        // The store screen opens the map of its floor, with the store marked.
        Store moda = new Store();
        moda.id = 2;
        LojaActivity loja = Robolectric.buildActivity(LojaActivity.class, new Intent(servicos, LojaActivity.class).putExtra("loja", moda)).setup().get();
        await(() -> loja.fragment != null);
        loja.findViewById(R.id.bt_ir_planta_loja).performClick();
        PlantaActivity planta = Robolectric.buildActivity(PlantaActivity.class, shadowOf(loja).getNextStartedActivity()).setup().get();
        await(() -> planta.piso != null);
        assertEquals("Moda Carioca · 1º Piso", text(planta, R.id.planta_legenda));
        assertEquals("1º Piso", ((Spinner) planta.findViewById(R.id.planta_pisos)).getSelectedItem());
        ListView lojasDoPiso = (ListView) planta.findViewById(R.id.planta_lojas);
        assertEquals("Moda Carioca", lojasDoPiso.getAdapter().getItem(0));
        lojasDoPiso.performItemClick(null, 0, 0);
        assertTrue(shadowOf(planta).getNextStartedActivity().getBooleanExtra("veioDaPlanta", false));

        // The QR reader decodes a camera frame; a document link opens in the viewer, a phone number is called.
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, fromDrawer(SobreActivity.class, R.id.menu_qrcode)).setup().get();
        scan(qr, "http://127.0.0.1:8089/docs/regulamento.pdf");
        assertEquals("http://127.0.0.1:8089/docs/regulamento.pdf", text(qr, R.id.qrcode_texto));
        qr.findViewById(R.id.qrcode_bt_abrir).performClick();
        Intent site = shadowOf(qr).getNextStartedActivity();
        assertEquals(ExibirSiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8089/docs/regulamento.pdf", site.getStringExtra("url"));
        qr.findViewById(R.id.qrcode_bt_ler).performClick();
        scan(qr, "tel:30034000");
        assertEquals(View.GONE, qr.findViewById(R.id.qrcode_bt_abrir).getVisibility());
        qr.findViewById(R.id.qrcode_bt_ligar).performClick();
        assertEquals("tel:30034000", shadowOf(qr).getNextStartedActivity().getDataString());

        SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class, fromDrawer(SobreActivity.class, R.id.menu_sobre)).setup().get();
        assertEquals("Versão 1.0", text(sobre, R.id.sobre_versao));

        Intent rota = fromDrawer(SobreActivity.class, R.id.menu_como_chegar);
        assertEquals(Intent.ACTION_VIEW, rota.getAction());
        assertEquals("geo:0,0?q=-22.9, -43.2(Ancar Plaza Shopping)", rota.getDataString());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the reader the QR screen started on a camera frame showing the code, and hands its answer back. */
    static void scan(QRCodeActivity qr, String content) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent request = shadowOf(qr).getNextStartedActivityForResult().intent;
        BarcodeActivity reader = Robolectric.buildActivity(BarcodeActivity.class, request).setup().get();

        DisplayMetrics screen = reader.getResources().getDisplayMetrics();
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 160, 160);
        int[] pixels = new int[screen.widthPixels * screen.heightPixels];
        Arrays.fill(pixels, Color.WHITE);
        int left = (screen.widthPixels - 160) / 2, top = (screen.heightPixels - 160) / 2;
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                if (code.get(x, y)) {
                    pixels[(top + y) * screen.widthPixels + left + x] = Color.BLACK;
                }
            }
        }
        reader.cameraSource.frame(Bitmap.createBitmap(pixels, screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888));
        assertTrue(reader.isFinishing());
        shadowOf(qr).receiveResult(request, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }
}
