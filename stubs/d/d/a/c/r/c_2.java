// Stand-in for Play services' OnCompleteListener under its shrunk name (d.d.a.c.r.c_2).
package d.d.a.c.r;

import com.google.android.gms.tasks.Task;

public interface c_2<T> {
    void a(Task<T> task);
}
