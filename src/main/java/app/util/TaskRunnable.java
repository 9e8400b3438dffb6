package app.util;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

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
import java.util.concurrent.Executor;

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
     * The finally block opens the condition even if flush or release throws.
     */
    private final void releaseAudioTrack() {
        AudioTrack track = (AudioTrack) this.target;
        ConditionVariable condition = (ConditionVariable) this.argument;
        try {
            track.flush();
            track.release();
        } finally {
            // The audio sink's count of pending releases and its shared executor are private to
            // ExoPlayer, which keeps them itself.
            condition.open();
        }
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                int networkType = ((NetworkTypeObserver) this.target).getNetworkType();
                ((NetworkTypeObserver.Listener) this.argument).onNetworkTypeChanged(networkType);
                return;
            }
            case 1: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                dispatcher.getClass();
                // The dispatcher's listener, the player's component listener that stores the size
                // and sends it to the player's listeners as event 25, is private to ExoPlayer. The
                // dispatcher's public call posts the size to that listener on its handler.
                VideoSize videoSize = (VideoSize) this.argument;
                dispatcher.videoSizeChanged(videoSize);
                return;
            }
            case 2: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                dispatcher.getClass();
                // The player's analytics collector sits behind the dispatcher's private listener.
                // The dispatcher's public call reaches it on the same handler, and the collector
                // reports event 1019 (video decoder released) with the decoder name.
                dispatcher.decoderReleased((String) this.argument);
                return;
            }
            case 3: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                dispatcher.getClass();
                // As in case 2, through the dispatcher's public call: event 1030 (video codec
                // error) with the exception.
                dispatcher.videoCodecError((Exception) this.argument);
                return;
            }
            case 4: {
                // SphericalGLSurfaceView keeps its surface texture, surface and listener list
                // private, and swaps in a new texture itself when its renderer has one; there is no
                // public way to hand it one.
                return;
            }
            case 5: {
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            }
            case 6: {
                // ExoPlayerImpl (package-private) keeps its pending operation count, masking
                // positions, media source snapshots and playback info private, and applies each
                // playback info update itself.
                return;
            }
            case 7: {
                PlayerMessage message = (PlayerMessage) this.argument;
                ((PlayerMessage.Sender) this.target).getClass();
                try {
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
                        holder.binding.rowList.post(new TaskRunnable(holder, 9, listView));
                    }
                }
                return;
            }
            case 9: {
                HomeRowHolder holder = (HomeRowHolder) this.target;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                RecyclerView list = (RecyclerView)this.argument;
                Intrinsics.checkNotNullParameter(list, "$list");
                // This is null when the row has no child laid out yet. The outer list then scrolls
                // back to its first row either way.
                View firstChild = holder.binding.rowList.getChildAt(0);
                if (firstChild != null) {
                    firstChild.requestFocus();
                }
                list.post(() -> list.scrollToPosition(0));
                return;
            }
            case 10: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                dispatcher.getClass();
                // As in case 2, through the audio dispatcher's public call: event 1012 (audio
                // decoder released) with the decoder name.
                dispatcher.decoderReleased((String) this.argument);
                return;
            }
            case 11: {
                releaseAudioTrack();
                return;
            }
            case 12: {
                // DefaultDrmSessionManager keeps its preacquired session references (a private
                // class), its prepare count, looper and preacquired set private, and acquires the
                // reference's session itself.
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
                int sdkInt = Build.VERSION.SDK_INT;
                // Once the activity is created, back events reach the dispatcher through the
                // platform's back-invoked dispatcher (API 33 and up).
                LifecycleEventObserver observer = (source, event) -> {
                    if (event == Lifecycle.Event.ON_CREATE && sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                        dispatcher.setOnBackInvokedDispatcher(owner.getOnBackInvokedDispatcher());
                    }
                };
                owner.getLifecycle().addObserver(observer);
                return;
            }
            case 15: {
                Runnable task = (Runnable)this.argument;
                Executor executor = (Executor) this.target;
                executor.getClass();
                // The executor's next task is scheduled even when this one throws.
                try {
                    task.run();
                    return;
                } finally {
                    SerialExecutorAccess.scheduleNext(executor);
                }
            }
            case 16: {
                ((ProfileInstallerInitializer) this.target).getClass();
                // API 28 and up builds an async handler; older levels use a plain
                // main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max gives 1000, so the delay falls between 5000 and 5999 ms.
                int jitter = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context)this.argument;
                handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(context)).start(), jitter + 5000);
                return;
            }
            case 17: {
                ExtractorOutput output = (ExtractorOutput) this.target;
                SeekMap seekMap = (SeekMap) this.argument;
                // ProgressiveMediaPeriod (package-private) keeps its seek map, duration, live flag
                // and data type private. Its public seekMap posts this step to its handler, which
                // stores them and reports them to its listener, then finishes preparing unless
                // already prepared.
                output.seekMap(seekMap);
                return;
            }
            default: {
                // DefaultHlsPlaylistTracker's playlist bundle (package-private) keeps its pending
                // load flag and its immediate load private, and runs this delayed reload itself.
                return;
            }
        }
    }
}
