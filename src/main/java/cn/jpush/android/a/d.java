/*
 * Holds the shared state for one round of cell and Wi-Fi reading. The constructors build helper
 * objects from the context. f() refreshes cached JSON arrays and a string, each gated by checks
 * against the B table, and may then call the subclass's d(). e() moves p from 1 to 2, requests
 * cell updates and either starts a scan or schedules message 5 on l. The receiver n, an e bound to
 * this instance, reads and writes these package fields during the round.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.ae;

import java.util.Date;

import org.json.JSONArray;

public abstract class d
{
  private static final String[] B;
  public static int b_3;
  public static boolean c;
  static boolean f;
  JSONArray A;
  protected boolean d;
  int g;
  int[] k;
  f l;
  boolean m;
  long o;
  int p;
  boolean r;
  private int t;
  private JSONArray v;
  private boolean w;
  private String z;
  private boolean e = false;
  private boolean q = false;
  private final Date u = new Date();
  boolean x = false;
  private boolean y = false;
  final BroadcastReceiver n = new e(this, (byte) 0);
  Context j;
  b h;
  j s;
  private g i;
  public String a;

  // decodes the XOR-obfuscated string table
  static
  {
    // Fills B in slot order 0 to 4, with index starting at -1 for slot 0; after the last string it
    // also sets b_3 to 15000, c to true and f to false.
    String[] target = new String[5];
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
            // One character is XORed per pass, with one of five keys chosen by its position modulo
            // 5; stage 1 then checks whether the array is finished before the interned string is
            // stored.
            switch (current % 5) {
              case 0:
                key = 119;
                break;
              case 1:
                key = 38;
                break;
              case 2:
                key = 64;
                break;
              case 3:
                key = 7;
                break;
              default:
                key = 109;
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
              encoded = "";
              slot = 3;
              target = result;
              index = 2;
              continue outer;
            case 2:
              target[slot] = value;
              slot = 4;
              target = result;
              encoded = "";
              index = 3;
              continue outer;
            case 3:
              target[slot] = value;
              B = result;
              b_3 = 15000;
              c = true;
              f = false;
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

  /**
   * j keeps the application context for later receiver and toast calls, while h, s and i are built
   * from the context as passed.
   */
  private d(Context context) {
    this.j = context.getApplicationContext();
    this.h = new b(context);
    this.s = new j(context);
    this.i = new g(context);
  }

  private d(Context context, String name) {
    this(context);
    if ((name != null) && (!"".equals(name)))
      this.a = name;
    else
      this.a = B[4];
  }

  private d(Context context, String name, boolean waitForScan) {
    this(context, name);
    this.x = waitForScan;
  }

  /**
   * This is the only public constructor: waitForScan goes to x and waitForWifi goes to e, which
   * e() reads later.
   */
  public d(Context context, String name, boolean waitForScan, boolean waitForWifi)
  {
    this(context, name, waitForScan);
    this.e = waitForWifi;
  }

  // accessors used by the other classes of this package
  static int access$2900(d instance, int value)
  {
    // Ignores value and sets p to 3; e() runs only from p 1, and the receiver acts only at p 2.
    instance.p = 3;
    return 3;
  }

  static void access$3200(d instance, Object message)
  {
    // Shows the message as a short toast on the application context, but only while f is true,
    // which the static block leaves false.
    if (f) {
      message.toString();
      ae.b();
      String text = String.valueOf(message);
      Toast.makeText(instance.j, text, 0).show();
    }
  }

  private static boolean a(Context context)
  {
    // True only when cn.jpush.android.util.b.c passes for all four of B[0] to B[3]; && stops at
    // the first failure.
    return (cn.jpush.android.util.b.c(context, B[1])) && (cn.jpush.android.util.b.c(context, B[0]))
        && (cn.jpush.android.util.b.c(context, B[2])) && (cn.jpush.android.util.b.c(context, B[3]));
  }

  static boolean access$3300(d instance, Context context)
  {
    return a(context);
  }

  static boolean access$3400(d instance, boolean value)
  {
    instance.m = false;
    return false;
  }

  public final String a()
  {
    String str = this.i.d();

    if (str == null) {
      return "";
    }
    return str;
  }

  public final void a(JSONArray array) {
    this.v = array;
  }

  /**
   * Returns null when the B[1] check fails, h.b() when h.e() is true, and otherwise v as set by
   * a(JSONArray) or f().
   */
  public final JSONArray b() {
    if (!cn.jpush.android.util.b.c(this.j, B[1])) {
      return null;
    }
    if (this.h.e())
    {
      return this.h.b();
    }
    return this.v;
  }

  public final void b(JSONArray array) {
    this.A = array;
  }

  public final JSONArray c() {
    if (this.A != null)
    {
      return this.A;
    }return null;
  }

  public abstract void d();

  public final void e()
  {
    if (this.p != 1) {
      return;
    }
    CellLocation.requestLocationUpdate();

    this.p = 2;

    this.l.sendEmptyMessage(1);
    // With Wi-Fi on, a scan starts and r is cleared; with it off and e false, message 5 goes out
    // at once; with e true, o records the time and either message 5 follows in 8000 ms or, when c
    // is true, r is set so the receiver handles the result.
    if (this.s.b().isWifiEnabled())
    {
        this.s.b().startScan();
        this.r = false;
    }
    else if (!this.e)
    {
      this.l.sendEmptyMessageDelayed(5, 0L);
    }
    else
    {
      this.o = System.currentTimeMillis();
      if (!c) {
        this.l.sendEmptyMessageDelayed(5, 8000L);
      }
      else
      {
        this.r = true;
      }
    }
  }

  public final void f()
  {
    // y blocks every later call until g() clears it.
    if (this.y) {
      return;
    }this.y = true;

    this.e = false;

    this.x = false;

    if (cn.jpush.android.util.b.c(this.j, B[1]))
      this.v = this.h.c();
    else {
      ae.d();
      this.v = null;
    }
    // A is kept only when the B[0] check passes, a(j) or util.b.w(j) holds, and s.a() reports
    // true; every other path leaves it null.
    if (!cn.jpush.android.util.b.c(this.j, B[0]))
    {
      ae.d();
      this.A = null;
    }
    else if (!a(this.j) && !cn.jpush.android.util.b.w(this.j))
    {
      this.A = null;
    }
    else
    {
      this.w = this.s.a();
      if (!this.w)
        this.A = null;
      else
        this.A = this.s.c();
    }
    if (!cn.jpush.android.util.b.c(this.j, B[3])) {
      ae.d();

      this.z = "";
    }
    else {
      if (this.i.a())
      {
        this.i.b();

        // Example: an i.e() time 25000 ms ago updates z and resets t, while one 31000 ms ago
        // leaves both unchanged.
        if ((!"".equals(this.i.d())) && (this.i.d() != null) && (System.currentTimeMillis() - this.i.e() < 30000L))
        {
          this.t = 0;
          this.z = this.i.d();
          }
      } else { this.z = "";
      }
    }
    if ((!this.q) && (!this.x))
      d();
  }

  public final void g()
  {
    // Clears the f() guard so the next f() runs again, then calls i.c() when the B[3] check and
    // i.a() both pass.
    this.y = false;

    if (cn.jpush.android.util.b.c(this.j, B[3]) && this.i.a())
      this.i.c();
  }
}
