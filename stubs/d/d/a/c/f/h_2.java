// Stand-in for Play services' GooglePlayServicesUtilLight under its shrunk name (d.d.a.c.f.h_2).
package d.d.a.c.f;

public class h_2 {
    /** isUserRecoverableError: nothing can be installed here */
    public static boolean b(int errorCode) {
        return false;
    }
}
