/*
 * Lists the news, opens an item and shares it, checking the link that goes out with the text. Each
 * news screen starts a link shortener request on the test server, and fimLoadingEncurtador marks
 * its end, so sharing is checked only after it. Three cases run: a shortened link, an item without
 * a link, and the server stopped, where the full link must be shared instead.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class NewsJobTest extends JobScreens {
    /** Opens the news item, waits for its link to be shortened and shares it; returns the shared text. */
    static String readAndShare(Intent intent) throws Exception {
        NoticiaActivity news = open(NoticiaActivity.class, intent);
        NoticiaFragment fragment = (NoticiaFragment) news.getFragmentManager().findFragmentById(R.id.noticias_detalhes_frag);
        // Sharing before the shortener ends would send whatever link the fragment holds at that
        // moment.
        await(() -> fragment.fimLoadingEncurtador);
        assertEquals("Novo estacionamento coberto", text(news, R.id.noticia_topo_titulo));
        // The body is loaded with loadDataWithBaseURL, so its HTML is read from the shadow's last
        // call.
        assertTrue(shadowOf((WebView) news.findViewById(R.id.noticia_webview)).getLastLoadDataWithBaseURL().data.contains("500 vagas cobertas"));
        shadowOf(news).clickMenuItem(R.id.menu_bt_compartilhar);
        // The share menu opens a list dialog; item 1 leads to the send intent, found wrapped under
        // EXTRA_INTENT.
        pickDialogItem(1);
        Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void listsReadsAndSharesNewsWithAShortLink() throws Exception {
        ListarNoticiasActivity list = open(ListarNoticiasActivity.class, fromDrawer(ListarEventosActivity.class, R.id.menu_noticias));
        await(() -> list.items != null);
        ListView items = (ListView) list.findViewById(android.R.id.list);
        // Item 0 has a link and item 1 has none.
        assertEquals(2, items.getCount());
        items.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();

        // The short link comes after a line break in the shared text.
        assertTrue(readAndShare(intent).contains("\nhttp://127.0.0.1:8089/bitly/"));
        // A news item without a link keeps it empty: the shortener refuses it.
        items.performItemClick(null, 1, 1);
        NoticiaActivity semLink = open(NoticiaActivity.class, shadowOf(list).getNextStartedActivity());
        NoticiaFragment fragment = (NoticiaFragment) semLink.getFragmentManager().findFragmentById(R.id.noticias_detalhes_frag);
        await(() -> fragment.fimLoadingEncurtador);
        assertEquals("", fragment.shortUrl);
        // With the shortener out of reach the full link goes out.
        TestServer.stop();
        try {
            assertTrue(readAndShare(intent).endsWith("\nhttp://127.0.0.1:8089/docs/noticia_estacionamento.html"));
        } finally {
            TestServer.start();
        }
    }
}
