// Stand-in for the YouTube Android Player API (a device service): a RemoteException, unchecked.
package com.google.android.youtube.player.a;

import android.os.RemoteException;

public final class r extends RuntimeException {
    public r(RemoteException cause) {
        super(cause);
    }
}
