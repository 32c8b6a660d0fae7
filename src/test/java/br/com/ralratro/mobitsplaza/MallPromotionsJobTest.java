/*
 * Lists the mall's promotions and opens each kind, checking how the signed-in user is passed to
 * it. The session cookie and client record are written to shared preferences first, as a mall
 * login would leave them. Row 0 is a plain promotion shown by the app, row 1 opens the promotions
 * module's screen, which fills UserSession from those preferences, and row 2 opens the module's
 * instant promotion, which gets the cookie as an extra.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import app.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MallPromotionsJobTest extends JobScreens {
    @Test
    public void listsPromotionsAndOpensPlainAndModuleOnes() throws Exception {
        // A signed-in mall user.
        Context app = RuntimeEnvironment.getApplication();
        // The cookie saved here is what both module screens below must receive.
        app.getSharedPreferences("conta_shopping", 0).edit().putString("cookie_conta_shopping", "sessao=mall").commit();
        // The client record is stored as JSON; only the cpf is needed for the module session.
        app.getSharedPreferences("cliente", 0).edit().putString("cliente_objeto", "{\"cpf\":\"52998224725\"}").commit();

        ListarPromocoesActivity list = open(ListarPromocoesActivity.class, fromDrawer(ListarNoticiasActivity.class, R.id.menu_promocoes));
        await(() -> list.items != null);
        ListView promos = (ListView) list.findViewById(android.R.id.list);
        // The three rows are expected in a fixed order: plain, module and instant.
        assertEquals(3, promos.getCount());

        promos.performItemClick(null, 0, 0);
        PromocaoActivity plain = open(PromocaoActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Liquida Moda Carioca", text(plain, R.id.promocao_titulo));
        assertEquals("Moda Carioca", text(plain, R.id.promocao_subtitulo));
        plain.findViewById(R.id.promocao_bt_loja).performClick();
        Intent store = shadowOf(plain).getNextStartedActivity();
        assertEquals(LojaActivity.class.getName(), store.getComponent().getClassName());
        // The store opened from a promotion carries veioDaPromo set.
        assertTrue(store.getBooleanExtra("veioDaPromo", false));

        promos.performItemClick(null, 1, 1);
        Intent normal = shadowOf(list).getNextStartedActivity();
        assertEquals(br.com.ralratro.easypromo.PromocaoActivity.class.getName(), normal.getComponent().getClassName());
        Activity module = open(br.com.ralratro.easypromo.PromocaoActivity.class, normal);
        // Opening the module screen must copy the stored cookie into the UserSession token.
        assertEquals("sessao=mall", UserSession.getInstance(module).token);
        assertEquals("52998224725", UserSession.getInstance(module).cpf);

        promos.performItemClick(null, 2, 2);
        Intent instant = shadowOf(list).getNextStartedActivity();
        assertEquals(br.com.ralratro.easypromo.PromocaoInstantaneoActivity.class.getName(), instant.getComponent().getClassName());
        assertEquals("sessao=mall", instant.getStringExtra("tokenUsuario"));
        open(br.com.ralratro.easypromo.PromocaoInstantaneoActivity.class, instant);
    }
}
