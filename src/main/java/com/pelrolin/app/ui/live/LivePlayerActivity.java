/*
 * Plays one live TV stream at a time with ExoPlayer in a full-screen Activity, and lets the user
 * switch channels, open a programme guide and retry on failure. onCreate binds the views and then
 * calls setupPlayer, which reads the channel's settings from Intent extras, builds the player,
 * starts playback and starts the guide load. Channel switches from keys or dialogs go through
 * stepChannel and playChannel, which overwrite the shared fields (streamUrl, channelName, tvgId,
 * catch-up fields, programs, currentIndex) and then call playUrl and loadEpg in that order. Player
 * callbacks then drive the loading spinner, one proxy retry on error and the choice of audio
 * track. Guide data arrives through the coroutine job held in epgJob and is shown by
 * updateEpgInfo.
 */
package com.pelrolin.app.ui.live;

import com.pelrolin.app.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import kotlin.collections.CollectionsKt;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import androidx.core.view.WindowCompat;

import app.api.ApiClient;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.pelrolin.app.data.model.EpgProgram;
import com.pelrolin.app.data.model.LiveChannel;

import app.player.PlayerViewBinding;

import epg.EpgTimeUtils;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import app.ui.listeners.ActionLambda;

import app.live.AudioTrackOption;
import app.live.LocalEpgLoader;
import app.live.EpgLoader;
import app.live.LiveChannelSelector;
import app.live.LiveTouchListener;
import app.live.PlayerClickListener;
import app.live.ProgramClickListener;
import app.live.VisibilityListener;

import app.tls.DeviceUtils;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Registers itself as the player's listener, so playback state, errors and track changes come back
 * to the overrides below; every other Player.Listener callback is an empty override at the end of
 * the class.
 */
public final class LivePlayerActivity extends AppCompatActivity implements Player.Listener {
    // ── 播放器 ────────────────────────────────────────────────────────
    public PlayerViewBinding binding;
    /**
     * Stays null when the launch URL is blank, because setupPlayer returns before building it;
     * onStop and onDestroy check for null for that reason.
     */
    public ExoPlayer player;

    // ── 数据 ──────────────────────────────────────────────────────────
    public boolean isLocal;
    /**
     * Copied from the isCatchup argument on every playUrl call.
     */
    public boolean isReplay;
    /**
     * Cleared by each primary play and set by onPlayerError when it switches to the proxy, so each
     * primary URL gets at most one proxy attempt before the error panel shows.
     */
    public boolean proxyRetried;

    // ── 音频 ──────────────────────────────────────────────────────────
    public boolean audioWarningShown;

    // ── EPG 加载任务，换台时取消上一次 ─────────────────────────────────
    public Job epgJob;

    public float touchX;
    public float touchY;
    public long lastActionTime;

    /**
     * Holds the channel's direct address, never the proxy address; onPlayerError builds the proxy
     * URL from this field. The empty defaults let the isBlank checks run without null checks.
     */
    public String streamUrl = "";
    public String channelName = "";
    public String sourceKey = "";
    public String tvgId = "";
    public String userAgent = "";
    public String group = "";
    public String channelId = "";
    public String epgUrl = "";
    public String catchupMode = "";
    /**
     * When this is non-blank, showProgramMenu marks programmes that have ended with ↺.
     */
    public String catchupSource = "";

    /**
     * The current channel's guide. It is emptied on a channel switch, and the GUIDE/INFO keys and
     * showProgramMenu do nothing while it is empty.
     */
    public List<EpgProgram> programs = CollectionsKt.emptyList();
    public List<LiveChannel> channels = CollectionsKt.emptyList();
    /**
     * -1 means no position in channels is known yet; stepChannel treats that as position 0.
     */
    public int currentIndex = -1;

    // ── 频道信息 2 秒后自动隐藏 ─────────────────────────────────────────
    public final Handler overlayHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so that removeCallbacks can cancel the pending hide before a new
     * one is posted.
     */
    public final Runnable hideOverlayTask = () -> binding.subtitleText.setVisibility(View.GONE);

    /** EPG 加载完成：保存节目单，并在底部显示正在播出 / 下一档 */
    public static final void updateEpgInfo(LivePlayerActivity activity, List<EpgProgram> list) {
        // Replaces the guide even when the list is empty; the guide entry is shown only for a
        // non-empty list.
        activity.programs = list;
        activity.binding.programListText.setVisibility(!list.isEmpty() ? View.VISIBLE : View.GONE);

        // 当前正在播出的节目
        long now = System.currentTimeMillis();
        EpgProgram current = null;
        for (EpgProgram program : list) {
            Long start = EpgTimeUtils.parseTime(program.getStart());
            if (start == null) {
                continue;
            }
            Long end = EpgTimeUtils.parseTime(program.getEnd());
            if (end == null) {
                continue;
            }
            if (start <= now && now < end) {
                current = program;
                break;
            }
        }

        // 下一档：开始时间晚于当前时间的节目中最早的一个
        long nowForNext = System.currentTimeMillis();
        // Only starts strictly after now qualify. A start that cannot be parsed becomes 0 here, so
        // it is never counted as upcoming.
        ArrayList<EpgProgram> upcoming = new ArrayList<>();
        for (EpgProgram program : list) {
            Long start = EpgTimeUtils.parseTime(program.getStart());
            if ((start != null ? start : 0L) > nowForNext) {
                upcoming.add(program);
            }
        }
        EpgProgram next = null;
        // MAX_VALUE is a sentinel; the next == null test makes the first upcoming entry win.
        // Because the comparison is strict, ties keep the entry that comes earlier in the list.
        long nextStart = Long.MAX_VALUE;
        for (EpgProgram program : upcoming) {
            Long start = EpgTimeUtils.parseTime(program.getStart());
            long startTime = start != null ? start : Long.MAX_VALUE;
            if (next == null || nextStart > startTime) {
                next = program;
                nextStart = startTime;
            }
        }

        StringBuilder builder = new StringBuilder();
        if (current != null) {
            builder.append("正在播出：");
            builder.append(current.getTitle());
            builder.append("  ");
            builder.append(EpgTimeUtils.formatTime(current.getStart()));
            builder.append("-");
            builder.append(EpgTimeUtils.formatTime(current.getEnd()));
        }
        if (next != null) {
            // The four-space separator goes in only when both the current and the next part are
            // present.
            if (builder.length() > 0) {
                builder.append("    ");
            }
            builder.append("下一档：");
            builder.append(next.getTitle());
            builder.append("  ");
            builder.append(EpgTimeUtils.formatTime(next.getStart()));
        }
        String text = builder.toString();
        // When neither a current nor a next programme was found, the text is blank and epgInfoText
        // keeps whatever text and visibility it had.
        if (!StringsKt.isBlank(text)) {
            activity.binding.epgInfoText.setText(text);
            activity.binding.epgInfoText.setVisibility(View.VISIBLE);
        }
    }

    // ── Activity 生命周期 ─────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as the content view below.
        View view = getLayoutInflater().inflate(R.layout.activity_live_player, null, false);
        // missingId is set to the id about to be looked up, so if any lookup returns null the
        // exception names the first view that was not found.
        int missingId = R.id.live_title;
        TextView titleText = ViewBindings.findChildViewById(view, R.id.live_title);
        if (titleText != null) {
            missingId = R.id.live_channel_flash;
            TextView subtitleText = ViewBindings.findChildViewById(view, R.id.live_channel_flash);
            if (subtitleText != null) {
                missingId = R.id.live_epg_list;
                TextView programListText = ViewBindings.findChildViewById(view, R.id.live_epg_list);
                if (programListText != null) {
                    missingId = R.id.live_error;
                    TextView errorText = ViewBindings.findChildViewById(view, R.id.live_error);
                    if (errorText != null) {
                        missingId = R.id.live_error_panel;
                        LinearLayout controlsLayout = ViewBindings.findChildViewById(view, R.id.live_error_panel);
                        if (controlsLayout != null) {
                            missingId = R.id.live_loading;
                            ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.live_loading);
                            if (progressBar != null) {
                                missingId = R.id.live_player_view;
                                PlayerView playerView = ViewBindings.findChildViewById(view, R.id.live_player_view);
                                if (playerView != null) {
                                    missingId = R.id.live_program;
                                    TextView epgInfoText = ViewBindings.findChildViewById(view, R.id.live_program);
                                    if (epgInfoText != null) {
                                        missingId = R.id.live_retry;
                                        MaterialButton retryButton = ViewBindings.findChildViewById(view, R.id.live_retry);
                                        if (retryButton != null) {
                                            missingId = R.id.live_top_bar;
                                            LinearLayout overlayLayout = ViewBindings.findChildViewById(view, R.id.live_top_bar);
                                            if (overlayLayout != null) {
                                                // Casts the layout root to FrameLayout, as the
                                                // binding expects.
                                                FrameLayout root = (FrameLayout) view;
                                                binding = new PlayerViewBinding(root, titleText, subtitleText,
                                                        programListText, errorText, controlsLayout, progressBar,
                                                        playerView, epgInfoText, retryButton, overlayLayout);
                                                setContentView(root);
                                                // Must run after binding is assigned, because
                                                // setupPlayer and every callback it sets up go
                                                // through binding.
                                                setupPlayer();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    private void setupPlayer() {
        // Each extra that is missing becomes "", so later code only has to test isBlank.
        streamUrl = getIntent().getStringExtra("url") != null ? getIntent().getStringExtra("url") : "";
        channelName = getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "";
        sourceKey = getIntent().getStringExtra("source_key") != null ? getIntent().getStringExtra("source_key") : "";
        tvgId = getIntent().getStringExtra("tvg_id") != null ? getIntent().getStringExtra("tvg_id") : "";
        userAgent = getIntent().getStringExtra("ua") != null ? getIntent().getStringExtra("ua") : "";
        // A blank or missing "ua" extra is replaced with a fixed default user agent.
        if (StringsKt.isBlank(userAgent)) userAgent = "AptvPlayer/1.4.10";
        group = getIntent().getStringExtra("group") != null ? getIntent().getStringExtra("group") : "";
        channelId = getIntent().getStringExtra("channel_id") != null ? getIntent().getStringExtra("channel_id") : "";
        isLocal = getIntent().getBooleanExtra("is_local", false);
        epgUrl = getIntent().getStringExtra("epg_url") != null ? getIntent().getStringExtra("epg_url") : "";
        catchupMode = getIntent().getStringExtra("catchup") != null ? getIntent().getStringExtra("catchup") : "";
        catchupSource = getIntent().getStringExtra("catchup_source") != null ? getIntent().getStringExtra("catchup_source") : "";

        binding.titleText.setText(channelName);

        binding.retryButton.setOnClickListener(new PlayerClickListener(this, 0));

        // 点击节目单入口弹出节目单
        binding.programListText.setOnClickListener(new PlayerClickListener(this, 1));

        // The back callback is tied to this activity's lifecycle and is registered as enabled.
        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true, new ActionLambda(3, this));

        // Lets the content draw behind the system bars. The bars are then hidden, and a swipe
        // shows them only for a short time.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // 隐藏系统栏
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With no URL, the error panel is shown and setupPlayer returns before building the
        // player, so player stays null and no guide load or channel job starts.
        if (StringsKt.isBlank(streamUrl)) {
            binding.progressBar.setVisibility(View.GONE);
            binding.errorText.setText("频道地址为空");
            binding.controlsLayout.setVisibility(View.VISIBLE);
            return;
        }

        // ── 1. 网络数据源：自定义 UA、允许跨协议重定向、连接/读取超时 ──
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setUserAgent(userAgent);
        httpDataSourceFactory.setAllowCrossProtocolRedirects(true);
        // Connections time out after 8 s and reads after 15 s.
        httpDataSourceFactory.setConnectTimeoutMs(8000);
        httpDataSourceFactory.setReadTimeoutMs(15000);

        // DefaultDataSource sends http(s) through the factory above and handles local schemes such
        // as file or content itself.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpDataSourceFactory);

        // ── 2. 渲染器：允许解码器回落，优先使用扩展渲染器 ──────────────
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // If a decoder fails to initialise, the next one for the format is tried.
        renderersFactory.setEnableDecoderFallback(true);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        // ── 3. 加载控制：缓冲 5~15 秒，起播 1 秒，重新缓冲后 2 秒 ──────
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // The four arguments are minimum buffer, maximum buffer, buffer needed to start, and
        // buffer needed after a rebuffer. The Builder requires the start values to be no larger
        // than the minimum and the minimum to be no larger than the maximum.
        loadControlBuilder.setBufferDurationsMs(5000, 15000, 1000, 2000);
        DefaultLoadControl loadControl = loadControlBuilder.build();

        // ── 4. 轨道选择（低内存设备限制在 1080p、8Mbps 以内）──────────
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        Object systemService = getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager;
        if (systemService instanceof ActivityManager) {
            activityManager = (ActivityManager) systemService;
        } else {
            activityManager = null;
        }
        boolean lowEnd = activityManager != null && activityManager.isLowRamDevice();
        // maxMemory is in bytes, so dividing by 1048576 gives MiB. A 192 MiB heap gets the 1080p/8
        // Mbps cap even on a device that does not report itself as low-RAM.
        long maxHeap = Runtime.getRuntime().maxMemory() / 1048576;
        if (lowEnd || maxHeap < 256L) {
            DefaultTrackSelector.Parameters currentParameters = trackSelector.getParameters();
            DefaultTrackSelector.Parameters.Builder parametersBuilder = currentParameters.buildUpon();
            parametersBuilder.setMaxVideoSize(1920, 1080);
            parametersBuilder.setMaxVideoBitrate(8000000);
            trackSelector.setParameters(parametersBuilder.build());
        }

        // ── 5. 构建播放器 ────────────────────────────────────────────
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        playerBuilder.setLoadControl(loadControl);
        playerBuilder.setTrackSelector(trackSelector);
        player = playerBuilder.build();
        player.addListener(this);

        // 音频属性：媒体用途、影片内容类型
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build(), false);

        binding.playerView.setPlayer(player);

        // ── 6. 控制栏可见性监听 ──────────────────────────────────────
        binding.playerView.setControllerVisibilityListener(new VisibilityListener(this, 0));

        // ── 7. 非 TV 设备启用触摸手势 ────────────────────────────────
        if (!DeviceUtils.isTv(this)) {
            // The touch handler is attached only when DeviceUtils reports a non-TV device.
            binding.playerView.setOnTouchListener(new LiveTouchListener(0, this));
        }

        // The player view takes focus so that key events reach dispatchKeyEvent from the start.
        binding.playerView.requestFocus();
        playUrl(streamUrl, true, false);
        loadEpg();

        if (!StringsKt.isBlank(sourceKey)) {
            // This job is launched only when sourceKey is non-blank.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveChannelSelector(this));
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a press is handled. Repeats and key-ups go to super, so
        // holding a key does not step through many channels.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            // 方向键上：收起控制栏并切到上一个频道
            case KeyEvent.KEYCODE_DPAD_UP:
                // With fewer than two channels the key falls through to super and keeps its
                // default navigation.
                if (channels.size() > 1) {
                    binding.playerView.hideController();
                    stepChannel(-1);
                    return true;
                }
                break;
            // 方向键下：收起控制栏并切到下一个频道
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (channels.size() > 1) {
                    binding.playerView.hideController();
                    stepChannel(1);
                    return true;
                }
                break;
            // 菜单键 → 进频道列表
            case KeyEvent.KEYCODE_MENU:
                if (!channels.isEmpty()) {
                    // The names are added in the same order as channels, so the position picked in
                    // the dialog can be used as an index into channels.
                    ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels, 10));
                    for (LiveChannel channel : channels) {
                        names.add(channel.getName());
                    }
                    String[] items = names.toArray(new String[0]);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("频道（" + channels.size() + "）");
                    dialog.setItems(items, new ProgramClickListener(this, 0));
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                }
                // MENU is consumed even when channels is empty, so it never reaches the default
                // handling.
                return true;
            // 节目指南 / 信息键 → 进节目单
            case KeyEvent.KEYCODE_GUIDE:
            case KeyEvent.KEYCODE_INFO:
                if (!programs.isEmpty()) {
                    showProgramMenu();
                    return true;
                }
                break;
            // 下一曲 / 频道加 → 下一个频道
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                if (channels.size() > 1) {
                    stepChannel(1);
                    return true;
                }
                break;
            // 上一曲 / 频道减 → 上一个频道
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if (channels.size() > 1) {
                    stepChannel(-1);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    // ── 播放控制 ──────────────────────────────────────────────────────

    public final void playUrl(String url, boolean isPrimary, boolean isCatchup) {
        // A primary play resets the retry flag, so every new channel gets its own proxy attempt.
        if (isPrimary) proxyRetried = false;
        isReplay = isCatchup;
        String title = isCatchup
                ? channelName + " · 回看"
                : channelName;
        binding.titleText.setText(title);
        // Hides the error panel from a previous failure and shows the spinner before the first
        // buffering callback arrives.
        binding.controlsLayout.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The proxy address (the only non-primary play) has no .m3u8 ending, so its type is given.
        MediaItem mediaItem = isPrimary ? MediaItem.fromUri(url) : new MediaItem.Builder().setUri(url).setMimeType(MimeTypes.APPLICATION_M3U8).build();
        // setMediaItem replaces the current item. prepare and setPlayWhenReady(true) then start
        // loading and playing it.
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** 播放状态：2 缓冲中显示加载圈，3 就绪后隐藏 */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // STATE_IDLE and STATE_ENDED leave the spinner unchanged; on failure, onPlayerError hides
        // it.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                binding.progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                binding.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** 非本地源首次播放失败时改走服务端代理重试，否则显示错误 */
    @Override
    public final void onPlayerError(PlaybackException error) {
        // Needs a non-local source, no earlier proxy attempt, and both a stream URL and a source
        // key. On a second failure proxyRetried is already true, so the code falls through to the
        // error panel.
        if (!isLocal && !proxyRetried && !StringsKt.isBlank(streamUrl) && !StringsKt.isBlank(sourceKey)) {
            proxyRetried = true;
            // Both values are URL-encoded, so characters such as ? or & in the stream URL stay
            // inside the url parameter instead of splitting the query.
            String proxyUrl = ApiClient.buildApiUrl("/api/proxy/m3u8?url=" + ApiClient.urlEncode(streamUrl)
                    + "&moontv-source=" + ApiClient.urlEncode(sourceKey));
            playUrl(proxyUrl, false, false);
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.controlsLayout.setVisibility(View.VISIBLE);
        // getErrorCodeName gives the player's symbolic error code name.
        binding.errorText.setText("播放失败：".concat(error.getErrorCodeName()));
    }

    // ── 节目单（正在播出 ▶ / 可回看 ↺）────────────────────────────────
    public final void showProgramMenu() {
        if (programs.isEmpty()) return;
        long now = System.currentTimeMillis();
        ArrayList<String> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(programs, 10));
        for (EpgProgram program : programs) {
            Long end = EpgTimeUtils.parseTime(program.getEnd());
            // An end time that cannot be parsed becomes 0, so the entry counts as neither live nor
            // ended. A start that cannot be parsed also becomes 0, so such an entry counts as live
            // while now is before its end.
            long endTime = end != null ? end : 0L;
            Long start = EpgTimeUtils.parseTime(program.getStart());
            String prefix;
            if ((start != null ? start : 0L) <= now && now < endTime) {
                prefix = "▶ ";
            } else if (endTime > 0L && endTime <= now) {
                if (catchupSource != null && !StringsKt.isBlank(catchupSource)) {
                    prefix = "↺ ";
                } else {
                    prefix = "  ";
                }
            } else {
                prefix = "  ";
            }
            // Each entry reads prefix, start-end, then title; the ▶, ↺ or two-space prefix keeps
            // titles aligned.
            entries.add(prefix + EpgTimeUtils.formatTime(program.getStart()) + "-"
                    + EpgTimeUtils.formatTime(program.getEnd()) + " " + program.getTitle());
        }
        String[] items = entries.toArray(new String[0]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("节目单 · " + channelName);
        // The items follow the order of programs, so the picked position can be used as an index
        // into programs.
        dialog.setItems(items, new ProgramClickListener(this, 1));
        dialog.setNegativeButton(R.string.button_cancel, null).show();
    }

    public final void stepChannel(int offset) {
        // Stepping needs at least two channels.
        if (channels.size() < 2) return;
        int fromIndex = currentIndex < 0 ? 0 : currentIndex;
        // Adding size keeps the sum non-negative before the modulo. With 5 channels, from 0 with
        // offset -1 gives (5+0-1)%5 = 4, and from 4 with offset +1 gives (5+4+1)%5 = 0, so
        // stepping wraps in both directions.
        playChannel((channels.size() + fromIndex + offset) % channels.size());
    }

    public final void playChannel(int index) {
        LiveChannel channel = CollectionsKt.getOrNull(channels, index);
        // getOrNull turns an out-of-range index into a silent return. A channel with a blank URL
        // is also skipped, and nothing, including currentIndex, changes.
        if (channel == null || StringsKt.isBlank(channel.getUrl())) return;

        currentIndex = index;
        streamUrl = channel.getUrl();
        channelName = channel.getName();
        tvgId = channel.getTvgId() != null ? channel.getTvgId() : "";
        // Catch-up follows the new channel, and the old channel's guide goes with it.
        catchupMode = channel.getCatchup() != null ? channel.getCatchup() : "";
        catchupSource = channel.getCatchupSource() != null ? channel.getCatchupSource() : "";
        // Clearing the guide at once stops the GUIDE/INFO keys and the programme menu from showing
        // the old channel's guide before the new load finishes.
        programs = CollectionsKt.emptyList();
        binding.programListText.setVisibility(View.GONE);
        audioWarningShown = false;

        binding.titleText.setText(channelName);
        // updateEpgInfo only ever makes this view visible and never hides it. This line is what
        // clears the previous channel's now/next text.
        binding.epgInfoText.setVisibility(View.GONE);
        playUrl(streamUrl, true, false);
        loadEpg();

        // 底部显示频道名，2 秒后自动隐藏
        binding.subtitleText.setText(channelName);
        binding.subtitleText.setVisibility(View.VISIBLE);
        // The pending hide is removed before reposting, so fast switching restarts the 2-second
        // timer instead of hiding the name early.
        overlayHandler.removeCallbacks(hideOverlayTask);
        overlayHandler.postDelayed(hideOverlayTask, 2000L);
    }

    public final void loadEpg() {
        // Without a tvg id there is nothing to look up. This check returns before any earlier job
        // is cancelled.
        if (StringsKt.isBlank(tvgId)) return;
        // The id is copied into a final local so the loader keeps the id that was current when it
        // was launched.
        final String id = tvgId;
        // Cancelling first leaves only the newest guide request running once a new one is
        // launched.
        if (epgJob != null) epgJob.cancel((CancellationException) null);
        LifecycleCoroutineScope scope;
        Function2 block;
        // A local source needs epgUrl; any other source needs sourceKey. If the one it needs is
        // blank, the method returns after the earlier job has already been cancelled.
        if (isLocal) {
            if (StringsKt.isBlank(epgUrl)) return;
            scope = LifecycleOwnerKt.getLifecycleScope(this);
            block = new LocalEpgLoader(id, this);
        } else {
            if (StringsKt.isBlank(sourceKey)) return;
            scope = LifecycleOwnerKt.getLifecycleScope(this);
            block = new EpgLoader(this, id);
        }
        // The job is kept so the next loadEpg call can cancel it.
        epgJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    // ── 音轨：优先中文且可解码的音轨，其次任一可解码音轨 ──────────────
    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Builds one option for each audio track across all groups. Only FORMAT_HANDLED counts as
        // supported, so a track that exceeds the device's capabilities is treated as not
        // supported.
        ArrayList<AudioTrackOption> audioOptions = new ArrayList<>();
        UnmodifiableListIterator<Tracks.Group> groupIterator = tracks.getGroups().listIterator(0);
        while (groupIterator.hasNext()) {
            Tracks.Group groupInfo = groupIterator.next();
            if (groupInfo.getType() == C.TRACK_TYPE_AUDIO) {
                for (int index = 0; index < groupInfo.length; index++) {
                    Format format = groupInfo.getTrackFormat(index);
                    String language = format.language;
                    if (language == null) language = "";
                    String label = format.label;
                    if (label == null) label = "";
                    audioOptions.add(new AudioTrackOption(groupInfo, index, groupInfo.isTrackSelected(index), groupInfo.getTrackSupport(index) == C.FORMAT_HANDLED,
                            StringsKt.startsWith(language, "zh", true)
                                    || StringsKt.contains(label, "中文", false)
                                    || StringsKt.contains(label, "国语", false)
                                    || StringsKt.contains(label, "普通话", false)));
                }
            }
        }
        AudioTrackOption toSelect = null;
        for (AudioTrackOption option : audioOptions) {
            if (option.supported && option.chinese) {
                toSelect = option;
                break;
            }
        }
        // Falls back to the first supported track in group order when no supported Chinese track
        // exists.
        if (toSelect == null) {
            for (AudioTrackOption option : audioOptions) {
                if (option.supported) {
                    toSelect = option;
                    break;
                }
            }
        }
        // Nothing is overridden when the chosen track is already playing. Setting parameters leads
        // to a new track callback, and this check stops that callback from applying the override
        // again.
        if (toSelect != null && !toSelect.selected) {
            TrackSelector selector = player.getTrackSelector();
            DefaultTrackSelector.Parameters currentParameters = ((DefaultTrackSelector) selector).getParameters();
            DefaultTrackSelector.Parameters.Builder paramBuilder = currentParameters.buildUpon();
            // Clears earlier audio overrides so that only the new one pins a track.
            paramBuilder.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
            // The override pins a single track, by index, inside the chosen group's media track
            // group.
            paramBuilder.addOverride(new TrackSelectionOverride(toSelect.group.getMediaTrackGroup(), ImmutableList.of(toSelect.index)));
            DefaultTrackSelector.Parameters newParams = paramBuilder.build();
            // The cast relies on setupPlayer having installed a DefaultTrackSelector.
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) selector;
            // Parameters are applied, and the listeners told, only when they actually differ from
            // the current ones.
            if (!newParams.equals(trackSelector.getParameters())) {
                player.setTrackSelectionParameters(newParams);
            }
        }
        // 所有音轨都无法解码时提示一次
        if (!audioOptions.isEmpty()) {
            for (AudioTrackOption option : audioOptions) {
                if (option.supported) {
                    return;
                }
            }
            // The flag limits the toast to once per channel, because track callbacks repeat.
            if (!audioWarningShown) {
                audioWarningShown = true;
                if (!StringsKt.isBlank("该频道音频编码当前设备不支持")) {
                    Toast.makeText(getApplicationContext(), "该频道音频编码当前设备不支持", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // ── 生命周期 ──────────────────────────────────────────────────────

    @Override
    public final void onStop() {
        // Playback is paused, not released, while the activity is not visible, so the prepared
        // stream is kept.
        if (player != null) player.setPlayWhenReady(false);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Removes a pending overlay hide so it cannot run against a destroyed view.
        overlayHandler.removeCallbacks(hideOverlayTask);
        if (player != null) {
            // The view is detached from the player before release, so it no longer holds a
            // released player.
            binding.playerView.setPlayer(null);
            player.release();
        }
        super.onDestroy();
    }

    /**
     * The remaining Player.Listener callbacks are overridden with empty bodies, and these events
     * are ignored.
     */
    @Override public final void onVideoSizeChanged(VideoSize videoSize) {}
    @Override public final void onIsLoadingChanged(boolean isLoading) {}
    @Override public final void onCues(List cues) {}
    @Override public final void onAvailableCommandsChanged(Player.Commands availableCommands) {}
    @Override public final void onMetadata(Metadata metadata) {}
    @Override public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {}
    @Override public final void onDeviceVolumeChanged(int volume, boolean muted) {}
    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {}
    @Override public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}
    @Override public final void onIsPlayingChanged(boolean isPlaying) {}
    @Override public final void onRepeatModeChanged(int repeatMode) {}
    @Override public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}
    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    @Override public final void onPlayerErrorChanged(PlaybackException error) {}
    @Override public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}
    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override public final void onCues(CueGroup cueGroup) {}
    @Override public final void onSurfaceSizeChanged(int width, int height) {}
    @Override public final void onAudioSessionIdChanged(int audioSessionId) {}
    @Override public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}
    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}
    @Override public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
    @Override public final void onRenderedFirstFrame() {}
}
