package br.com.ralratro.mobitsplaza;

import android.app.Activity;

import b.o.d.l;

/**
 * Base of the mall's dialog fragments.
 */
public class RalratroPlazaDialogFragment extends l {

    public Activity getHostActivity() {
        return getActivity();
    }
}
