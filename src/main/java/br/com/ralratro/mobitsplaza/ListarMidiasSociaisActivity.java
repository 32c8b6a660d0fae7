/*
 * Shows a fixed list of five social network names and maps each tapped position to the matching
 * intentLauncher call.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui2.BaseListActivity;

/**
 * The mall's social networks; a tap opens the network's app or page.
 */
public class ListarMidiasSociaisActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_itens);
        setTitle(R.string.mainmenu_social);
        ListView list = (ListView) findViewById(android.R.id.list);
        // The order here must match the position checks in onItemClick: 0 Facebook, 1 Instagram, 2
        // Twitter, 3 YouTube, 4 Pinterest.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{getString(R.string.social_facebook),
                getString(R.string.social_instagram), getString(R.string.social_twitter), getString(R.string.social_youtube), getString(R.string.social_pinterest)}));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            intentLauncher.openFacebook();
        } else if (position == 1) {
            intentLauncher.openInstagram();
        } else if (position == 2) {
            intentLauncher.openTwitter();
        } else if (position == 3) {
            intentLauncher.openYouTube();
        } else {
            // Any position from 4 up lands here; with five rows, only position 4 does.
            intentLauncher.openPinterest();
        }
    }
}
