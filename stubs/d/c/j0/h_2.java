// Stand-in for Facebook's DialogFeature under its shrunk name (d.c.j0.h_2).
package d.c.j0;

public interface h_2 {
}
