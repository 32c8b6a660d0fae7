// Stand-in for Facebook's DialogPresenter under its shrunk name (d.c.j0.i_2): no native dialog here.
package d.c.j0;

public class i_2 {
    /** canPresentNativeDialogWithFeature */
    public static boolean a(h_2 feature) {
        return false;
    }
}
