/*
 * Shared activity base that creates analytics and an IntentLauncher in onCreate, then in
 * onPostCreate picks one of three navigation modes from the integer that readNavigationType
 * returns. That choice drives later behaviour: navigationController is set only in drawer mode, so
 * onResume, the home button and back all check it and fall back to up navigation or the default
 * back handling when it is null. One lazily built statusView, added once over the content frame,
 * serves the empty, no-internet and load-error paths, which hide or restore the caller's content
 * view by id. Most of the other public methods just forward to IntentLauncher or to one another.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.api.request.ApiRequest;
import app.nav.menu.IntentLauncher;
import app.nav.menu.MainMenuPresenter;
import app.navigation.drawer.BaseNavigationController;
import app.navigation.drawer.DrawerNavigationController;

import br.com.ralratro.mobitsplaza.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base of the mall's screens: analytics, the navigation chosen by readNavigationType() (drawer,
 * drop-down list or up only), the empty and no-internet states and the IntentLauncher actions.
 */
public class BaseListActivity extends AppCompatActivity {
    /**
     * Created in onCreate; getAnalytics and getmFirebaseAnalytics both return this same instance.
     */
    public FirebaseAnalytics analytics;
    /**
     * Assigned in onCreate, so every forwarding method below throws NullPointerException if it is
     * called before onCreate has run.
     */
    public IntentLauncher intentLauncher;
    /**
     * Non-null only in drawer mode; onResume, onOptionsItemSelected and onBackPressed all branch
     * on it.
     */
    public BaseNavigationController navigationController;
    /**
     * Set only in drop-down mode, and this class never reads it again after setupMenu.
     */
    public MainMenuPresenter menuPresenter;
    /**
     * Null until configureEmptyView first runs; after that the same view is reused for every
     * state.
     */
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        intentLauncher = new IntentLauncher(this);
    }

    /**
     * This runs after the subclass's onCreate has set its layout, so the lookups of toolbar and
     * drawer_layout see the inflated views. Drop-down is tested first. The up-only branch is also
     * taken whenever the layout has no drawer_layout, so a drawer type on a layout without a
     * drawer still gets an up button and no controller.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        int type = readNavigationType();
        if (type == getResources().getInteger(R.integer.config_menu_drop_down)) {
            menuPresenter = new MainMenuPresenter(this, getClass());
            menuPresenter.setupMenu();
        } else if (type == getResources().getInteger(R.integer.config_sem_menu_com_up) || findViewById(R.id.drawer_layout) == null) {
            // instanceof is false for null, so this check also covers a layout with no toolbar.
            if (findViewById(R.id.toolbar) instanceof Toolbar) {
                setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            }
            // The action bar can still be null when no toolbar was set and the theme provides
            // none.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            navigationController = new DrawerNavigationController(this);
            navigationController.setupDrawer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the drawer is refreshed on each resume; the other two modes do nothing here.
        if (navigationController != null) {
            navigationController.refresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In drawer mode the home icon opens the drawer from the start edge instead of
            // navigating up.
            if (navigationController instanceof DrawerNavigationController) {
                DrawerNavigationController drawer = (DrawerNavigationController) navigationController;
                drawer.drawerLayout.openDrawer(Gravity.START);
            } else {
                // getParentActivityIntent returns null when no parent activity is declared, and in
                // that case the screen simply finishes.
                Intent up = NavUtils.getParentActivityIntent(this);
                if (up != null) {
                    navigateUpTo(up);
                } else {
                    finish();
                }
            }
            // Returning true marks home as handled, so super never sees it in any mode.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance at back; the default behaviour runs only when there
        // is no controller or its onBackPressed returns false.
        if (navigationController == null || !navigationController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses can override this to force a mode; the default reads the tipo_navegacao integer
     * resource.
     */
    public int readNavigationType() {
        return getResources().getInteger(R.integer.tipo_navegacao);
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return analytics;
    }

    /**
     * getItem and its three aliases below all end up in this one truncateText call.
     */
    public String getItem(String value) {
        return intentLauncher.truncateText(value);
    }

    public String truncarFirebase(String value) {
        return getItem(value);
    }

    public String prepareAnalyticsValue(String value) {
        return getItem(value);
    }

    public String formatAnalyticsValue(String value) {
        return getItem(value);
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    public void menuSelect(String title) {
        setActionBarTitle(title);
    }

    public void deleteItem(String url) {
        intentLauncher.openUrl(url);
    }

    public void sendEvent(String url, String title) {
        intentLauncher.openSiteWithTitle(url, title);
    }

    /**
     * None of the four presenter* methods is called from this class's lifecycle callbacks; each
     * starts one IntentLauncher action.
     */
    public void presenterStart() {
        intentLauncher.openFacebook();
    }

    public void presenterResume() {
        intentLauncher.openInstagram();
    }

    public void presenterStop() {
        intentLauncher.openTwitter();
    }

    public void presenterDestroy() {
        intentLauncher.openYouTube();
    }

    public boolean isPackageInstalled(String packageName) {
        return intentLauncher.isPackageInstalled(packageName);
    }

    public void openApp(String deepLink, String marketUrl, String playUrl) {
        intentLauncher.openLinkOrFallback(deepLink, marketUrl, playUrl);
    }

    public void openRoute(Double latitude, Double longitude, String label) {
        intentLauncher.openMap(latitude, longitude, label);
    }

    public void redirectToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityLauncher.registry.resolve(br.com.ralratro.mobitsplaza.CadastrarContaActivity.class).getClass()));
    }

    public int getEmptyImage() {
        return getEmptyImageRes();
    }

    /**
     * Resource id 0 gives setCompoundDrawablesWithIntrinsicBounds no drawable, so by default the
     * empty state shows text only until a subclass overrides this.
     */
    public int getEmptyImageRes() {
        return 0;
    }

    public int getEmptyMessage() {
        return getEmptyMessageRes();
    }

    public int getEmptyMessageRes() {
        return R.string.lista_vazia;
    }

    /** Builds the status view shown over the content for the empty and no-internet states. */
    public void configureEmptyView() {
        // The null check makes repeated calls add the view to the content frame only once.
        if (statusView == null) {
            statusView = new TextView(this);
            statusView.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, so this is 32 px on every density, not 32 dp.
            statusView.setPadding(32, 32, 32, 32);
            ((ViewGroup) findViewById(android.R.id.content)).addView(statusView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The view starts hidden so that adding it over the content does not cover anything
            // until showStatus.
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Only makes sure the view exists; it does not change the text or the visibility.
     */
    public void updateEmptyView() {
        configureEmptyView();
    }

    /**
     * viewId may be null or may not resolve, and then only the status view changes.
     */
    public void showStatus(Integer viewId, int message, int image) {
        configureEmptyView();
        statusView.setText(message);
        // The image goes above the text; 0 leaves the top slot empty.
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        statusView.setVisibility(View.VISIBLE);
        if (viewId != null && findViewById(viewId) != null) {
            findViewById(viewId).setVisibility(View.GONE);
        }
    }

    public void hideStatus(Integer viewId) {
        // The null check lets this run before any showStatus call has built the view.
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        if (viewId != null && findViewById(viewId) != null) {
            findViewById(viewId).setVisibility(View.VISIBLE);
        }
    }

    public void showNoInternet(Integer viewId) {
        // The no-internet state always passes image 0, so it shows only the message.
        showStatus(viewId, R.string.mensagem_sem_internet, 0);
    }

    public void hideNoInternet(Integer viewId) {
        hideStatus(viewId);
    }

    /** A failed load: without a connection the no-internet view replaces viewId; other errors only warn. */
    public void showLoadError(ApiRequest request, int viewId) {
        // Only these two error codes lead to the no-internet view; any other code keeps viewId
        // visible and shows a long Snackbar anchored on that view.
        if (request.error.getCode() == -1000 || request.error.getCode() == -1002) {
            showNoInternet(viewId);
        } else {
            Snackbar.make(findViewById(viewId), R.string.erro_conexao_inesperado, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showEmptyView(Integer viewId, String message) {
        // Text and image come from the overridable getEmptyMessage and getEmptyImage.
        showStatus(viewId, getEmptyMessage(), getEmptyImage());
    }

    public void showEmptyListState(int viewId, String message) {
        showEmptyView(viewId, message);
    }

    public void hideEmptyList() {
        // Passing null hides only the status view and makes no content view visible again.
        hideStatus(null);
    }
}
