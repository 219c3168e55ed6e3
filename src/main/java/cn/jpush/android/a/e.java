/*
 * Handles broadcasts for a d instance during its round. When x is set and every B-table check
 * passes, it acts only while p is 2: one action reschedules message 5 on l, and another, when r is
 * set and an int extra equals 2, sets d and clears m. Otherwise, an extra of 3 starts a Wi-Fi
 * scan, stores s.c() into A, unregisters this receiver and runs d() unless x is set.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.ae;

final class e extends BroadcastReceiver
{
  private static final String[] z;
  final d a;

  // decodes the XOR-obfuscated string table
  static
  {
    // Fills z[0] to z[2] in order with the same position-keyed XOR pass as d's table, then
    // publishes z.
    String[] target = new String[3];
    String encoded = "";
    int index = -1;
    String[] result = target;
    int slot = 0;
    outer: while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos;
      int stage;
      if (length <= 1) {
        pos = 0;
        stage = 0;
      } else {
        pos = 0;
        stage = 1;
      }
      while (true)
      {
        if (stage == 0)
        {
          int current = pos;
          char[] buffer = chars;
          while (true)
          {
            char ch = buffer[pos];
            int key;
            switch (current % 5) {
              case 0:
                key = 2;
                break;
              case 1:
                key = 55;
                break;
              case 2:
                key = 5;
                break;
              case 3:
                key = 36;
                break;
              default:
                key = 51;
                break;
            }
            buffer[pos] = (char) (key ^ ch);
            pos = current + 1;
            if (length != 0) {
              break;
            }
            buffer = chars;
            current = pos;
            pos = length;
          }
          stage = 1;
          continue;
        }
        if (length <= pos)
        {
          String value = new String(chars).intern();
          switch (index) {
            case 0:
              target[slot] = value;
              encoded = "";
              slot = 2;
              target = result;
              index = 1;
              continue outer;
            case 1:
              target[slot] = value;
              z = result;
              break outer;
            default:
              target[slot] = value;
              encoded = "";
              slot = 1;
              target = result;
              index = 0;
              continue outer;
          }
        }
        stage = 0;
      }
    }
  }

  private e(d owner)
  {
    this.a = owner;
  }

  /**
   * The byte argument only picks this constructor, which d uses to build n.
   */
  e(d owner, byte marker)
  {
    this(owner);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    boolean scanStarted = false;

    if (this.a.x && d.access$3300(this.a, this.a.j))
    {
      if (this.a.p == 2)
      {
        String action = intent.getAction();

        if (e.z[2].equals(action))
        {
          this.a.l.removeMessages(5);

          // removeMessages(5) keeps only one pending. Example: with o set 5000 ms ago, message 5
          // is resent after 4000 ms; with o 3000 ms ago, it is sent at once.
          if (System.currentTimeMillis() - this.a.o > 4000L)
            this.a.l.sendEmptyMessageDelayed(5, 4000L);
          else
            this.a.l.sendEmptyMessage(5);
        }
        else if (this.a.r)
        {
          String scanAction = intent.getAction();
          // The extra defaults to 4 when absent, so an intent without it never matches 2 or 3.
          if (e.z[0].equals(scanAction) && intent.getIntExtra(e.z[1], 4) == 2) {
            this.a.d = true;
            d.access$3400(this.a, false);

            ae.b();
          }
        }
      }
    }
    else if (intent.getIntExtra(e.z[1], 4) == 3)
    {
      WifiManager manager = this.a.s.b();
      if (manager != null ? manager.startScan() : scanStarted)
      {
        try
        {
          this.a.A = this.a.s.c();
          // A is already stored when this runs; if n was never registered on j, unregisterReceiver
          // throws, the catch absorbs it, and d() is skipped.
          this.a.j.unregisterReceiver(this.a.n);
          if (!this.a.x)
            this.a.d();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
  }
}
