// Stand-in for the YouTube Android Player API (a device service): the embedded player that a.t
// forwards to.
package com.google.android.youtube.player.a;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface f {
    void a() throws RemoteException;

    void a(Configuration configuration) throws RemoteException;

    // Loads a video id from a start time
    void b(String videoId, int startMillis) throws RemoteException;

    void a(boolean flag) throws RemoteException;

    boolean a(int keyCode, KeyEvent event) throws RemoteException;

    boolean a(Bundle bundle) throws RemoteException;

    // The player's view, wrapped
    Object s() throws RemoteException;

    void e(boolean flag) throws RemoteException;

    boolean b(int keyCode, KeyEvent event) throws RemoteException;

    void m() throws RemoteException;

    void n() throws RemoteException;

    void o() throws RemoteException;

    void p() throws RemoteException;

    void q() throws RemoteException;

    void l() throws RemoteException;

    Bundle r() throws RemoteException;
}
