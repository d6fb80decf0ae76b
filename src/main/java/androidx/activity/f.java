/*
 * Bundles many unrelated deferred actions into one Runnable: each constructor stores a target
 * object and a kind code, and run switches on the code, casts the target to the type that kind
 * expects and performs one action. The typed constructors fix kinds 16, 20, 24 and 8 and keep only
 * the target. Actions range from view follow-ups, such as showing the soft keyboard or fading an
 * animator, to a self-reposting auto-scroll step and a measurement service's backgrounding,
 * upload-controller setup and trigger registration. The only state is the final target and kind,
 * so one instance can be posted again, which the auto-scroll case relies on.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import c1.w_2;

import com.google.android.gms.internal.play_billing.v_2;

import g0.q0;

import j.u1_2;

import java.util.WeakHashMap;

import r1.a0_2;
import r1.y_2;

import y2.c1_2;
import y2.c4_2;
import y2.e0_2;
import y2.e1_2;
import y2.f0_2;
import y2.g1_2;
import y2.h2_2;
import y2.i1_2;
import y2.k1_2;
import y2.k3_2;
import y2.n3_2;
import y2.n4_2;
import y2.o1_2;
import y2.o3_2;
import y2.p2_2;
import y2.p3_2;
import y2.q1_2;
import y2.r3_2;
import y2.s4_2;
import y2.u2_2;
import y2.u3_2;
import y2.u4_2;
import y2.v0_2;
import y2.w3_2;
import y2.x3_2;
import y2.z0_2;

public final class f implements Runnable {
   public final Object l;
   public final int k;

   /**
    * The kind must match the type that run casts the target to; a mismatched pair fails with
    * ClassCastException when run executes, and kinds above 25 fall to the default branch, which
    * expects a q1_2 target.
    */
   public f(int kind, Object target) {
      this.k = kind;
      this.l = target;
   }

   /**
    * Fixes kind 16 and stores only the second argument; the first is not kept.
    */
   public f(j2.g_2 source, d0.g_2 target) {
      this.k = 16;
      this.l = target;
   }

   /**
    * Fixes kind 20; the flag is not stored.
    */
   public f(a0_2 target, boolean flag) {
      this.k = 20;
      this.l = target;
   }

   /**
    * Fixes kind 24; the config argument is not stored.
    */
   public f(n4_2 target, androidx.emoji2.text.o_2 config) {
      this.k = 24;
      this.l = target;
   }

   public f(i1_2 target, int index) {
      this.k = 8;
      this.l = target;
   }

   @Override
   public final void run() {
      switch (this.k) {
         case 0:
            // Only the IllegalStateException raised for work after onSaveInstanceState is
            // swallowed, matched on its exact message; an exception with any other message, or
            // with no message, is rethrown.
            try {
               l_2.f((l_2)this.l);
            } catch (IllegalStateException e) {
               if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                  throw e;
               }
            }
            break;
         case 1: {
            // Ends the view transition on b for view c before calling d, so d runs after the
            // transition has ended.
            androidx.fragment.app.e_2 transitionEnd = (androidx.fragment.app.e_2)this.l;
            transitionEnd.b.endViewTransition(transitionEnd.c);
            transitionEnd.d.d();
            break;
         }
         case 2: {
            androidx.fragment.app.m_2 fragment = (androidx.fragment.app.m_2)this.l;
            fragment.f0.onDismiss(fragment.n0);
            break;
         }
         case 3:
            ((h0_2)this.l).x(true);
            break;
         case 4: {
            b3.m_2 holder = (b3.m_2)this.l;
            // Calls f while holding the lock object m, so it is serialized with other code
            // synchronizing on the same object; the break leaves the block and releases the lock.
            synchronized(holder.m) {
               ((b3.c_2)holder.n).f();
               break;
            }
         }
         case 5:
            ((c1.d_2)this.l).T();
            break;
         case 6: {
            c1.t_2 owner = (c1.t_2)this.l;
            owner.g0_3.focusableViewAvailable(owner.g0_3);
            break;
         }
         case 7:
            ((w_2)this.l).i();
            break;
         case 8: {
            i1_2 holder = (i1_2)this.l;
            Object value = holder.k;
            break;
         }
         case 9: {
            u1_2 view = (u1_2)this.l;
            // Clears v before drawableStateChanged so the state refresh runs with v unset.
            view.v = null;
            view.drawableStateChanged();
            break;
         }
         case 10: {
            SearchView$SearchAutoComplete searchText = (SearchView$SearchAutoComplete)this.l;
            // The p flag makes the keyboard request one-shot: it is shown only when p is set and p
            // is cleared afterwards, so a repeated post does nothing until p is set again.
            if (searchText.p) {
               ((InputMethodManager)searchText.getContext().getSystemService("input_method")).showSoftInput(searchText, 0);
               searchText.p = false;
            }
            break;
         }
         case 11: {
            // The menu view or its presenter may be absent; l is called only when both exist.
            ActionMenuView menuView = ((Toolbar)this.l).k;
            if (menuView != null) {
               j.k_2 presenter = menuView.D;
               if (presenter != null) {
                  presenter.l();
               }
            }
            break;
         }
         case 12: {
            j1.n_2 scroller = (j1.n_2)this.l;
            ValueAnimator animator = scroller.z;
            // State 1 cancels the running animation first, state 2 goes straight to the fade out
            switch (scroller.A) {
               case 1:
                  animator.cancel();
               case 2:
                  scroller.A = 3;
                  // Animates from the current animated value down to 0 over 500 ms; from 0.8, for
                  // example, it goes 0.8 to 0 in half a second. The cast assumes the animator
                  // holds float values.
                  animator.setFloatValues((float)((Float)animator.getAnimatedValue()).floatValue(), 0.0F);
                  animator.setDuration(500L);
                  animator.start();
               default:
                  break;
            }
            break;
         }
         case 13: {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)this.l;
            layoutManager.B0();
            break;
         }
         case 14: {
            j2.i_2 connection = (j2.i_2)this.l;
            connection.h();
            break;
         }
         case 15: {
            s4.c_2 callback = (s4.c_2)this.l;
            ((j2.i_2)callback.l).b.d(((j2.i_2)callback.l).b.getClass().getName() + " disconnecting because it was signed out.");
            break;
         }
         case 16:
            throw null;
         case 17: {
            l0.g_2 autoScroll = (l0.g_2)this.l;
            u1_2 target = autoScroll.m;
            l0.a_2 scroller = autoScroll.k;
            // y marks an active auto-scroll; once it is false, the runnable returns without
            // reposting itself.
            if (autoScroll.y) {
               // w marks the first frame after a start: the start and last-step times are reset to
               // now, g to -1 so the time limit is not yet armed, and h to 0.5.
               if (autoScroll.w) {
                  autoScroll.w = false;
                  long startTime = AnimationUtils.currentAnimationTimeMillis();
                  scroller.e = startTime;
                  scroller.g = -1L;
                  scroller.f = startTime;
                  scroller.h = 0.5F;
               }

               // Continues while g is zero or negative, or while the current time has not passed g
               // plus i; otherwise the scroll ends by clearing y.
               if (scroller.g <= 0L || AnimationUtils.currentAnimationTimeMillis() <= scroller.g + (long)scroller.i) {
                  if (autoScroll.e()) {
                     // x makes the cancel event one-shot: the target gets a single ACTION_CANCEL
                     // (action 3) so its own touch handling stops while scrolling is driven from
                     // here.
                     if (autoScroll.x) {
                        autoScroll.x = false;
                        long eventTime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, 3, 0.0F, 0.0F, 0);
                        target.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                     }

                     if (scroller.f == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                     }

                     long currentTime = AnimationUtils.currentAnimationTimeMillis();
                     float value = scroller.a(currentTime);
                     long lastTime = scroller.f;
                     scroller.f = currentTime;
                     // The factor 4v - 4v² is 0 at v = 0 and at v = 1 and peaks at 1 when v = 0.5;
                     // with v = 0.5, 16 ms since the last step and d = 2, the step is 16 * 1 * 2 =
                     // 32, truncated to int.
                     int delta = (int)((float)(currentTime - lastTime) * (value * 4.0F + -4.0F * value * value) * scroller.d);
                     autoScroll.A.scrollListBy(delta);
                     WeakHashMap viewMap = q0.a;
                     // Reposts this same instance for the next animation frame, so scrolling keeps
                     // stepping until one of the checks above clears y.
                     target.postOnAnimation(this);
                  } else {
                     autoScroll.y = false;
                  }
               } else {
                  autoScroll.y = false;
               }
            }
            break;
         }
         case 18: {
            q3.b_2 connection = (q3.b_2)this.l;

            // Any Throwable from the disconnect callback is caught and logged under the
            // BillingClient tag, so it cannot escape the runnable.
            try {
               ((r1.b_2)connection.m).A.t();
            } catch (Throwable e) {
               v_2.i("BillingClient", "Exception calling onBillingServiceDisconnected.", e);
            }
            break;
         }
         case 19: {
            r1.s_2 request = (r1.s_2)this.l;
            // Calls u(0), then passes the shared result y_2.k to o.t with code 24 and the
            // request's n, and finally to the request's own c.
            request.o.u(0);
            r1.g_2 result = y_2.k;
            request.o.t(24, request.n, result);
            request.c(result);
            break;
         }
         case 20:
            ((n4_2)((a0_2)this.l).d).N();
            break;
         case 21: {
            p3_2 service = ((o3_2)this.l).m;
            q1_2 app = (q1_2)service.k;
            Context context = app.k;
            // Hands r a component for the AppMeasurementService class in the app's own package,
            // built from the app context.
            service.r(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
            break;
         }
         case 22: {
            p3_2 service = ((o3_2)((p2_2)this.l).m).m;
            q1_2 app = (q1_2)service.k;
            o1_2 worker = app.q;
            q1_2.l(worker);
            // n3_2 is not run here; it is handed to the worker app.q through p.
            worker.p(new n3_2(service, 0));
            break;
         }
         case 23: {
            u3_2 event = (u3_2)this.l;
            x3_2 tracker = (x3_2)event.m.m;
            tracker.g();
            q1_2 app = (q1_2)tracker.k;
            v0_2 log = app.p;
            Context context = app.k;
            q1_2.l(log);
            // Logs the move to the background and sets preference C to true before the timer and
            // upload steps.
            log.w.a("Application going to the background");
            e1_2 prefs = app.o;
            q1_2.j(prefs);
            prefs.C.b(true);
            tracker.g();
            tracker.n = true;
            y2.g_2 config = app.n;
            // The timer is driven only when config.u() is false; it gets event.l as the elapsed
            // time, and then c.c() is called.
            if (!config.u()) {
               long elapsed = event.l;
               w3_2 timer = tracker.p;
               timer.a(false, false, elapsed);
               timer.c.c();
            }

            long timestamp = event.k;
            q1_2.l(log);
            log.v.b(timestamp, "Application backgrounded at: timestamp_millis");
            u2_2 scheduler = app.w;
            q1_2.k(scheduler);
            scheduler.g();
            q1_2 owner = (q1_2)scheduler.k;
            scheduler.h();
            p3_2 service = owner.o();
            service.g();
            service.h();
            // Skipped when the connected service reports a version below 242600
            versionCheck: {
               if (service.n()) {
                  s4_2 utils = ((q1_2)service.k).s;
                  q1_2.j(utils);
                  if (utils.M() < 242600) {
                     break versionCheck;
                  }
               }
               // Reached when n() is false or the reported version is at least 242600; it passes
               // w(true) to u inside a k3_2 task.
               service = owner.o();
               service.g();
               service.h();
               u4_2 info = service.w(true);
               service.u(new k3_2(service, info, 2));
            }

            if (config.q(null, f0_2.N0)) {
               s4_2 utils = app.s;
               q1_2.j(utils);
               long latency;
               // Latency is 1000 ms when utils.G accepts the package name and config.m; otherwise
               // it is read from config.n for the package and setting f0_2.E. Either value is
               // logged and then passed to E.k.
               if (utils.G(context.getPackageName(), config.m)) {
                  latency = 1000L;
               } else {
                  latency = config.n(context.getPackageName(), f0_2.E);
               }

               q1_2.l(log);
               log.x.b(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
               q1_2.i(app.E);
               app.E.k(latency);
            }
            break;
         }
         case 24: {
            n4_2 uploader = (n4_2)this.l;
            // Components are built in a fixed order, and i() is called on each one before it is
            // stored on the uploader; between storage and settings, the config takes k as its n
            // field.
            uploader.b().g();
            uploader.u = new g1_2(uploader);
            y2.n_2 storage = new y2.n_2(uploader);
            storage.i();
            uploader.m = storage;
            k1_2 source = uploader.k;
            y2.g_2 config = uploader.d0();
            k2.v_2.f(source);
            config.n = source;
            r3_2 settings = new r3_2(uploader);
            settings.i();
            uploader.s = settings;
            y2.c_2 collector = new y2.c_2(uploader);
            collector.i();
            uploader.p = collector;
            z0_2 loader = new z0_2(uploader, 1);
            loader.i();
            uploader.r = loader;
            c4_2 processor = new c4_2(uploader);
            processor.i();
            uploader.o = processor;
            uploader.n = new a0_2(uploader);
            // A mismatch between B and C is only logged as an incomplete setup; w is still set to
            // true below.
            if (uploader.B != uploader.C) {
               uploader.a().p.c(uploader.B, uploader.C, "Not all upload components initialized");
            }

            uploader.w.set(true);
            uploader.a().x.a("UploadController is now fully initialized");
            uploader.b().g();
            y2.n_2 store = uploader.m;
            n4_2.T(store);
            store.q();
            store = uploader.m;
            n4_2.T(store);
            store.g();
            store.h();
            // Stale trigger URIs are removed only when the store's N() check passes and the max
            // age v0 is non-zero; zero disables the cleanup.
            if (store.N()) {
               e0_2 maxAge = f0_2.v0;
               if ((Long)maxAge.a(null) != 0L) {
                  SQLiteDatabase database = store.V();
                  q1_2 app = (q1_2)store.k;
                  app.u.getClass();
                  // The abs() makes the window two-sided: with now = 1,000,000 and max age 500,
                  // rows stamped before 999,500 or after 1,000,500 are deleted.
                  int rowsDeleted = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.a(null))});
                  if (rowsDeleted > 0) {
                     v0_2 log = app.p;
                     q1_2.l(log);
                     log.x.b(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                  }
               }
            }

            // A zero stored time counts as unset and is set to the current wall-clock time; a
            // non-zero value is kept.
            if (uploader.s.r.a() == 0L) {
               c1_2 storedTime = uploader.s.r;
               uploader.e().getClass();
               storedTime.b(System.currentTimeMillis());
            }

            uploader.N();
            break;
         }
         case 25: {
            q1_2 app = (q1_2)((e.y_2)this.l).b;
            q1_2.i(app.E);
            // Passes the Long read from f0_2.D, fetched with a null argument, to E.k.
            app.E.k((Long)f0_2.D.a(null));
            break;
         }
         default: {
            q1_2 app = (q1_2)this.l;
            s4_2 utils = app.s;
            u2_2 scheduler = app.w;
            q1_2.j(utils);
            utils.g();
            // Registration goes ahead only when utils.B() returns exactly 1; any other value logs
            // that the app is not eligible.
            if (utils.B() == 1L) {
               q1_2.k(scheduler);
               scheduler.g();
               y2.o_2 pending = scheduler.v;
               // Calls c() on a pending v, if one exists, before starting new work; each call then
               // starts its own thread running h2_2 with kind 3.
               if (pending != null) {
                  pending.c();
               }

               q1_2.k(scheduler);
               h2_2 task = new h2_2(scheduler, 3);
               (new Thread(task)).start();
            } else {
               v0_2 log = app.p;
               q1_2.l(log);
               log.s.a("registerTrigger called but app not eligible");
            }
         }
      }

   }
}
