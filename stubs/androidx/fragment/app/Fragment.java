// Stand-in for androidx.fragment.app.Fragment on the framework fragment. It is an android.app.DialogFragment, which shows
// a dialog only when added without a container (DialogFragment.show), so DialogFragment and plain fragments share one base.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

public class Fragment extends android.app.DialogFragment {

    public Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    public Context requireContext() {
        return requireActivity();
    }
}
