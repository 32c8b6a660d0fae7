// Stand-in for Picasso's Callback under its shrunk name (d.e.a.e_2): a() = onSuccess, a(Exception) = onError.
package d.e.a;

public interface e_2 {
    void a();

    void a(Exception e);
}
