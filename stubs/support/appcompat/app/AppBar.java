// Stand-in for androidx.appcompat.app.ActionBar under the readable alias AppBar.
package support.appcompat.app;

public class AppBar extends b.b.k.a_2 {
    public AppBar(android.app.ActionBar bar) {
        super(bar);
    }

    public void setUpButtonEnabled(boolean on) {
        setDisplayHomeAsUpEnabled(on);
    }
}
