/*
 * Exposes a player interface by delegating each call to the embeddedPlayer object passed to the
 * constructor, usually one call per method, returning its result unchanged. The connectionClient
 * is used only by a(boolean), which updates it after embeddedPlayer accepts the flag. Both fields
 * are set once in the constructor and never reassigned in this class.
 */
package com.google.android.youtube.player.a;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

/**
 * Every method forwards to embeddedPlayer and rethrows any RemoteException wrapped in r.
 */
public final class t implements com.google.android.youtube.player.d_2 {
  private d_2 connectionClient;
  private f embeddedPlayer;

  /**
   * Each field holds the value returned by b_2.a, not the raw argument.
   */
  public t(d_2 client, f player) {
    connectionClient = b_2.a(client, "connectionClient cannot be null");
    embeddedPlayer = b_2.a(player, "embeddedPlayer cannot be null");
  }

  @Override
  public final void play() {
    try {
      embeddedPlayer.a();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void a(Configuration configuration) {
    try {
      embeddedPlayer.a(configuration);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  @Override
  public final void loadVideo(String videoId) {
    // Forwards with 0 as the start time.
    loadVideo(videoId, 0);
  }

  /**
   * The one-argument loadVideo routes here, so a change here affects both overloads.
   */
  public final void loadVideo(String videoId, int timeMillis) {
    try {
      embeddedPlayer.b(videoId, timeMillis);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void a(boolean flag) {
    try {
      embeddedPlayer.a(flag);
      // Reached only when embeddedPlayer.a(flag) did not throw, so connectionClient is told the
      // flag only after embeddedPlayer accepted it.
      connectionClient.a(flag);
    } catch (RemoteException e) {
      throw new r(e);
    }
    // This runs only after the try block completes normally; if an r is thrown above,
    // connectionClient.d() is skipped.
    connectionClient.d();
  }

  public final boolean a(int keyCode, KeyEvent event) {
    try {
      return embeddedPlayer.a(keyCode, event);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final boolean a(Bundle bundle) {
    try {
      return embeddedPlayer.a(bundle);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  /**
   * The result of embeddedPlayer.s() goes through w.a and is cast to View; only RemoteException is
   * wrapped, so a failed cast surfaces as a plain ClassCastException.
   */
  public final View b() {
    try {
      return (View) w.a(embeddedPlayer.s());
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void b(boolean flag) {
    try {
      embeddedPlayer.e(flag);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final boolean b(int keyCode, KeyEvent event) {
    try {
      return embeddedPlayer.b(keyCode, event);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  /**
   * The letters here don't match the delegate's: c calls m, d calls n, e calls o, f calls p, g
   * calls q and h calls l.
   */
  public final void c() {
    try {
      embeddedPlayer.m();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void d() {
    try {
      embeddedPlayer.n();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void e() {
    try {
      embeddedPlayer.o();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void f() {
    try {
      embeddedPlayer.p();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void g() {
    try {
      embeddedPlayer.q();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void h() {
    try {
      embeddedPlayer.l();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final Bundle i() {
    try {
      return embeddedPlayer.r();
    } catch (RemoteException e) {
      throw new r(e);
    }
  }
}
