/*
 * Exercises the coupon screens on Robolectric against the local server. It covers the list of
 * three coupons, the Moda category filter, a text search and the detail screen. It then redeems
 * while logged out and again once logged in, checks a refused second redemption, and lists the
 * user's emitted coupons. The detail intent is kept and reused to open a second copy of the same
 * coupon. The code shown after redemption is compared with the one listed under my coupons.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;

import app.model2.Coupon;
import app.model2.EmittedCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** List, filter and search coupons, redeem one, find it in "my coupons". */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest extends JobScreens {
    @Test
    public void listaFiltraResgataEAchaEmMeusCupons() throws Exception {
        Intent intent = fromDrawer(LoginFidelidadeActivity.class, R.id.menu_cupons);
        // From the loyalty login's drawer, the coupons item starts ListarCuponsActivity.
        assertEquals(ListarCuponsActivity.class.getName(), intent.getComponent().getClassName());
        ListarCuponsActivity lista = open(ListarCuponsActivity.class, intent);
        ListView cupons = lista.findViewById(android.R.id.list);
        // The adapter is set after the server answers, holding all three coupons.
        await(() -> cupons.getAdapter() != null && cupons.getAdapter().getCount() == 3);

        click(lista, "Moda");
        // Picking the Moda category narrows the list to one coupon.
        await(() -> cupons.getAdapter().getCount() == 1);
        assertEquals("Camiseta por R$ 39,90", ((Coupon) cupons.getAdapter().getItem(0)).title);

        // The screen's options menu is built into a PopupMenu's menu to reach the search view;
        // submitting livros leaves only coupon 1.
        PopupMenu popup = new PopupMenu(lista, cupons);
        lista.onCreateOptionsMenu(popup.getMenu());
        ((SearchView) popup.getMenu().findItem(R.id.menu_bt_busca).getActionView()).setQuery("livros", true);
        await(() -> cupons.getAdapter().getCount() == 1 && ((Coupon) cupons.getAdapter().getItem(0)).id == 1);

        // Clicking the one search result starts its detail screen.
        cupons.performItemClick(null, 0, 0);
        Intent detalhe = shadowOf(lista).getNextStartedActivity();
        VerCupomActivity cupom = open(VerCupomActivity.class, detalhe);
        await(() -> true);
        assertEquals("15% em livros infantis", text(cupom, R.id.titulo_cupom));

        // Logged out, redeeming opens the account screen; once logged in the coupon is emitted.
        cupom.findViewById(R.id.resgatar_cupom).performClick();
        // Redeeming while logged out starts the account hub.
        Intent conta = shadowOf(cupom).getNextStartedActivity();
        assertEquals(CadastrarContaActivity.class.getName(), conta.getComponent().getClassName());
        logIn("maria@example.com", "plaza123");
        // The hub's OK is delivered by hand after logIn; the coupon screen then emits the coupon
        // and shows a code starting with CP.
        shadowOf(cupom).receiveResult(conta, Activity.RESULT_OK, new Intent());
        await(() -> cupom.findViewById(R.id.id_cupom) != null && text(cupom, R.id.id_cupom).startsWith("CP"));
        String codigo = text(cupom, R.id.id_cupom);

        // A second redemption shows the server's error.
        VerCupomActivity outra = open(VerCupomActivity.class, detalhe);
        await(() -> true);
        outra.findViewById(R.id.resgatar_cupom).performClick();
        // The server refuses the repeat, and its message appears in an alert.
        assertEquals("Você já resgatou este cupom.", alert());

        cupom.findViewById(R.id.bt_ver_meus_cupons).performClick();
        Intent meus = shadowOf(cupom).getNextStartedActivity();
        assertEquals(ListarMeusCuponsActivity.class.getName(), meus.getComponent().getClassName());
        ListarMeusCuponsActivity meusCupons = open(ListarMeusCuponsActivity.class, meus);
        ListView emitidos = meusCupons.findViewById(android.R.id.list);
        // My coupons lists a Disponíveis section header followed by the one emitted coupon, whose
        // code matches the redeemed one.
        await(() -> emitidos.getAdapter() != null && emitidos.getAdapter().getCount() == 2);
        assertEquals("Disponíveis", emitidos.getAdapter().getItem(0));
        EmittedCoupon emitido = (EmittedCoupon) emitidos.getAdapter().getItem(1);
        assertEquals(codigo, emitido.code);
        assertEquals("15% em livros infantis", emitido.coupon.title);
    }
}
