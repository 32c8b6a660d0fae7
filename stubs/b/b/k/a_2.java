// Stand-in for androidx.appcompat.app.ActionBar under its shrunk name; c_2 = ActionBar.OnNavigationListener.
package b.b.k;

public class a_2 extends androidx.appcompat.app.ActionBar {
    public a_2(android.app.ActionBar bar) {
        super(bar);
    }

    public interface c_2 {
        boolean a(int position, long id);
    }
}
