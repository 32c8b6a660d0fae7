/*
 * Shows the detail screen for one movie. It reads the movie from the launching intent, passes it
 * to a FilmeFragment and acts as that fragment's listener for trailer playback and ticket buying.
 * When the fragment asks for the trailer, a YouTube player fragment is added with this activity as
 * its init callback. On success the trailer is cued and each playback start is logged to
 * analytics. A recoverable init failure shows the library's error dialog with request code 1, and
 * a successful result for that code rebuilds the player. The share menu item forwards to the
 * detail fragment, and ticket buying logs an event before opening an in-app site screen.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import com.mall.app.core.MenuRes;
import app.model2.MovieItem;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class FilmeActivity extends BaseListActivity implements FilmeFragment.FilmeListener,
		YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener {

	/**
	 * Set in onCreate from the "filme" extra. onPlaying, abrirSite and onInitializationSuccess
	 * dereference it without a null check.
	 */
	public MovieItem filme;

	@Override
	@SuppressWarnings("deprecation")
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
		      // Request code 1 is the one onActivityResult matches to retry creating the player.
		      errorReason.getErrorDialog(this, 1).show();
		}
	}

	// Registra no analytics que o trailer foi visto.
	@Override
	public void onPlaying() {
		Bundle analyticsParams = new Bundle();
		// The player calls onPlaying when playback starts or resumes, so one viewing can log
		// several events.
		analyticsParams.putString("categoria", prepareAnalyticsValue(getString(AppStrings.ga_trailer)));
		analyticsParams.putString("item_nome", prepareAnalyticsValue(filme.title));
		getAnalytics().logEvent("ver_item", analyticsParams);
	}

	@Override
	public void comprarIngresso() {
		abrirSite(getString(AppStrings.url_ingresso_ponto_com));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Only an OK result for code 1 rebuilds the player. replace swaps out whatever fragment sits
      // in the video container, instead of stacking a second one.
      if (resultCode == RESULT_OK && requestCode == 1) {
        YouTubePlayerSupportFragment youTubeFrag = new YouTubePlayerSupportFragment();
        youTubeFrag.initialize(getResources().getString(AppStrings.youtube_api_key), FilmeActivity.this); 
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(IdRes.filmes_video_youtube_frag, youTubeFrag);
        ft.commit();
      }
    }

	@Override
	public void onBackPressed() {
		// Callers that started this screen for a result get RESULT_OK even when the user leaves
		// with back.
		setResult(RESULT_OK);
	    super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(LayoutRes.filme);
	    Intent i = getIntent();
	    if (i != null) {
	      filme = (MovieItem)getIntent().getParcelableExtra("filme");
	      
	      // The fragment comes from the registry and gets the movie under the "filme" key, which
	      // FilmeFragment.onCreate reads back with the same key.
	      FilmeFragment mFilmesFragment = (FilmeFragment) ActivityLauncher.registry.newFragment(FilmeFragment.class);
	      Bundle params = new Bundle();
	      params.putParcelable("filme", filme);
	      
	      mFilmesFragment.setArguments(params);
	      //adicionando o primeiro fragment
	      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	      ft.add(IdRes.filmes_detalhes_frag, mFilmesFragment);
	      ft.commit();
	    }
	}
	
	@Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_bt_compartilhar, menu);
        return true;
    }
	
	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation. CLEAR_TOP together with SINGLE_TOP reuses an existing list activity in
		// the task and drops the screens above it, instead of pushing a new copy. finish then
		// closes this screen.
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(getApplicationContext(), 
					ActivityLauncher.registry.newActivity(ListarFilmesActivity.class).getClass());
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    startActivity(intent);
			finish();
		    return true;
		} else if (item.getItemId() == IdRes.menu_bt_compartilhar) {
			// The detail fragment is found by its container id. It can be null when onCreate saw
			// no intent and added nothing.
			FilmeFragment eventosFragment = 
					(FilmeFragment) 
						getSupportFragmentManager().findFragmentById(IdRes.filmes_detalhes_frag);
		
			if (eventosFragment != null) {
				eventosFragment.compartilhar();
			}
			return true;
		}
		
		return super.onOptionsItemSelected(item);
 	}
	
	/**
	 * Logs "abrir_navegador" with category, URL, mini-browser flag and movie title, then opens the
	 * site screen with the "url" and "titulo" extras.
	 */
	public void abrirSite(String url) {
		Bundle analyticsParams = new Bundle();
		analyticsParams.putString("categoria", prepareAnalyticsValue(getString(AppStrings.ga_filme)));
		analyticsParams.putString("url", prepareAnalyticsValue(url));
		analyticsParams.putString("mini_browser", prepareAnalyticsValue(getString(AppStrings.ga_sucesso_sim)));
		analyticsParams.putString("item_nome", prepareAnalyticsValue(filme.title));
		getAnalytics().logEvent("abrir_navegador", analyticsParams);		

		Intent intent = new Intent(getApplicationContext(), 
				ActivityLauncher.registry.newActivity(ExibirSiteActivity.class).getClass());
		intent.putExtra("url", url);
		intent.putExtra("titulo", getString(AppStrings.comprar_ingresso_site));
		startActivity(intent);
	}
	@Override
	public void onBuffering(boolean isBuffering) {
	}

	@Override
	public void onPaused() {
	}
	
	@Override
	public void onStopped() {
	}
		

	@Override
	public void onSeekTo(int timeMillis) {
	}
	
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {

		player.setPlaybackEventListener(FilmeActivity.this);
		
		// A restored player keeps its own state, so the trailer is cued only on a fresh init.
		// cueVideo loads it from 0 ms without starting playback.
		if (!wasRestored) {
	      player.cueVideo(filme.trailerUrl, 0);
	    }
	}
	
	@Override
	public void reproduzirTrailer(MovieItem f) {
	    // The container is made visible before the player is added. The video cued later comes
	    // from the filme field, not from the argument.
	    findViewById(IdRes.filmes_video_youtube_frag).setVisibility(View.VISIBLE);
	    
	    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    
	    YouTubePlayerSupportFragment youTubeFragment = new YouTubePlayerSupportFragment();
		youTubeFragment.initialize(getResources().getString(AppStrings.youtube_api_key), this);
		
		ft.add(IdRes.filmes_video_youtube_frag, youTubeFragment);
		
		ft.commit();
	}

}
