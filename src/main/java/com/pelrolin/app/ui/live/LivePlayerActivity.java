package com.pelrolin.app.ui.live;

import A1.r_2;
import A1.v_2;

import C1.F_2;

import G0.A0_2;
import G0.B0_2;
import G0.C0_2;
import G0.D0_2;
import G0.E0_2;
import G0.G_2;
import G0.P_2;
import G0.V0_2;
import G0.W0_2;
import G0.h0_2;
import G0.j0_2;
import G0.s_2;
import G0.y0_2;

import I0.e;

import R2.g_2;
import R2.i;
import R2.p_2;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.K_2;

import app.api.ApiClient;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.pelrolin.app.data.model.EpgProgram;
import com.pelrolin.app.data.model.LiveChannel;

import app.player.PlayerViewBinding;

import epg.EpgTimeUtils;

import h.L_2;
import h.l_2;

import i2.V_2;

import java.util.ArrayList;
import java.util.List;

import k3.m_2;

import l3.B_2;
import l3.n0;

import app.ui.listeners.ActionLambda;

import app.live.AudioTrackOption;
import live.DialogItemClickListener;
import app.live.EpgLoader;
import app.live.LiveChannelSelector;
import app.live.LiveTouchListener;
import live.LocalEpgLoader;
import app.live.PlayerClickListener;
import app.live.VisibilityListener;

import app.tls.DeviceUtils;

import y1.u_2;

import z1.k_2;

public final class LivePlayerActivity extends l_2 implements D0_2 {

    // ── 播放器 ────────────────────────────────────────────────────────
    public PlayerViewBinding binding;
    public G_2 player;

    // ── 数据 ──────────────────────────────────────────────────────────
    public boolean isLocal;
    public boolean isReplay;
    public boolean proxyRetried;

    // ── 音频 ──────────────────────────────────────────────────────────
    public boolean audioWarningShown;

    // ── EPG 加载任务，换台时取消上一次 ─────────────────────────────────
    public n0 epgJob;

    public float touchX;
    public float touchY;
    public long lastActionTime;

    public String streamUrl = "";
    public String channelName = "";
    public String sourceKey = "";
    public String tvgId = "";
    public String userAgent = "";
    public String group = "";
    public String channelId = "";
    public String epgUrl = "";
    public String catchupMode = "";
    public String catchupSource = "";

    public List<EpgProgram> programs = p_2.j;
    public List<LiveChannel> channels = p_2.j;
    /**
     * -1 means the current stream did not come from the channel list.
     */
    public int currentIndex = -1;

    // ── 频道信息 2 秒后自动隐藏 ─────────────────────────────────────────
    public final Handler overlayHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideOverlayTask = () -> binding.subtitleText.setVisibility(View.GONE);

    /** EPG 加载完成：保存节目单，并在底部显示正在播出 / 下一档 */
    public static final void onProgramsLoaded(LivePlayerActivity activity, List<EpgProgram> list) {
        activity.programs = list;
        // The programme-list entry is shown only when the loaded list has entries.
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
            // The range is half-open, start <= now < end. At a boundary instant only the programme
            // that is starting counts as current. Entries whose start or end cannot be parsed are
            // skipped, and the first match in list order wins.
            if (start <= now && now < end) {
                current = program;
                break;
            }
        }

        // 下一档：开始时间晚于当前时间的节目中最早的一个
        long nowForNext = System.currentTimeMillis();
        ArrayList<EpgProgram> upcoming = new ArrayList<>();
        for (EpgProgram program : list) {
            Long start = EpgTimeUtils.parseTime(program.getStart());
            // An unparseable start counts as 0, so such an entry is never treated as upcoming.
            if ((start != null ? start : 0L) > nowForNext) {
                upcoming.add(program);
            }
        }
        EpgProgram next = null;
        long nextStart = Long.MAX_VALUE;
        for (EpgProgram program : upcoming) {
            Long start = EpgTimeUtils.parseTime(program.getStart());
            long startTime = start != null ? start : Long.MAX_VALUE;
            // The strict comparison keeps the earlier list entry when two programmes share a start
            // time.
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
            if (builder.length() > 0) {
                builder.append("    ");
            }
            builder.append("下一档：");
            builder.append(next.getTitle());
            builder.append("  ");
            builder.append(EpgTimeUtils.formatTime(next.getStart()));
        }
        String text = builder.toString();
        // Visibility is only changed when there is text. With neither a current nor a next
        // programme, the view keeps its previous state.
        if (!m_2.H(text)) {
            activity.binding.epgInfoText.setText(text);
            activity.binding.epgInfoText.setVisibility(View.VISIBLE);
        }
    }

    // ── Activity 生命周期 ─────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558432, null, false);
        // missingId is advanced before each lookup, so the exception names the first view that was
        // not found.
        int missingId = 2131362147;
        TextView titleText = (TextView) L_2.n(view, 2131362147);
        if (titleText != null) {
            missingId = 2131362148;
            TextView subtitleText = (TextView) L_2.n(view, 2131362148);
            if (subtitleText != null) {
                missingId = 2131362149;
                TextView programListText = (TextView) L_2.n(view, 2131362149);
                if (programListText != null) {
                    missingId = 2131362150;
                    TextView errorText = (TextView) L_2.n(view, 2131362150);
                    if (errorText != null) {
                        missingId = 2131362151;
                        LinearLayout controlsLayout = (LinearLayout) L_2.n(view, 2131362151);
                        if (controlsLayout != null) {
                            missingId = 2131362152;
                            ProgressBar progressBar = (ProgressBar) L_2.n(view, 2131362152);
                            if (progressBar != null) {
                                missingId = 2131362153;
                                PlayerView playerView = (PlayerView) L_2.n(view, 2131362153);
                                if (playerView != null) {
                                    missingId = 2131362154;
                                    TextView epgInfoText = (TextView) L_2.n(view, 2131362154);
                                    if (epgInfoText != null) {
                                        missingId = 2131362155;
                                        MaterialButton retryButton = (MaterialButton) L_2.n(view, 2131362155);
                                        if (retryButton != null) {
                                            missingId = 2131362160;
                                            LinearLayout overlayLayout = (LinearLayout) L_2.n(view, 2131362160);
                                            if (overlayLayout != null) {
                                                FrameLayout root = (FrameLayout) view;
                                                binding = new PlayerViewBinding(root, titleText, subtitleText,
                                                        programListText, errorText, controlsLayout, progressBar,
                                                        playerView, epgInfoText, retryButton, overlayLayout);
                                                setContentView(root);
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
        // Missing extras become "", so later checks and string building never see null.
        streamUrl = getIntent().getStringExtra("url") != null ? getIntent().getStringExtra("url") : "";
        channelName = getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "";
        sourceKey = getIntent().getStringExtra("source_key") != null ? getIntent().getStringExtra("source_key") : "";
        tvgId = getIntent().getStringExtra("tvg_id") != null ? getIntent().getStringExtra("tvg_id") : "";
        userAgent = getIntent().getStringExtra("ua") != null ? getIntent().getStringExtra("ua") : "";
        // A default user agent is used when the caller supplies none.
        if (m_2.H(userAgent)) userAgent = "AptvPlayer/1.4.10";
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

        android.support.v4.media.session.b_2.a(N(), this, new ActionLambda(3, this));

        DeviceUtils.setDecorFitsSystemWindows(getWindow(), false);

        // 隐藏系统栏
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        A.b_2 keyboardController = new A.b_2(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        android.support.v4.media.session.b_2 insetsController;
        if (sdkInt >= 30) {
            WindowInsetsController controller = window.getInsetsController();
            N.E0_2 controllerApi30 = new N.E0_2(controller, keyboardController);
            insetsController = controllerApi30;
            controllerApi30.n = window;
        } else if (sdkInt >= 26) {
            insetsController = new N.C0_2(window, keyboardController);
        } else if (sdkInt >= 23) {
            insetsController = new N.B0_2(window, keyboardController);
        } else {
            insetsController = new N.A0_2(window, keyboardController);
        }
        insetsController.R();
        insetsController.s0();

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Returns before the player is built, so player stays null. This is why onStop and
        // onDestroy check player for null.
        if (m_2.H(streamUrl)) {
            binding.progressBar.setVisibility(View.GONE);
            binding.errorText.setText("频道地址为空");
            binding.controlsLayout.setVisibility(View.VISIBLE);
            return;
        }

        // ── 1. 网络数据源：自定义 UA、允许跨协议重定向、连接/读取超时 ──
        A1.x_2 httpDataSourceFactory = new A1.x_2(0);
        httpDataSourceFactory.n = userAgent;
        httpDataSourceFactory.l = true;
        httpDataSourceFactory.j = 8000;
        httpDataSourceFactory.k = 15000;

        v_2 dataSourceFactory = new v_2(this, httpDataSourceFactory);

        // ── 2. 渲染器：允许解码器回落，优先使用扩展渲染器 ──────────────
        G0.m_2 renderersFactory = new G0.m_2(this);
        renderersFactory.d = true;
        renderersFactory.c = 2;

        // ── 3. 加载控制：缓冲 5~15 秒，起播 1 秒，重新缓冲后 2 秒 ──────
        G0.k_2.a(1000, 0, "bufferForPlaybackMs", "0");
        G0.k_2.a(2000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        G0.k_2.a(5000, 1000, "minBufferMs", "bufferForPlaybackMs");
        G0.k_2.a(5000, 2000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        G0.k_2.a(15000, 5000, "maxBufferMs", "minBufferMs");
        r_2 allocator = new r_2();
        G0.k_2 loadControl = new G0.k_2(allocator, 5000, 15000, 1000, 2000);

        // ── 4. 轨道选择（低内存设备限制在 1080p、8Mbps 以内）──────────
        y1.p_2 trackSelector = new y1.p_2(this);
        Object systemService = getSystemService("activity");
        ActivityManager am;
        if (systemService instanceof ActivityManager) {
            am = (ActivityManager) systemService;
        } else {
            am = null;
        }
        boolean lowEnd = am != null && am.isLowRamDevice();
        // Converts bytes to MiB (1048576 = 1024 × 1024). A 268435456-byte heap gives 256, which is
        // not below 256, so that device is not capped.
        long maxHeap = Runtime.getRuntime().maxMemory() / 1048576;
        // Either a low-RAM flag or a small heap is enough to apply the 1920×1080, 8,000,000 bps
        // limit.
        if (lowEnd || maxHeap < 256L) {
            y1.i currentParameters = trackSelector.f();
            y1.h_2 parametersBuilder = new y1.h_2(currentParameters);
            parametersBuilder.a = 1920;
            parametersBuilder.b = 1080;
            parametersBuilder.d = 8000000;
            trackSelector.l(new y1.i(parametersBuilder));
        }

        // ── 5. 构建播放器 ────────────────────────────────────────────
        s_2 playerBuilder = new s_2(this, renderersFactory);
        j1.l_2 mediaSourceFactory = new j1.l_2(dataSourceFactory);
        B1.a_2.k(!playerBuilder.t);
        playerBuilder.d = new G0.p_2(3, mediaSourceFactory);
        B1.a_2.k(!playerBuilder.t);
        playerBuilder.f = new G0.p_2(0, loadControl);
        B1.a_2.k(!playerBuilder.t);
        playerBuilder.e_2 = new G0.p_2(1, trackSelector);
        B1.a_2.k(!playerBuilder.t);
        playerBuilder.t = true;
        player = new G_2(playerBuilder);
        player.l.a(this);

        // 音频属性：媒体用途、影片内容类型
        player.N(new e(3, 0, 1, 1, 0));

        binding.playerView.setPlayer(player);

        // ── 6. 控制栏可见性监听 ──────────────────────────────────────
        binding.playerView.setControllerVisibilityListener(new VisibilityListener(this, 0));

        // ── 7. 非 TV 设备启用触摸手势 ────────────────────────────────
        if (!DeviceUtils.isTv(this)) {
            binding.playerView.setOnTouchListener(new LiveTouchListener(0, this));
        }

        binding.playerView.requestFocus();
        playUrl(streamUrl, true, false);
        loadEpg();

        if (!m_2.H(sourceKey)) {
            // The channel list is fetched only for sources with a key. Otherwise channels stays
            // empty and channel keys fall through to default handling.
            B_2.n(K_2.e(this), null, new LiveChannelSelector(this, null), 3);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a key is handled here. Repeats and ACTION_UP go to the
        // default dispatch, so holding a key does not step through many channels.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            // 方向键上：收起控制栏并切到上一个频道
            case KeyEvent.KEYCODE_DPAD_UP:
                // With one channel or none, the key is not consumed and keeps its normal focus and
                // controller behaviour.
                if (channels.size() > 1) {
                    k_2 controller = binding.playerView.s;
                    if (controller != null) {
                        controller.b();
                    }
                    stepChannel(-1);
                    return true;
                }
                break;
            // 方向键下：收起控制栏并切到下一个频道
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (channels.size() > 1) {
                    k_2 controller = binding.playerView.s;
                    if (controller != null) {
                        controller.b();
                    }
                    stepChannel(1);
                    return true;
                }
                break;
            // 菜单键 → 进频道列表
            case KeyEvent.KEYCODE_MENU:
                if (!channels.isEmpty()) {
                    // Names are added in list order, so dialog position i shows channels.get(i).
                    ArrayList<String> names = new ArrayList<>(i.d0(channels));
                    for (LiveChannel channel : channels) {
                        names.add(channel.getName());
                    }
                    String[] items = names.toArray(new String[0]);
                    h.h_2 dialog = new h.h_2(this).setTitle("频道（" + channels.size() + "）");
                    h.e params = dialog.a;
                    params.m = items;
                    params.o = new DialogItemClickListener(this, 0);
                    params.i = "取消";
                    params.j = null;
                    dialog.a();
                }
                // The menu key is consumed even when the list is empty.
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
        // Only a primary play resets the retry flag, so each channel switch or retry button gets
        // one fresh proxy attempt. The proxy play passes false, so it cannot loop.
        if (isPrimary) proxyRetried = false;
        isReplay = isCatchup;
        String title = isCatchup
                ? channelName + " · 回看"
                : channelName;
        binding.titleText.setText(title);
        binding.controlsLayout.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        V_2 mediaItems = i2.G_2.m(h0_2.a(url));
        player.X();
        ArrayList sources = player.p(mediaItems);
        player.X();
        player.O(sources, -1, -9223372036854775807L, true);
        player.I();
        player.Q(true);
    }

    /** 播放状态：2 缓冲中显示加载圈，3 就绪后隐藏 */
    @Override
    public final void c(int playbackState) {
        switch (playbackState) {
            case 2:
                binding.progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** 非本地源首次播放失败时改走服务端代理重试，否则显示错误 */
    @Override
    public final void y(y0_2 error) {
        // Falls back to the server proxy at most once per primary play. playUrl with
        // isPrimary=false does not clear proxyRetried, so a failure of the proxy address goes on
        // to the error text instead of retrying again. The proxy URL is built from streamUrl,
        // which still holds the channel's own address, not the proxy address. Local sources, and
        // sources without a sourceKey, never take this path.
        if (!isLocal && !proxyRetried && !m_2.H(streamUrl) && !m_2.H(sourceKey)) {
            proxyRetried = true;
            String proxyUrl = ApiClient.buildApiUrl("/api/proxy/m3u8?url=" + ApiClient.encode(streamUrl)
                    + "&moontv-source=" + ApiClient.encode(sourceKey));
            playUrl(proxyUrl, false, false);
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.controlsLayout.setVisibility(View.VISIBLE);
        binding.errorText.setText("播放失败：".concat(error.a()));
    }

    // ── 节目单（正在播出 ▶ / 可回看 ↺）────────────────────────────────
    public final void showProgramMenu() {
        if (programs.isEmpty()) return;
        long now = System.currentTimeMillis();
        ArrayList<String> entries = new ArrayList<>(i.d0(programs));
        for (EpgProgram program : programs) {
            Long end = EpgTimeUtils.parseTime(program.getEnd());
            long endTime = end != null ? end : 0L;
            Long start = EpgTimeUtils.parseTime(program.getStart());
            String prefix;
            // An unparseable start counts as 0 (already begun). An unparseable end counts as 0, so
            // that entry is neither current nor past and gets a blank prefix.
            if ((start != null ? start : 0L) <= now && now < endTime) {
                prefix = "▶ ";
            } else if (endTime > 0L && endTime <= now) {
                // Ended programmes get the replay mark only when a catch-up source is set.
                if (catchupSource != null && !m_2.H(catchupSource)) {
                    prefix = "↺ ";
                } else {
                    prefix = "  ";
                }
            } else {
                prefix = "  ";
            }
            entries.add(prefix + EpgTimeUtils.formatTime(program.getStart()) + "-"
                    + EpgTimeUtils.formatTime(program.getEnd()) + " " + program.getTitle());
        }
        String[] items = entries.toArray(new String[0]);
        h.h_2 dialog = new h.h_2(this).setTitle("节目单 · " + channelName);
        h.e params = dialog.a;
        params.m = items;
        params.o = new DialogItemClickListener(this, 1);
        dialog.setNegativeButton(2131886124, null).a();
    }

    public final void stepChannel(int offset) {
        if (channels.size() < 2) return;
        // A currentIndex of -1 (not opened from the list) counts as index 0, so the first step
        // goes to index 1 or to the last channel.
        int cur = currentIndex < 0 ? 0 : currentIndex;
        // Adding size before the modulo keeps the result non-negative for offset -1, because
        // Java's % keeps the sign of the left operand. With 5 channels, index 0 and offset -1 give
        // (5+0-1)%5 = 4, and index 4 with +1 gives 10%5 = 0, so the list wraps both ways. This
        // holds only while |offset| is at most the list size.
        playChannel((channels.size() + cur + offset) % channels.size());
    }

    public final void playChannel(int idx) {
        LiveChannel ch = (LiveChannel) g_2.j0(idx, channels);
        // Returns before any field changes, so a rejected entry leaves the previous channel's
        // index, name and stream in place.
        if (ch == null || m_2.H(ch.getUrl())) return;

        // These fields are set before playUrl and loadEpg. loadEpg reads tvgId, and the error
        // handler reads streamUrl to build the proxy address, so both must already refer to the
        // new channel.
        currentIndex = idx;
        streamUrl = ch.getUrl();
        channelName = ch.getName();
        tvgId = ch.getTvgId() != null ? ch.getTvgId() : "";
        // Cleared per channel so the unsupported-audio toast can appear once for each channel.
        audioWarningShown = false;

        binding.titleText.setText(channelName);
        // onProgramsLoaded only ever makes this view visible and never hides it. This line is what
        // clears the previous channel's now/next text.
        binding.epgInfoText.setVisibility(View.GONE);
        playUrl(streamUrl, true, false);
        loadEpg();

        // 底部显示频道名，2 秒后自动隐藏
        String infoText = channelName;
        binding.subtitleText.setText(infoText);
        binding.subtitleText.setVisibility(View.VISIBLE);
        // The pending hide is removed before reposting, so fast channel switching keeps the name
        // up for a full 2000 ms after the last switch.
        overlayHandler.removeCallbacks(hideOverlayTask);
        overlayHandler.postDelayed(hideOverlayTask, 2000L);
    }

    public final void loadEpg() {
        if (m_2.H(tvgId)) return;
        // The id is captured here, so the loader gets the tvgId of this call even if the field
        // changes before the load runs.
        final String id = tvgId;
        if (epgJob != null) B_2.e(epgJob);
        androidx.lifecycle.p_2 scope;
        b3.p_2 block;
        // Local sources need an EPG URL and remote sources need a sourceKey. Without it the method
        // returns and epgJob is not replaced.
        if (isLocal) {
            if (m_2.H(epgUrl)) return;
            scope = K_2.e(this);
            block = new LocalEpgLoader(null, this, id);
        } else {
            if (m_2.H(sourceKey)) return;
            scope = K_2.e(this);
            block = new EpgLoader(null, this, id);
        }
        epgJob = B_2.n(scope, null, block, 3);
    }

    // ── 音轨：优先中文且可解码的音轨，其次任一可解码音轨 ──────────────
    @Override
    public final void v(W0_2 tracks) {
        ArrayList<AudioTrackOption> audioOptions = new ArrayList<>();
        i2.E_2 groupIterator = tracks.j.listIterator(0);
        while (groupIterator.hasNext()) {
            V0_2 groupInfo = (V0_2) groupIterator.next();
            if (groupInfo.k.l == 1) {
                for (int index = 0; index < groupInfo.j; index++) {
                    P_2 format = groupInfo.k.m[index];
                    String language = format.l;
                    if (language == null) language = "";
                    String label = format.k;
                    if (label == null) label = "";
                    audioOptions.add(new AudioTrackOption(groupInfo, index, groupInfo.n[index], groupInfo.m[index] == 4,
                            m_2.L(language, "zh", true)
                                    || k3.e.M(label, "中文", false)
                                    || k3.e.M(label, "国语", false)
                                    || k3.e.M(label, "普通话", false)));
                }
            }
        }
        AudioTrackOption toSelect = null;
        // Order of preference: first decodable Chinese track, then any decodable track. A track
        // that cannot be decoded is never selected.
        for (AudioTrackOption option : audioOptions) {
            if (option.supported && option.chinese) {
                toSelect = option;
                break;
            }
        }
        if (toSelect == null) {
            for (AudioTrackOption option : audioOptions) {
                if (option.supported) {
                    toSelect = option;
                    break;
                }
            }
        }
        // Skipped when the chosen track is already selected, so a repeated tracks callback does
        // not re-apply the same parameters.
        if (toSelect != null && !toSelect.selected) {
            player.X();
            u_2 selector = player.h;
            y1.i currentParameters = ((y1.p_2) selector).f();
            y1.h_2 paramBuilder = new y1.h_2(currentParameters);
            paramBuilder.a(1);
            paramBuilder.c(new y1.v_2(toSelect.group.k, i2.G_2.m(toSelect.index)));
            y1.i newParams = new y1.i(paramBuilder);
            player.X();
            y1.p_2 trackSelector = (y1.p_2) selector;
            // Parameters are applied and the event is sent only when they actually differ from the
            // current ones.
            if (!newParams.equals(trackSelector.f())) {
                trackSelector.l(newParams);
                y1.h_2 mergedBuilder = new y1.h_2(trackSelector.f());
                mergedBuilder.b(newParams);
                trackSelector.l(new y1.i(mergedBuilder));
                C1.u_2 event = new C1.u_2(3, newParams);
                player.l.e(19, event);
            }
        }
        // 所有音轨都无法解码时提示一次
        if (!audioOptions.isEmpty()) {
            for (AudioTrackOption option : audioOptions) {
                if (option.supported) {
                    return;
                }
            }
            if (!audioWarningShown) {
                audioWarningShown = true;
                if (!m_2.H("该频道音频编码当前设备不支持")) {
                    Toast.makeText(getApplicationContext(), "该频道音频编码当前设备不支持", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // ── 生命周期 ──────────────────────────────────────────────────────

    @Override
    public final void onStop() {
        // The null check covers the case where setupPlayer returned early on an empty address.
        if (player != null) player.Q(false);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // The pending hide task touches binding, so it is removed before the activity goes away.
        overlayHandler.removeCallbacks(hideOverlayTask);
        if (player != null) {
            // The view is detached from the player before the player is released.
            binding.playerView.setPlayer(null);
            player.J();
        }
        super.onDestroy();
    }

    @Override public final void B(F_2 metadata) {}
    @Override public final void C(boolean value) {}
    @Override public final void D(List cues) {}
    @Override public final void F(A0_2 value) {}
    @Override public final void G(Z0.c_2 value) {}
    @Override public final void I(e audioAttributes) {}
    @Override public final void J(int value, boolean flag) {}
    @Override public final void K(C0_2 value) {}
    @Override public final void L(int value, boolean flag) {}
    @Override public final void M(boolean value) {}
    @Override public final void b(int value) {}
    @Override public final void d(int value) {}
    @Override public final void e(h0_2 mediaItem, int reason) {}
    @Override public final void g(y0_2 error) {}
    @Override public final void h(B0_2 value) {}
    @Override public final void i(int reason, E0_2 oldPosition, E0_2 newPosition) {}
    @Override public final void m(boolean value) {}
    @Override public final void n(o1.c_2 value) {}
    @Override public final void p(int width, int height) {}
    @Override public final void q(int value) {}
    @Override public final void s(j0_2 value) {}
    @Override public final void t(y1.x_2 value) {}
    @Override public final void x(boolean value) {}
    @Override public final void z() {}
}
