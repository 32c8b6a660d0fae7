// Stand-in for androidx.fragment.app.DialogFragment (shrunk b.o.d.l); the framework DialogFragment under Fragment does the work.
package androidx.fragment.app;

import b.o.d.z;

public class DialogFragment extends Fragment {

    public void show(z manager, String tag) {
        show(manager.m, tag);
    }
}
