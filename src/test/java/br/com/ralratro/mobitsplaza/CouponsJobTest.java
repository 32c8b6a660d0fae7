package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static br.com.ralratro.mobitsplaza.JobScreens.fromDrawer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import app.model2.Coupon;
import app.model2.EmittedCoupon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.TestServer;

/** Issue 18: list, filter and search coupons, redeem one, find it in "my coupons". */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {
    @Before
    public void iniciarServidor() {
        TestServer.start();
    }

    /** The visible view under root showing exactly this text. */
    static View comTexto(View root, String texto) {
        if (root instanceof TextView && texto.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = comTexto(((ViewGroup) root).getChildAt(i), texto);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static void entrar(String email, String senha) throws InterruptedException {
        CadastrarContaActivity login = Robolectric.buildActivity(CadastrarContaActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.cadastrar_conta_email)).setText(email);
        ((EditText) login.findViewById(R.id.cadastrar_conta_senha)).setText(senha);
        login.findViewById(R.id.cadastrar_conta_entrar).performClick();
        await(login::isFinishing);
    }

    @Test
    public void listaFiltraResgataEAchaEmMeusCupons() throws Exception {
        Intent intent = fromDrawer(LoginFidelidadeActivity.class, R.id.menu_cupons);
        assertEquals(ListarCuponsActivity.class.getName(), intent.getComponent().getClassName());
        ListarCuponsActivity lista = Robolectric.buildActivity(ListarCuponsActivity.class, intent).setup().get();
        ListView cupons = lista.findViewById(android.R.id.list);
        await(() -> cupons.getAdapter() != null && cupons.getAdapter().getCount() == 3);

        comTexto(lista.findViewById(R.id.categorias_recycle_view), "Moda").performClick();
        await(() -> cupons.getAdapter().getCount() == 1);
        assertEquals("Camiseta por R$ 39,90", ((Coupon) cupons.getAdapter().getItem(0)).title);

        PopupMenu popup = new PopupMenu(lista, cupons);
        lista.onCreateOptionsMenu(popup.getMenu());
        ((SearchView) popup.getMenu().findItem(R.id.menu_bt_busca).getActionView()).setQuery("livros", true);
        await(() -> cupons.getAdapter().getCount() == 1 && ((Coupon) cupons.getAdapter().getItem(0)).id == 1);

        cupons.performItemClick(null, 0, 0);
        Intent detalhe = shadowOf(lista).getNextStartedActivity();
        VerCupomActivity cupom = Robolectric.buildActivity(VerCupomActivity.class, detalhe).setup().get();
        await(() -> true);
        assertEquals("15% em livros infantis", ((TextView) cupom.findViewById(R.id.titulo_cupom)).getText().toString());

        // Logged out, redeeming opens the account screen; once logged in the coupon is emitted.
        cupom.findViewById(R.id.resgatar_cupom).performClick();
        Intent conta = shadowOf(cupom).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), conta.getComponent().getClassName());
        entrar("maria@example.com", "plaza123");
        shadowOf(cupom).receiveResult(conta, Activity.RESULT_OK, new Intent());
        await(() -> cupom.findViewById(R.id.id_cupom) != null
                && ((TextView) cupom.findViewById(R.id.id_cupom)).getText().toString().startsWith("CP"));
        String codigo = ((TextView) cupom.findViewById(R.id.id_cupom)).getText().toString();

        // A second redemption shows the server's error.
        VerCupomActivity outra = Robolectric.buildActivity(VerCupomActivity.class, detalhe).setup().get();
        await(() -> true);
        outra.findViewById(R.id.resgatar_cupom).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Você já resgatou este cupom.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        cupom.findViewById(R.id.bt_ver_meus_cupons).performClick();
        Intent meus = shadowOf(cupom).getNextStartedActivity();
        assertEquals(ListarMeusCuponsActivity.class.getName(), meus.getComponent().getClassName());
        ListarMeusCuponsActivity meusCupons = Robolectric.buildActivity(ListarMeusCuponsActivity.class, meus).setup().get();
        ListView emitidos = meusCupons.findViewById(android.R.id.list);
        await(() -> emitidos.getAdapter() != null && emitidos.getAdapter().getCount() == 2);
        assertEquals("Disponíveis", emitidos.getAdapter().getItem(0));
        EmittedCoupon emitido = (EmittedCoupon) emitidos.getAdapter().getItem(1);
        assertEquals(codigo, emitido.code);
        assertEquals("15% em livros infantis", emitido.coupon.title);
    }
}
