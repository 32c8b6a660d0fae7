/*
 * Checks the app's entry paths. The first path starts from the manifest's launcher, which opens
 * the splash, shows a startup alert and then opens the home. With the shared test server stopped,
 * the splash's retry button still leads to the home. The last test runs through every drawer item
 * and opens the screen each one starts. Each screen found must name the home as its parent, with
 * the site screen as the exception.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import app.navigation.drawer.DrawerNavigationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends JobScreens {

    /**
     * Resolves the launcher intent through the package manager rather than naming the splash, so a
     * manifest change that moves the launcher fails here.
     */
    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return open(SplashActivity.class, launcher);
    }

    @Test
    public void theLauncherShowsTheStartupAlertThenOpensTheFlavoursHome() {
        SplashActivity splash = launch();
        // The splash waits on this alert; only after its positive button does the home start and
        // the splash finish.
        assertEquals("Participe do Compre e Ganhe Plaza e concorra a um carro!", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent home = next(splash);
        assertEquals(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheServerDownTheSplashOffersTheRetry() {
        // Stopping the shared server makes the splash's request fail; the next TestServer.start
        // brings up a fresh one.
        TestServer.stop();
        SplashActivity splash = launch();
        await(() -> splash.findViewById(R.id.splash_erro).getVisibility() == View.VISIBLE);
        // The error panel replaces the progress view rather than appearing alongside it.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_progresso).getVisibility());
        splash.findViewById(R.id.splash_tentar_novamente).performClick();
        assertEquals(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        br.com.ralratro.mobitsplaza.ancar.DestaquesActivity home = open(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class, null);
        // In this flavour the home's navigation controller is a drawer, which exposes its layout
        // and menu for the loop below.
        DrawerNavigationController drawer = (DrawerNavigationController) home.navigationController;
        // The home menu id is what the action bar's up button sends, and on the home it opens the
        // drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(drawer.drawerLayout.isDrawerOpen(drawer.navigationView));
        for (int i = 0; i < drawer.navigationView.getMenu().size(); i++) {
            MenuItem item = drawer.navigationView.getMenu().getItem(i);
            String name = home.getResources().getResourceEntryName(item.getItemId());
            // Calls the controller's handler directly for each menu entry instead of clicking the
            // drawer rows.
            drawer.handleMenuItem(item);
            Intent next = shadowOf(home).getNextStartedActivity();
            // getNextStartedActivity above is called even for Destaques, so its intent is drained
            // and the next item does not read it.
            if (name.equals("menu_destaques")) {
                continue;
            }
            assertNotNull(name, next);
            // An intent without a component points outside the app, so it only has to exist.
            if (next.getComponent() != null) {
                Activity screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                assertNotNull(name, screen.getWindow().getDecorView());
                // the drawer's "Destaques" navigates up to the home (Robolectric records no navigateUpTo); the
                // site names no parent, as a push stacks the home under it itself
                if (!(screen instanceof ExibirSiteActivity)) {
                    assertEquals(name, br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class.getName(),
                            screen.getParentActivityIntent().getComponent().getClassName());
                }
                if (name.equals("menu_lojas")) {
                    assertEquals(screen.getString(R.string.mainmenu_lojas), screen.getTitle().toString());
                }
            }
        }
    }
}
