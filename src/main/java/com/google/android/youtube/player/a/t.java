package com.google.android.youtube.player.a;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

/**
 * Every method forwards to b and rethrows any RemoteException wrapped in r.
 */
public final class t implements com.google.android.youtube.player.d_2 {
  private d_2 a;
  private f b;

  public t(d_2 client, f player) {
    a = b_2.a(client, "connectionClient cannot be null");
    b = b_2.a(player, "embeddedPlayer cannot be null");
  }

  @Override
  public final void a() {
    try {
      b.a();
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void a(Configuration configuration) {
    try {
      b.a(configuration);
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  @Override
  public final void a(String s) {
    // Forwards with 0 as the int argument.
    a(s, 0);
  }

  public final void a(String s, int i) {
    try {
      b.b(s, i);
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void a(boolean flag) {
    try {
      b.a(flag);
      // Reached only when b.a(flag) did not throw, so a is told the flag only after b accepted it.
      a.a(flag);
    } catch (RemoteException e) {
      throw new r(e);
    }
    // This is outside the try but is still skipped on failure, because the catch always throws.
    a.d();
  }

  public final boolean a(int keyCode, KeyEvent event) {
    try {
      return b.a(keyCode, event);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final boolean a(Bundle bundle) {
    try {
      return b.a(bundle);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final View b() {
    try {
      // The cast throws ClassCastException if w.a returns something that is not a View.
      View playerView = (View) w.a(b.s());
      return playerView;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void b(boolean flag) {
    try {
      b.e(flag);
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final boolean b(int keyCode, KeyEvent event) {
    try {
      return b.b(keyCode, event);
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void c() {
    try {
      b.m();
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void d() {
    try {
      b.n();
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void e() {
    try {
      b.o();
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void f() {
    try {
      b.p();
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void g() {
    try {
      b.q();
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final void h() {
    try {
      b.l();
      return;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }

  public final Bundle i() {
    try {
      Bundle bundle = b.r();
      return bundle;
    } catch (RemoteException e) {
      throw new r(e);
    }
  }
}
