package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static br.com.ralratro.mobitsplaza.JobScreens.fromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CinemaTheatreJobTest {
    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void listsMoviesAndShowsAndOpensThem() throws Exception {
        ListarFilmesActivity movies = Robolectric.buildActivity(ListarFilmesActivity.class,
                fromDrawer(ListarNoticiasActivity.class, R.id.menu_filmes)).setup().get();
        await(() -> movies.items != null);
        ListView list = (ListView) movies.findViewById(android.R.id.list);
        View cell = list.getAdapter().getView(0, null, list);
        assertEquals("A Última Fronteira", ((TextView) cell).getText().toString());

        list.performItemClick(cell, 0, 0);
        FilmeActivity movie = Robolectric.buildActivity(FilmeActivity.class, shadowOf(movies).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("A Última Fronteira", ((TextView) movie.findViewById(R.id.filme_nome)).getText().toString());
        assertEquals(View.VISIBLE, movie.findViewById(R.id.filmes_video_youtube_frag).getVisibility());
        assertTrue(movie.getFragmentManager().findFragmentById(R.id.filmes_video_youtube_frag) instanceof YouTubePlayerSupportFragment);
        movie.findViewById(R.id.filme_bt_ingresso).performClick();
        Intent site = shadowOf(movie).getNextStartedActivity();
        assertEquals(movie.getString(R.string.url_ingresso_ponto_com), site.getStringExtra("url"));

        ListarEspetaculosActivity shows = Robolectric.buildActivity(ListarEspetaculosActivity.class,
                fromDrawer(ListarNoticiasActivity.class, R.id.menu_espetaculos)).setup().get();
        await(() -> shows.items != null);
        list = (ListView) shows.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        EspetaculoActivity show = Robolectric.buildActivity(EspetaculoActivity.class, shadowOf(shows).getNextStartedActivity()).setup().get();
        assertEquals("Orquestra Jovem do Rio", ((TextView) show.findViewById(R.id.espetaculo_lista_nome)).getText().toString());

        // With no shows on the server the list shows the empty view.
        Field field = Server.class.getDeclaredField("d");
        field.setAccessible(true);
        JSONObject data = (JSONObject) field.get(TestServer.start());
        Object all = data.get("espetaculos");
        data.put("espetaculos", new JSONArray());
        try {
            ListarEspetaculosActivity none = Robolectric.buildActivity(ListarEspetaculosActivity.class).setup().get();
            await(() -> none.items != null);
            assertEquals(View.VISIBLE, none.statusView.getVisibility());
            assertEquals(none.getString(R.string.lista_vazia), none.statusView.getText().toString());
        } finally {
            data.put("espetaculos", all);
        }
    }
}
