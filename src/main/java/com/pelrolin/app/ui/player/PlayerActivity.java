/*
 * Takes the episode URLs, titles and title metadata from intent extras and builds an ExoPlayer
 * that streams each URL through ProxyServer. Playback resumes at the saved position when the
 * stored record matches the opening episode. jumpToEpisode is the single path for loading an
 * episode; onCreate and playNext both use it, and it also applies the intro skip. skipConfig is
 * shared by skipIntro, by a once-a-second checkOutro loop on the main Handler, and by the menu
 * dialogs that rewrite it through setSkip. onStop saves the record, and onDestroy stops the loop
 * and releases the player.
 */
package com.pelrolin.app.ui.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.pelrolin.app.R;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.data.model.RemoteSkipConfig;
import com.pelrolin.app.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.LocalLibraryStore;
import app.api.SavePlayRecordKt;
import app.api.SyncManager;
import app.live.VisibilityListener;
import app.live.OptionAdapter;
import app.localserver.ProxyServer;
import app.player.skip.SkipConfigLoader;
import app.prefs.AppPrefs;
import app.tls.DeviceUtils;
import app.ui.SelectionClickListener;
import app.ui.TitleAdapter;
import app.ui.listeners.ActionLambda;
import binding.PlayerBinding;
import dialogs.EpisodeDialogState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import options.SkipSelectAction;
import skip.SkipEntry;

/**
 * Plays the episode list that DetailActivity.playEpisode hands over, starting at "index" and, for
 * that episode, at the position of its saved record. The record is saved when the screen stops.
 */
public final class PlayerActivity extends AppCompatActivity implements Player.Listener {
    /**
     * Episode index used when the intent has no "index" extra.
     */
    public static final int INITIAL_INDEX = 0;
    public PlayerBinding binding;
    public ExoPlayer player;
    public float playbackSpeed = 1f;
    /**
     * Parallel lists: any index that is valid for episodes is also read from titles, so titles
     * must be at least as long as episodes.
     */
    public List<String> episodes;
    public List<String> titles;
    /**
     * Position of the playing episode; onCreate sets it from the intent, and after that
     * jumpToEpisode sets it once its bounds check passes.
     */
    public int index;
    public String title = "";
    public String poster;
    public String source = "";
    public String sourceName = "";
    /** The vod id, the intent's "id". */
    public String mediaId = "";
    /**
     * Skip times in seconds. The field may be null, and when setSkip finds it null it builds a new
     * config. Every reader checks for null and for getEnable before using the times.
     */
    public RemoteSkipConfig skipConfig;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance is kept so that checkOutro can repost the same object and
     * onDestroy's removeCallbacks can find it.
     */
    public final Runnable outroCheck = this::checkOutro;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_player, null, false);
        // Uses PlayerBinding's player-screen constructor, so the live-list fields stay null.
        binding = new PlayerBinding((FrameLayout) root, root.findViewById(R.id.player_view),
                root.findViewById(R.id.player_overlay), root.findViewById(R.id.player_loading));
        setContentView(root);
        // Keeps the display awake while this window is shown, so the screen timeout does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // getStringArrayListExtra returns null for a missing extra, and the later size and get
        // calls assume both lists were passed.
        episodes = intent.getStringArrayListExtra("episodes");
        titles = intent.getStringArrayListExtra("titles");
        index = intent.getIntExtra("index", INITIAL_INDEX);
        title = orEmpty(intent.getStringExtra("title"));
        poster = intent.getStringExtra("poster");
        source = orEmpty(intent.getStringExtra("source"));
        sourceName = orEmpty(intent.getStringExtra("source_name"));
        mediaId = orEmpty(intent.getStringExtra("id"));
        playbackSpeed = AppPrefs.sp.getFloat("playback_speed", 1f);
        // Episode URLs are played through the local proxy, which adds what the upstream needs.
        ProxyServer.INSTANCE.start();

        // Built as LivePlayerActivity builds its player: HTTP with redirects and timeouts,
        // decoder fallback, 5-15 s buffer.
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true).setConnectTimeoutMs(8000).setReadTimeoutMs(15000);
        // Wraps the HTTP factory so that non-HTTP URIs, such as local files, can also be read.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpDataSourceFactory);
        // With decoder fallback, ExoPlayer tries another decoder when the first one fails to
        // initialise. Extension renderers are preferred over the platform ones.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                .setEnableDecoderFallback(true).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        // Buffers at least 5 s and at most 15 s. Playback starts once 1 s is buffered, or 2 s
        // after a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(5000, 15000, 1000, 2000).build();
        player = new ExoPlayer.Builder(this, renderersFactory)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .setLoadControl(loadControl)
                .setTrackSelector(new DefaultTrackSelector(this))
                .build();
        // This activity receives the callbacks handled in onPlaybackStateChanged and
        // onPlayerError.
        player.addListener(this);
        // Passing true lets the player handle audio focus, so it reacts when another app takes the
        // audio.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true);
        player.setPlaybackSpeed(playbackSpeed);

        PlayerView playerView = (PlayerView) binding.playerView;
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(new VisibilityListener(this, 1));
        ((TextView) binding.overlayText).setOnClickListener(view -> showMenu());
        // Gives focus to the player view so that D-pad keys reach it.
        playerView.requestFocus();

        // The saved position is used only when the record is for the episode being opened.
        LocalRecord record = LocalLibraryStore.findRecord(source, mediaId);
        // Example: a record for episode 3 at 120000 ms, opened with index 3, resumes at 2:00.
        // Opening episode 4 of the same title starts at 0.
        long position = record != null && record.getEpisodeIndex() == index ? record.getPosition() : 0L;
        jumpToEpisode(this, index, position);
        // The load runs in the lifecycle scope, so it ends with the activity. Until skipConfig is
        // set, the skipIntro call made by the jumpToEpisode above does nothing.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, completion) -> new SkipConfigLoader(this).load(completion));
        // Starts the outro loop one second after creation; checkOutro reposts itself after that.
        handler.postDelayed(outroCheck, 1000);
    }

    /** Plays episode index from positionMs; an index outside the list does nothing. */
    public static void jumpToEpisode(PlayerActivity activity, int index, long positionMs) {
        // Guards both the start index from the intent and later calls. An index out of range
        // leaves index, the overlay and the player unchanged.
        if (index < 0 || index >= activity.episodes.size()) {
            return;
        }
        activity.index = index;
        ((TextView) activity.binding.overlayText).setText(activity.title + " · " + activity.titles.get(index));
        // The raw URL is kept for the type check below, while the player receives the proxy form.
        String url = activity.episodes.get(index);
        MediaItem.Builder item = new MediaItem.Builder().setUri(ProxyServer.buildProxyUrl(url, ""));
        // The proxy URL hides the playlist's extension, so HLS is named here.
        if (Util.inferContentType(Uri.parse(url)) == C.CONTENT_TYPE_HLS) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8);
        }
        // setMediaItem replaces the whole playlist and starts at positionMs, so only one episode
        // is ever loaded at a time.
        activity.player.setMediaItem(item.build(), positionMs);
        activity.player.prepare();
        activity.player.play();
        // Runs right after prepare, while the position is still the requested start, so each new
        // episode that opens before the intro end jumps past the intro.
        activity.skipIntro();
    }

    /** With an enabled skip config, a position inside the intro moves to its end. */
    public final void skipIntro() {
        RemoteSkipConfig config = skipConfig;
        // The intro time is in seconds and is converted to ms: with introTime 90, a start at 0
        // seeks to 90000 ms, while a start at 120000 ms is left alone.
        if (player != null && config != null && config.getEnable() && player.getCurrentPosition() < config.getIntroTime() * 1000L) {
            player.seekTo(config.getIntroTime() * 1000L);
        }
    }

    /** Once a second: with an enabled outro time, reaching the last outro_time seconds plays the next episode. */
    public final void checkOutro() {
        RemoteSkipConfig config = skipConfig;
        // Runs only while playing, so a paused episode never jumps. An outro of 0 turns the check
        // off even when the config is enabled.
        if (player != null && config != null && config.getEnable() && config.getOutroTime() > 0 && player.isPlaying()) {
            long duration = player.getDuration();
            // An unknown duration skips the check. Example: a 2700000 ms episode with outro 120
            // moves on once the position reaches 2580000 ms.
            if (duration != C.TIME_UNSET && player.getCurrentPosition() >= duration - config.getOutroTime() * 1000L) {
                playNext();
            }
        }
        // Reposted every time, including after playNext, so the loop runs until onDestroy removes
        // it.
        handler.postDelayed(outroCheck, 1000);
    }

    public final void playNext() {
        // On the last episode nothing happens, and playback simply runs to its end.
        if (index + 1 < episodes.size()) {
            jumpToEpisode(this, index + 1, 0L);
        }
    }

    public final void showMenu() {
        // The item position picks the action: 0 opens episodes, 1 opens speeds, 2 opens the intro
        // skip, and 3 opens the outro skip (showSkip with true).
        new AlertDialog.Builder(this).setItems(new String[]{"选集", "倍速", "跳过片头", "跳过片尾"}, (dialog, which) -> {
            if (which == 0) {
                showEpisodes();
            } else if (which == 1) {
                showSpeeds();
            } else {
                showSkip(which == 3);
            }
        }).show();
    }

    public final void showEpisodes() {
        EpisodeDialogState state = new EpisodeDialogState();
        // The state object is created before the dialog exists and is shared with the adapter's
        // action; state.dialog is filled in after show().
        state.callback = new ActionLambda(5, this);
        RecyclerView list = new RecyclerView(this);
        // Six columns on a TV or on a screen at least 600 dp wide, four otherwise.
        list.setLayoutManager(new GridLayoutManager(this, DeviceUtils.isTablet(this) ? 6 : 4));
        list.setAdapter(new TitleAdapter(titles, index, 0, new ActionLambda(4, state)));
        // Scrolls the list so that the current episode is visible in a long list.
        list.scrollToPosition(index);
        state.dialog = new AlertDialog.Builder(this).setTitle("选集").setView(list).show();
    }

    public final void showSpeeds() {
        // Fixed speed steps. The same list goes to SelectionClickListener, so the clicked position
        // maps back to its float.
        List<Float> speeds = Arrays.asList(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f);
        String[] labels = new String[speeds.size()];
        for (int i = 0; i < labels.length; i++) {
            // Concatenating a float gives labels such as "0.5x" and "1.0x".
            labels[i] = speeds.get(i) + "x";
        }
        new AlertDialog.Builder(this).setTitle("倍速").setItems(labels, new SelectionClickListener(this, 2, speeds)).show();
    }

    /** The skip-seconds list for the intro or the outro; the current setting is highlighted. */
    public final void showSkip(boolean outro) {
        ArrayList<SkipEntry> entries = new ArrayList<>();
        entries.add(new SkipEntry("不跳过", 0));
        // Adds 30, 60, 90 and 120 seconds after the zero entry.
        for (int seconds = 30; seconds <= 120; seconds += 30) {
            entries.add(new SkipEntry(seconds + "秒", seconds));
        }
        RemoteSkipConfig config = skipConfig;
        // A missing or disabled config marks 0 as the current choice; otherwise the intro or outro
        // seconds are marked.
        int current = config == null || !config.getEnable() ? 0 : outro ? config.getOutroTime() : config.getIntroTime();
        SkipSelectAction action = new SkipSelectAction(this, outro);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new OptionAdapter(entries, current, action));
        // As in showEpisodes, the dialog is stored after show(), so the action holds it by the
        // time an option can be clicked.
        action.dialog = new AlertDialog.Builder(this).setTitle(outro ? "跳过片尾" : "跳过片头").setView(list).show();
    }

    /** Sets the intro or outro seconds of this title's skip config, for this viewing. */
    public final void setSkip(boolean outro, int seconds) {
        // Without a config, a disabled config with zero times serves as the base.
        RemoteSkipConfig config = skipConfig != null ? skipConfig : new RemoteSkipConfig(false, 0, 0);
        int intro = outro ? config.getIntroTime() : seconds;
        int outroTime = outro ? seconds : config.getOutroTime();
        // The other time is kept and enable is recomputed: setting intro 60 on (false, 0, 0) gives
        // (true, 60, 0), and setting it back to 0 gives (false, 0, 0).
        skipConfig = new RemoteSkipConfig(intro > 0 || outroTime > 0, intro, outroTime);
        // A new intro time applies at once when the current position is before it.
        skipIntro();
    }

    /** Saves the current episode and position locally and reports it to the server. */
    public final void saveRecord() {
        // Nothing is saved before the player exists, after it has been released, or when the
        // episode list is empty.
        if (player == null || episodes.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // An unknown duration is stored as 0.
        long duration = player.getDuration() == C.TIME_UNSET ? 0L : player.getDuration();
        LocalRecord record = new LocalRecord(title, poster, source, sourceName, mediaId, index, titles.get(index),
                player.getCurrentPosition(), duration, now);
        ArrayList<LocalRecord> records = new ArrayList<>();
        records.add(record);
        // Passed as a one-item list because upsertRecords takes a collection.
        LocalLibraryStore.upsertRecords(records);
        int total = episodes.size();
        // Launched in SyncManager's scope rather than this activity's lifecycle scope, with total
        // and now captured at save time.
        BuildersKt.launch(SyncManager.INSTANCE.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, completion) -> SavePlayRecordKt.SavePlayRecord(scope, record, total, now, completion));
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // The loading bar shows only while the player is buffering.
        binding.progress.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        // A finished episode moves on to the next one; on the last episode the player stays ended.
        if (state == Player.STATE_ENDED) {
            playNext();
        }
    }

    /** A failed episode sends the user back to the detail screen with its source picker open. */
    @Override
    public void onPlayerError(PlaybackException error) {
        // After the toast, the detail screen opens with its source picker so that another source
        // can be chosen. This screen then finishes, so Back does not return to the failed player.
        Toast.makeText(getApplicationContext(), "播放失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("id", mediaId);
        intent.putExtra("title", title);
        intent.putExtra("poster", poster);
        intent.putExtra("open_source_picker", true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remote's Menu key opens the same menu that tapping the overlay opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved before pausing, so the record holds the position the user left at. onStop runs
        // whenever the screen is left, not only when it closes.
        saveRecord();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the outro loop before the player is released and set to null.
        handler.removeCallbacks(outroCheck);
        if (player != null) {
            player.release();
            // Setting the player to null lets saveRecord, skipIntro and checkOutro see that the
            // player is gone.
            player = null;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
