// Stand-in for androidx.fragment.app.DialogFragment; the framework DialogFragment under Fragment does the work.
package androidx.fragment.app;

public class DialogFragment extends Fragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.m, tag);
    }
}
