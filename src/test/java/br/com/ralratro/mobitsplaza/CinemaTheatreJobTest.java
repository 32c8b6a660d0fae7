/*
 * Checks the cinema and theatre screens on Robolectric against the local server. It covers the
 * movie list, a movie's detail with its YouTube player and ticket link, a second site page from
 * the drawer, the show list and a show's detail. It also covers the empty-list message shown when
 * the server has no shows. Both external URLs are fetched over HTTP and must answer 200. The empty
 * case edits the server instance's JSON through reflection and restores the original array in a
 * finally block, so later tests still see the two shows.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CinemaTheatreJobTest extends JobScreens {
    @Test
    public void listsMoviesAndShowsAndOpensThem() throws Exception {
        // fromDrawer returns the intent started by a drawer item picked on a
        // ListarNoticiasActivity, and that intent is then opened directly.
        ListarFilmesActivity movies = open(ListarFilmesActivity.class, fromDrawer(ListarNoticiasActivity.class, R.id.menu_filmes));
        // The list keeps its items null until the server answers.
        await(() -> movies.items != null);
        ListView list = (ListView) movies.findViewById(android.R.id.list);
        // The first row is built straight from the adapter; it is a bare TextView holding the
        // title.
        View cell = list.getAdapter().getView(0, null, list);
        assertEquals("A Última Fronteira", ((TextView) cell).getText().toString());

        list.performItemClick(cell, 0, 0);
        FilmeActivity movie = open(FilmeActivity.class, shadowOf(movies).getNextStartedActivity());
        // Runs pending main-thread work so the detail views are filled before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("A Última Fronteira", text(movie, R.id.filme_nome));
        assertEquals(View.VISIBLE, movie.findViewById(R.id.filmes_video_youtube_frag).getVisibility());
        // The trailer area is visible and hosts a YouTubePlayerSupportFragment.
        assertTrue(movie.getFragmentManager().findFragmentById(R.id.filmes_video_youtube_frag) instanceof YouTubePlayerSupportFragment);
        movie.findViewById(R.id.filme_bt_ingresso).performClick();
        Intent site = shadowOf(movie).getNextStartedActivity();
        // The ticket button starts a screen whose url extra is the url_ingresso_ponto_com string.
        assertEquals(movie.getString(R.string.url_ingresso_ponto_com), site.getStringExtra("url"));
        // status reads only the response code, so 200 shows the URL answers.
        assertEquals(200, status(site.getStringExtra("url")));
        ExibirSiteActivity site2 = open(ExibirSiteActivity.class, fromDrawer(ListarNoticiasActivity.class, R.id.menu_site_2));
        // The second drawer site loads into its WebView a URL that must also answer 200.
        assertEquals(200, status(shadowOf((WebView) site2.findViewById(R.id.exibir_site_webview)).getLastLoadedUrl()));

        ListarEspetaculosActivity shows = open(ListarEspetaculosActivity.class, fromDrawer(ListarNoticiasActivity.class, R.id.menu_espetaculos));
        await(() -> shows.items != null);
        list = (ListView) shows.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // Clicking position 1 opens the second show; a null view is enough for performItemClick
        // here.
        list.performItemClick(null, 1, 1);
        EspetaculoActivity show = open(EspetaculoActivity.class, shadowOf(shows).getNextStartedActivity());
        assertEquals("Orquestra Jovem do Rio", text(show, R.id.espetaculo_lista_nome));

        // With no shows on the server the list shows the empty view.
        Field field = Server.class.getDeclaredField("d");
        field.setAccessible(true);
        // The object read from the server instance holds the espetaculos array; replacing it with
        // an empty array makes the next list load find no shows.
        JSONObject data = (JSONObject) field.get(TestServer.start());
        Object all = data.get("espetaculos");
        data.put("espetaculos", new JSONArray());
        try {
            ListarEspetaculosActivity none = open(ListarEspetaculosActivity.class, null);
            await(() -> none.items != null);
            // An empty response shows statusView with the lista_vazia text.
            assertEquals(View.VISIBLE, none.statusView.getVisibility());
            assertEquals(none.getString(R.string.lista_vazia), none.statusView.getText().toString());
        } finally {
            // Restores the original array even when an assertion fails, so later tests see the
            // shows again.
            data.put("espetaculos", all);
        }
    }

    /**
     * Opens a connection and returns only its HTTP status code; the body is never read.
     */
    static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}
