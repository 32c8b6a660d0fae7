package br.com.ralratro.mobitsplaza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import app.navigation.drawer.DrawerNavigationController;
import app.ui2.BaseListActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.TestServer;

/** What the job tests of the mall's list screens share: waiting for the server, the drawer. */
public class JobScreens {

    public static void await(BooleanSupplier done) {
        TestServer.await(done);
    }

    /** Picks a drawer item on a mall screen and returns the screen it starts. */
    public static Intent fromDrawer(Class<? extends BaseListActivity> screen, int item) {
        BaseListActivity activity = Robolectric.buildActivity(screen).setup().get();
        DrawerNavigationController drawer = (DrawerNavigationController) activity.navigationController;
        drawer.handleMenuItem(drawer.navigationView.getMenu().findItem(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps an item of the list dialog on screen. */
    public static void pickDialogItem(int position) {
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, position, position);
    }
}
