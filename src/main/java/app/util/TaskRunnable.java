package app.util;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.Log;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.SerialExecutorAccess;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment;
import app.home.HomeRowHolder;
import app.player.ListLayoutBinding;
import app.player.ShareController;
import app.tls.DeviceUtils;

import java.util.Random;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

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
     * The finally block opens owner even if flush or release throws.
     */
    private final void releaseAudioTrack() {
        AudioTrack track = (AudioTrack) this.target;
        ConditionVariable owner = (ConditionVariable) this.argument;
        try {
            track.flush();
            track.release();
        } finally {
            // The audio sink's count of pending releases and its shared executor are private to
            // ExoPlayer, which keeps them itself.
            owner.open();
        }
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 1: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 2: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 3: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 4: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 5: {
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            }
            case 6: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 7: {
                PlayerMessage message = (PlayerMessage) this.argument;
                this.target.getClass();
                try {
                    if (false) {
                        throw (ExoPlaybackException) null;
                    }
                    synchronized (message) {
                    }
                    try {
                        message.getTarget().handleMessage(message.getType(), message.getPayload());
                    } finally {
                        // The message is marked as processed even if the handler throws.
                        message.markAsProcessed(true);
                    }
                    return;
                } catch (ExoPlaybackException exception) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    // An ExoPlaybackException is logged, then rethrown unchecked.
                    throw new RuntimeException(exception);
                }
            }
            case 8: {
                Fragment fragment = (HomeFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ListLayoutBinding binding = (ListLayoutBinding) this.argument;
                Intrinsics.checkNotNullParameter(binding, "$b");
                RecyclerView listView = binding.listView;
                Intrinsics.checkNotNullExpressionValue(listView, "homeList");
                // Only on TV devices does focus move into the first row.
                if (DeviceUtils.isTv(fragment.requireContext())) {
                    // The holder at position 0 may be null or of another type; in that case
                    // nothing is posted.
                    RecyclerView.ViewHolder viewHolder = listView.findViewHolderForAdapterPosition(0);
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
                Intrinsics.checkNotNullParameter(holder, "$holder");
                View list = (RecyclerView)this.argument;
                Intrinsics.checkNotNullParameter(list, "$list");
                // This is null when the row has no child laid out yet. The outer list then scrolls
                // back to its first row either way.
                View childAt = ((RecyclerView)holder.binding.rowList).getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                list.post(() -> ((RecyclerView) list).scrollToPosition(0));
                return;
            }
            case 10: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 11: {
                releaseAudioTrack();
                return;
            }
            case 12: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            case 13: {
                ShareController controller = (ShareController)this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                String value = (String)this.argument;
                Intrinsics.checkNotNullParameter(value, "$value");
                // The dialog is dismissed before the value is handed on.
                AlertDialog dialog = (AlertDialog)controller.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Function1) controller.third).invoke(value);
                return;
            }
            case 14: {
                ComponentActivity owner = (ComponentActivity) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.argument;
                Intrinsics.checkNotNullParameter(dispatcher, "$dispatcher");
                int index = Build.VERSION.SDK_INT;
                // Once the activity is created, back events reach the dispatcher through the
                // platform's back-invoked dispatcher (API 33 and up).
                LifecycleEventObserver callback = (source, event) -> {
                    if (event == Lifecycle.Event.ON_CREATE && index >= 33) {
                        dispatcher.setOnBackInvokedDispatcher(owner.getOnBackInvokedDispatcher());
                    }
                };
                owner.getLifecycle().addObserver(callback);
                return;
            }
            case 15: {
                Runnable task = (Runnable)this.argument;
                Object owner = this.target;
                owner.getClass();
                // The owner's next task is scheduled even when this one throws.
                try {
                    task.run();
                    return;
                } finally {
                    SerialExecutorAccess.scheduleNext(owner);
                }
            }
            case 16: {
                ((ProfileInstallerInitializer) this.target).getClass();
                // API 28 and up builds an async handler; older levels use a plain
                // main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max gives 1000, so the delay falls between 5000 and 5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context)this.argument;
                handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(context)).start(), nextInt + 5000);
                return;
            }
            case 17: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
            default: {
                // ExoPlayer keeps the state this step works on private, and runs the step itself.
                return;
            }
        }
    }
}
