/*
 * Hosts a NoticiaFragment for the News item received in the "noticia" intent extra, and adds a
 * share action to the toolbar. The home button goes back to the news list. The NoticiaListener
 * callbacks are empty, because this screen keeps no list whose position needs restoring.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.lib.shared.core.MenuRes;
import app.model2.News;

public class NoticiaActivity extends BaseListActivity implements NoticiaFragment.NoticiaListener {
	public News noticia;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.noticia);

		Intent intent = getIntent();
		if (intent != null) {
			// Kept in a field because the share handler reads its title for the analytics event.
			noticia = intent.getParcelableExtra("noticia");

			// The fragment is built on every creation, but the check below commits it only on the
			// first one.
			NoticiaFragment noticiaFragment = (NoticiaFragment) ActivityLauncher.instance.createFragment(NoticiaFragment.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("noticia", noticia);
			noticiaFragment.setArguments(bundle);

			// The fragment is added only on first creation; after recreation the restored one is
			// kept in the container.
			if (savedInstanceState == null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(IdRes.noticias_detalhes_frag, noticiaFragment);
				fragmentTransaction.commit();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuRes.menu_bt_compartilhar, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// An activity instance is created only to get its class for the Intent. CLEAR_TOP with
			// SINGLE_TOP reuses a list screen already on the back stack and removes the screens
			// above it, and finish() then closes this one.
			Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.createActivity(ListarNoticiasActivity.class).getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return true; 
		} else if(item.getItemId() == IdRes.menu_bt_compartilhar) {
			Bundle options = new Bundle();
	    	// A "compartilhar" analytics event is logged with category, item name and medium
	    	// before the share dialog opens.
	    	options.putString("categoria", getItem(getString(AppStrings.ga_noticia)));
	    	options.putString("item_nome", getItem(noticia.title));
	    	options.putString("meio", getItem(getString(AppStrings.ga_sistema)));
			getAnalytics().logEvent("compartilhar", options);
			
			// The fragment is looked up by container id, so after recreation the restored instance
			// is the one found. The null check covers the case where no fragment is attached.
			NoticiaFragment noticiaFragment = (NoticiaFragment) getSupportFragmentManager().findFragmentById(IdRes.noticias_detalhes_frag);
			if (noticiaFragment != null) {
				noticiaFragment.compartilharNoticia();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * These are left empty because this activity has no list state to save or restore.
	 */
	@Override
	public void onFragmentStarted() {
		// nada
	}

	@Override
	public void onFragmentStopped() {
		// nada
	}

	@Override
	public void onFragmentDestroyed() {
		// nada
	}

	@Override
	public void restoreListPosition(int posicao) {
		// nada
	}
}
