package app.util;

import G0.H0_2;
import G0.J0_2;
import G0.S0_2;
import G0.U0_2;
import G0.z0_2;

import I0.T_2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment;
import app.home.HomeRowHolder;
import app.player.ListLayoutBinding;
import app.player.ShareController;
import app.tls.DeviceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import k0.V_2;

/**
 * Runs one of several small tasks picked by taskType. Each case casts target and argument to the
 * types it needs, so the caller must pair them to match the case.
 */
public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, int taskType, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The finally block runs owner.d() and the counter decrement even if flush or release throws.
     */
    private final void releaseAudioTrack() {
        AudioTrack track = (AudioTrack) this.target;
        c_2 owner = (c_2) this.argument;
        try {
            track.flush();
            track.release();
        } finally {
            owner.d();
            synchronized (T_2.g0) {
                // The decrement, the zero check and the shutdown all happen under T_2.g0. When the
                // last user leaves, the shared executor is shut down and set to null.
                if (--T_2.i0 == 0) {
                    T_2.h0.shutdown();
                    T_2.h0 = null;
                }
            }
        }
    }

    @Override
    public final void run() {
        // Long.MIN_VALUE + 1, used as the "no time" value. Case 6 passes it on when no position
        // applies, and case 17 compares against it.
        long timeUs = -9223372036854775807L;
        // Starts at 1. Case 6 clears it when the reported position is unchanged or when player.I
        // is false.
        int flag = 1;
        boolean unset = false;
        switch (this.taskType) {
            case 0: {
                int value = ((D_2) this.target).d();
                ((A1.s_2) this.argument).a(value);
                return;
            }
            case 1: {
                A1.v_2 holder = (A1.v_2) this.target;
                holder.getClass();
                int sdkInt = S_2.a;
                G0.G_2 player = ((G0.D_2) holder.l).j;
                C1.F_2 format = player.f0 = (C1.F_2) this.argument;
                G0.C_2 event = new G0.C_2(format);
                player.l.e(25, event);
                return;
            }
            case 2: {
                A1.v_2 holder = (A1.v_2) this.target;
                holder.getClass();
                int sdkInt = S_2.a;
                H0.f_2 analyticsCollector = ((G0.D_2) holder.l).j.r;
                H0.a_2 eventTime = analyticsCollector.R();
                analyticsCollector.S(eventTime, 1019, new H0.d_2(eventTime, (String) this.argument, 3));
                return;
            }
            case 3: {
                A1.v_2 holder = (A1.v_2) this.target;
                holder.getClass();
                int sdkInt = S_2.a;
                H0.f_2 analyticsCollector = ((G0.D_2) holder.l).j.r;
                H0.a_2 eventTime = analyticsCollector.R();
                analyticsCollector.S(eventTime, 1030, new H0.d_2(eventTime, (Exception) this.argument, 13));
                return;
            }
            case 4: {
                D1.k_2 view = (D1.k_2)this.target;
                SurfaceTexture oldTexture = view.p;
                Surface oldSurface = view.q;
                SurfaceTexture newTexture;
                Surface surface = new Surface(newTexture = (SurfaceTexture)this.argument);
                view.p = newTexture;
                view.q = surface;
                // Each listed player is moved to the new surface before the old texture and
                // surface are released. The CopyOnWriteArrayList loop works on a snapshot, so
                // players added or removed meanwhile do not break it.
                for (G0.D_2 player : (CopyOnWriteArrayList<G0.D_2>)view.j) {
                    player.j.S(surface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
            case 5: {
                ((E.b_2) this.target).i((Typeface) this.argument);
                return;
            }
            case 6: {
                G0.G_2 player = (G0.G_2) this.target;
                G0.J_2 update = (G0.J_2) this.argument;
                // The rest of this case runs only once the pending count reaches zero. For
                // example, G=3 and c=2 leaves 1, so nothing more happens yet.
                int remaining = player.G -= update.c;
                if (update.d) {
                    player.H = update.e;
                    player.I = true;
                }
                if (update.f) {
                    player.J = update.g;
                }
                if (remaining == 0) {
                    U0_2 timeline = update.b.a;
                    // When the timeline goes from non-empty to empty, i0 is reset to -1 and j0 to
                    // 0.
                    if (!player.h0.a.q() && timeline.q()) {
                        player.i0 = -1;
                        player.j0 = 0L;
                    }
                    if (!timeline.q()) {
                        List list = Arrays.asList(((J0_2) timeline).q);
                        // Asserts that the child timelines and player.o line up one to one; each
                        // entry of player.o then takes the timeline at the same index.
                        a_2.k(list.size() == player.o.size());
                        for (int index = 0; index < list.size(); index++) {
                            ((G0.F_2) player.o.get(index)).b = (U0_2) list.get(index);
                        }
                    }
                    if (player.I) {
                        // The flag is cleared when both the period id and the position match the
                        // current h0.
                        if (update.b.b.equals(player.h0.b) && update.b.d == player.h0.r) {
                            flag = 0;
                        }
                        if (flag != 0) {
                            if (!timeline.q() && !update.b.b.a()) {
                                z0_2 info = update.b;
                                j1.w_2 mediaPeriodId = info.b;
                                long periodPosition = info.d;
                                Object periodUid = mediaPeriodId.a;
                                S0_2 period = player.n;
                                timeline.h(periodUid, period);
                                // Adds period.n to the position within the period. For example,
                                // periodPosition 2000 plus n 500 gives 2500.
                                timeUs = periodPosition + period.n;
                            } else {
                                timeUs = update.b.d;
                            }
                        }
                    } else {
                        // Without player.I, no time is passed and the flag is off.
                        timeUs = -9223372036854775807L;
                        flag = 0;
                    }
                    player.I = false;
                    player.V(update.b, 1, player.J, flag != 0, player.H, timeUs, -1, false);
                }
                return;
            }
            case 7: {
                H0_2 message = (H0_2) this.argument;
                ((G0.M_2) this.target).getClass();
                try {
                    if (false) {
                        throw (G0.o_2) null;
                    }
                    synchronized (message) {
                    }
                    try {
                        message.a.handleMessage(message.d, message.e);
                    } finally {
                        // The message is marked with b(true) even if the handler throws.
                        message.b(true);
                    }
                    return;
                } catch (G0.o_2 exception) {
                    a_2.r("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    // A G0.o_2 is logged, then rethrown unchecked.
                    throw new RuntimeException(exception);
                }
            }
            case 8: {
                c0.u_2 fragment = (HomeFragment) this.target;
                c3.h_2.e(fragment, "this$0");
                ListLayoutBinding binding = (ListLayoutBinding) this.argument;
                c3.h_2.e(binding, "$b");
                RecyclerView listView = binding.homeList;
                c3.h_2.d(listView, "homeList");
                // Only on TV devices does focus move into the first row.
                if (DeviceUtils.isTvDevice(fragment.I())) {
                    // The holder at position 0 may be null or of another type; in that case
                    // nothing is posted.
                    V_2 viewHolder = listView.H(0);
                    HomeRowHolder holder;
                    if (viewHolder instanceof HomeRowHolder) {
                        holder = (HomeRowHolder) viewHolder;
                    } else {
                        holder = null;
                    }
                    if (holder != null) {
                        ((RecyclerView)holder.binding.rowList).post(new TaskRunnable(holder, 9, listView));
                    }
                }
                return;
            }
            case 9: {
                HomeRowHolder holder = (HomeRowHolder) this.target;
                c3.h_2.e(holder, "$holder");
                View list = (RecyclerView)this.argument;
                c3.h_2.e(list, "$list");
                // This is null when the row has no child laid out yet. The outer list is posted to
                // either way.
                View childAt = ((RecyclerView)holder.binding.rowList).getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                list.post(new C.a_2(4, list));
                return;
            }
            case 10: {
                I0.u_2 owner = (I0.u_2) this.target;
                owner.getClass();
                int sdkInt = S_2.a;
                H0.f_2 analyticsCollector = ((G0.D_2) owner.b).j.r;
                H0.a_2 eventTime = analyticsCollector.R();
                analyticsCollector.S(eventTime, 1012, new H0.b_2(eventTime, (String) this.argument, 14));
                return;
            }
            case 11: {
                releaseAudioTrack();
                return;
            }
            case 12: {
                L0.h_2 holder = (L0.h_2) this.target;
                L0.i manager = holder.m;
                // A reference is acquired only while manager.x is nonzero and holder.l is false;
                // the holder is then added to manager.v.
                if (manager.x != 0 && !holder.l) {
                    Looper looper = manager.B;
                    looper.getClass();
                    holder.k = manager.a(looper, holder.j, (G0.P_2) this.argument, false);
                    manager.v.add(holder);
                }
                return;
            }
            case 13: {
                ShareController controller = (ShareController)this.target;
                c3.h_2.e(controller, "this$0");
                String value = (String)this.argument;
                c3.h_2.e(value, "$value");
                // The dialog is dismissed before the value is handed on.
                h.i dialog = (h.i)controller.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((b3.l_2) controller.third).a(value);
                return;
            }
            case 14: {
                b.n_2 owner = (b.n_2) this.target;
                c3.h_2.e(owner, "this$0");
                b.E_2 dispatcher = (b.E_2) this.argument;
                c3.h_2.e(dispatcher, "$dispatcher");
                int index = b.n_2.A;
                b.h_2 callback = new b.h_2(dispatcher, owner);
                owner.j.a(callback);
                return;
            }
            case 15: {
                Runnable task = (Runnable)this.argument;
                h.q_2 owner = (h.q_2) this.target;
                owner.getClass();
                // owner.a() runs even when the task throws.
                try {
                    task.run();
                    return;
                } finally {
                    owner.a();
                }
            }
            case 16: {
                ((ProfileInstallerInitializer) this.target).getClass();
                // API 28 and up builds the handler through i0.g_2.a; older levels use a plain
                // main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? i0.g_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max gives 1000, so the delay falls between 5000 and 5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new h.n_2((Context)this.argument, 1), nextInt + 5000);
                return;
            }
            case 17: {
                j1.M_2 player = (j1.M_2) this.target;
                d1.b_2 previous = player.A;
                M0.u_2 state = (M0.u_2) this.argument;
                // H becomes the new state only when A is null; otherwise it is an M0.p_2 carrying
                // the no-time value.
                player.H = previous == null ? state : new M0.p_2(-9223372036854775807L);
                player.I = state.f();
                // The unset flag is set only when O is false and the duration is the no-time
                // value; K then becomes 7 instead of 1.
                if (!player.O && state.f() == -9223372036854775807L) {
                    unset = true;
                }
                player.J = unset;
                player.K = unset ? 7 : 1;
                long position = player.I;
                boolean live = state.a();
                boolean isUnset = player.J;
                player.p.s(position, live, isUnset);
                // u() is skipped while E is set.
                if (!player.E) {
                    player.u();
                }
                return;
            }
            default: {
                n1.b_2 owner = (n1.b_2) this.target;
                // r is cleared before b is called with the Uri.
                owner.r = false;
                owner.b((Uri) this.argument);
                return;
            }
        }
    }
}
