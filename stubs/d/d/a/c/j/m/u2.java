// Stand-in for Mobile Vision's barcode detector options under its shrunk name (d.d.a.c.j.m.u2).
package d.d.a.c.j.m;

public class u2 {
    /** barcode formats (0 = all) */
    public int d;
}
