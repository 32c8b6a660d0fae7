// Stand-in for Picasso's Callback; a()/a(Exception) are its shrunk names (d.e.a.e_2).
package com.squareup.picasso;

public interface Callback extends d.e.a.e_2 {
    void onSuccess();

    void onError(Exception e);

    default void a() {
        onSuccess();
    }

    default void a(Exception e) {
        onError(e);
    }
}
