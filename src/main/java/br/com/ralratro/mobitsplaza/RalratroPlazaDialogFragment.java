package br.com.ralratro.mobitsplaza;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the mall's dialog fragments.
 */
public class RalratroPlazaDialogFragment extends DialogFragment {

    /**
     * Null while the fragment is not attached to an activity.
     */
    public Activity getHostActivity() {
        return getActivity();
    }
}
