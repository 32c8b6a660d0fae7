// Stand-in for the YouTube Android Player API's internal wrapper of a RemoteException (internal.q).
package com.google.android.youtube.player.internal;

import android.os.RemoteException;

public class q extends RuntimeException {
    public q(RemoteException cause) {
        super(cause);
    }
}
