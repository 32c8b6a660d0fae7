// Stand-in for Picasso's Request under its shrunk name (d.e.a.x); b_2 is its Builder.
package d.e.a;

public class x {
    public static class b_2 {
        /** centerCrop, centerInside */
        public boolean f, h;
        /** centerCropGravity */
        public int g;
    }
}
