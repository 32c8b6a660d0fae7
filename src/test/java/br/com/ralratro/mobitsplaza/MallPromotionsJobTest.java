package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static br.com.ralratro.mobitsplaza.JobScreens.fromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MallPromotionsJobTest {
    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void listsPromotionsAndOpensPlainAndModuleOnes() throws Exception {
        // A signed-in mall user.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("conta_shopping", 0).edit().putString("cookie_conta_shopping", "sessao=mall").commit();
        app.getSharedPreferences("cliente", 0).edit().putString("cliente_objeto", "{\"cpf\":\"52998224725\"}").commit();

        ListarPromocoesActivity list = Robolectric.buildActivity(ListarPromocoesActivity.class,
                fromDrawer(ListarNoticiasActivity.class, R.id.menu_promocoes)).setup().get();
        await(() -> list.items != null);
        ListView promos = (ListView) list.findViewById(android.R.id.list);
        assertEquals(3, promos.getCount());

        promos.performItemClick(null, 0, 0);
        PromocaoActivity plain = Robolectric.buildActivity(PromocaoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Liquida Moda Carioca", ((TextView) plain.findViewById(R.id.promocao_titulo)).getText().toString());
        assertEquals("Moda Carioca", ((TextView) plain.findViewById(R.id.promocao_subtitulo)).getText().toString());
        plain.findViewById(R.id.promocao_bt_loja).performClick();
        Intent store = shadowOf(plain).getNextStartedActivity();
        assertEquals(LojaActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra("veioDaPromo", false));

        promos.performItemClick(null, 1, 1);
        Intent normal = shadowOf(list).getNextStartedActivity();
        assertEquals(br.com.ralratro.easypromo.PromocaoActivity.class.getName(), normal.getComponent().getClassName());
        Activity module = Robolectric.buildActivity(br.com.ralratro.easypromo.PromocaoActivity.class, normal).setup().get();
        assertEquals("sessao=mall", UserSession.getInstance(module).token);
        assertEquals("52998224725", UserSession.getInstance(module).cpf);

        promos.performItemClick(null, 2, 2);
        Intent instant = shadowOf(list).getNextStartedActivity();
        assertEquals(br.com.ralratro.easypromo.PromocaoInstantaneoActivity.class.getName(), instant.getComponent().getClassName());
        assertEquals("sessao=mall", instant.getStringExtra("tokenUsuario"));
        Robolectric.buildActivity(br.com.ralratro.easypromo.PromocaoInstantaneoActivity.class, instant).setup();
    }
}
