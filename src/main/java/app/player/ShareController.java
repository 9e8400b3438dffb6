/*
 * Bundles unrelated helpers that share six untyped Object fields, and each constructor fills them
 * for one use. Those uses are AppCompat drawable-tint tables read by resolveColorStateList,
 * per-period timelines kept by updateTimelines and addTimeline, defaults for a Coil image loader
 * assembled by build, a list layout's views, and a QR dialog that starts a local input server.
 * Instance methods cast the fields to the types their matching constructor stored, so calling one
 * on an instance made by another constructor can throw ClassCastException. Static helpers build
 * tint lists and a star-rating progress drawable, and find the media period the player is at.
 */
package app.player;

import com.pelrolin.app.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.button.MaterialButton;

import app.tls.AppInit;
import app.tls.DeviceUtils;

import app.ui.listeners.ActionLambda;
import app.ui.listeners.ClickDispatcher;

import net.torranor.ConfigDismissListener;
import net.torranor.QrInputServer;

import tasks.ScheduledLayoutTask;

import themes.ThemeColors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.UUID;

import coil.ComponentRegistry;
import coil.EventListener;
import coil.RealImageLoader;
import coil.memory.MemoryCache;
import coil.request.DefaultRequestOptions;
import coil.util.ImageLoaderOptions;
import coil.util.SingletonDiskCache;

import okhttp3.OkHttpClient;

public final class ShareController {
    /**
     * Field roles depend on the constructor: id arrays (no-argument), item list and timeline map
     * (Period), loader options and lazies (Context), views (layout), or activity, title, subtitle,
     * callback, dialog and server (activity).
     */
    public final Object context;
    public Object first;
    public Object second;
    public Object third;
    public Object dialog;
    public Object extra;

    public ShareController() {
        // Each array groups drawable ids that share one tint; resolveColorStateList checks first,
        // dialog and extra for membership through contains.
        this.context = new int[] { R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha };
        this.first = new int[] { R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha };
        this.second = new int[] { R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl };
        this.third = new int[] { R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult };
        this.dialog = new int[] { R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material };
        this.extra = new int[] { R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim };
    }

    /**
     * Starts with no queued items and an empty timeline map. dialog, extra and third stay null
     * until set through the public fields; updateTimelines reads them as period ids, and
     * addTimeline skips nulls.
     */
    public ShareController(Timeline.Period period) {
        this.context = period;
        this.first = ImmutableList.of();
        this.second = ImmutableMap.of();
    }

    /**
     * The application context is kept rather than the caller's, so the loader holds no activity.
     * The null second, third and dialog make build fall back to default caches and client.
     */
    public ShareController(Context context) {
        this.context = context.getApplicationContext();
        this.first = new DefaultRequestOptions();
        this.second = null;
        this.third = null;
        this.dialog = null;
        this.extra = new ImageLoaderOptions();
    }

    /**
     * Stores the views by slot: first and second hold texts, dialog and extra hold buttons, third
     * holds the list.
     */
    public ShareController(LinearLayout root, TextView firstText, RecyclerView list, MaterialButton firstButton,
            TextView secondText, MaterialButton secondButton, TextView unusedText) {
        this.context = root;
        this.first = firstText;
        this.third = list;
        this.dialog = firstButton;
        this.second = secondText;
        this.extra = secondButton;
    }

    /**
     * title and subtitle are shown in the QR dialog and handed to the input server; onEvent is
     * kept in third.
     */
    public ShareController(AppCompatActivity activity, String title, String subtitle, Function1 onEvent) {
        this.context = activity;
        this.first = title;
        this.second = subtitle;
        this.third = onEvent;
    }

    /**
     * ColorStateList returns the color of the first state set that matches. So disabled comes
     * before pressed and focused, and the empty set comes last to catch every other state with
     * baseColor. Pressed and focused use the theme highlight composited over baseColor; with
     * baseColor 0 (transparent) they show the highlight alone.
     */
    public static ColorStateList createButtonColors(Context context, int baseColor) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int highlight = ThemeUtils.getThemeAttrColor(context, 2130968832);
        states[0] = ThemeColors.DISABLED_STATE_SET;
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968829);
        states[1] = ThemeColors.PRESSED_STATE_SET;
        colors[1] = ColorUtils.compositeColors(highlight, baseColor);
        states[2] = ThemeColors.FOCUSED_STATE_SET;
        colors[2] = ColorUtils.compositeColors(highlight, baseColor);
        states[3] = ThemeColors.EMPTY_STATE_SET;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the first candidate in list order whose period and ad position match the player.
     * Only when the list is empty does it fall back to the given item, if that matches; otherwise
     * it returns null.
     */
    public static MediaSource.MediaPeriodId findCurrentItem(Player currentPlayer, ImmutableList items, MediaSource.MediaPeriodId item, Timeline.Period period) {
        ExoPlayer player = (ExoPlayer) currentPlayer;
        Timeline timeline = player.getCurrentTimeline();
        int index = player.getCurrentPeriodIndex();
        // With an empty timeline, uid stays null, and equals(null) is false, so matches rejects
        // each candidate.
        Object uid = null;
        if (!timeline.isEmpty()) {
            uid = timeline.getUidOfPeriod(index);
        }
        // The next ad group is looked up from the position within the period, and getPeriod fills
        // period before its window offset is read. E.g. 10,000 ms of playback, with the period
        // starting 2,000,000 µs into the window, queries 8,000,000 µs. While an ad plays, or with
        // an empty timeline, -1 is used.
        int nextGroupIndex = timeline.isEmpty() || player.isPlayingAd() ? -1
                : timeline.getPeriod(index, period).getAdGroupIndexAfterPositionUs(
                        Util.msToUs(player.getCurrentPosition()) - period.getPositionInWindowUs());
        for (int i = 0; i < items.size(); i++) {
            MediaSource.MediaPeriodId candidate = (MediaSource.MediaPeriodId) items.get(i);
            if (matches(
                    candidate,
                    uid,
                    player.isPlayingAd(),
                    player.getCurrentAdGroupIndex(),
                    player.getCurrentAdIndexInAdGroup(),
                    nextGroupIndex)) {
                return candidate;
            }
        }
        // The fallback item is tried only when there is no candidate list at all, not when a
        // non-empty list has no match.
        if (items.isEmpty() && item != null
                && matches(
                        item,
                        uid,
                        player.isPlayingAd(),
                        player.getCurrentAdGroupIndex(),
                        player.getCurrentAdIndexInAdGroup(),
                        nextGroupIndex)) {
            return item;
        }
        return null;
    }

    /**
     * Builds a three-layer rating drawable of dimenRes square: the full star as background, the
     * half star as secondary progress, and a horizontally repeating copy of the full star as
     * progress.
     */
    public static LayerDrawable createTiledProgressDrawable(ResourceManagerInternal resources, Context context, int dimenRes) {
        BitmapDrawable tiled;
        BitmapDrawable background;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenRes);
        Drawable baseDrawable = resources.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable secondaryDrawable = resources.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        // A bitmap drawable already at the target size is reused. Any other drawable is drawn into
        // a new size-by-size ARGB_8888 bitmap, e.g. a 24 px dimension gives 24×24 layers.
        if (baseDrawable instanceof BitmapDrawable && baseDrawable.getIntrinsicWidth() == dimensionPixelSize && baseDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            background = (BitmapDrawable) baseDrawable;
            // The tiled layer gets its own BitmapDrawable over the shared bitmap, so setting its
            // tile mode leaves the background layer untouched.
            tiled = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            baseDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            baseDrawable.draw(canvas);
            background = new BitmapDrawable(bitmap);
            tiled = new BitmapDrawable(bitmap);
        }
        tiled.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondary;
        if (secondaryDrawable instanceof BitmapDrawable && secondaryDrawable.getIntrinsicWidth() == dimensionPixelSize && secondaryDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            secondary = (BitmapDrawable) secondaryDrawable;
        } else {
            Bitmap secondaryBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas secondaryCanvas = new Canvas(secondaryBitmap);
            secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondaryDrawable.draw(secondaryCanvas);
            secondary = new BitmapDrawable(secondaryBitmap);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { background, secondary, tiled });
        // ProgressBar finds each layer by these ids; LayerDrawable draws layers in index order,
        // later ones on top.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * Linear scan over the array; an empty array returns false.
     */
    public static boolean contains(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * nextAdGroupIndex receives the next ad group index. An ad item must match the current group and
     * index. A content item must have no group (-1) and the same next group.
     */
    public static boolean matches(MediaSource.MediaPeriodId item, Object uid, boolean isAd, int adGroupIndex, int adIndexInAdGroup,
            int nextAdGroupIndex) {
        if (!item.periodUid.equals(uid)) {
            return false;
        }
        // E.g. while ad 0 of group 1 plays, only items with group 1 and ad index 0 match. During
        // content before group 2, only items with group -1 and next group 2 match.
        return (isAd && item.adGroupIndex == adGroupIndex && item.adIndexInAdGroup == adIndexInAdGroup)
                || (!isAd && item.adGroupIndex == -1 && item.nextAdGroupIndex == nextAdGroupIndex);
    }

    public static void setDefaultColor(Drawable drawable, int color) {
        // mutate gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource; SRC_IN keeps the shape's alpha and replaces its color.
        Drawable mutated = drawable.mutate();
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        mutated.setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
    }

    /**
     * Null items are ignored, and an item in neither the given timeline nor the old map is left
     * out of the new map. Guava's builder rejects duplicate keys at build, so each item must be
     * passed once.
     */
    public void addTimeline(ImmutableMap.Builder builder, MediaSource.MediaPeriodId item, Timeline timeline) {
        if (item == null) {
            return;
        }
        // Fall back to the remembered timeline when the item is not part of the given one
        if (timeline.getIndexOfPeriod(item.periodUid) != -1 || (timeline = (Timeline) ((ImmutableMap) this.second).get(item)) != null) {
            builder.put(item, timeline);
        }
    }

    /**
     * Fills each component left null with a lazy default, so the caches and HTTP client are
     * created on first use rather than here; a component already set in second, third or dialog is
     * used as given.
     */
    public RealImageLoader build() {
        DefaultRequestOptions defaults = (DefaultRequestOptions) this.first;
        Lazy memoryCache = (Lazy) this.second;
        if (memoryCache == null) {
            final Function0 memoryCacheInitializer = () -> new MemoryCache.Builder((Context) this.context).build();
            memoryCache = LazyKt.lazy(memoryCacheInitializer);
        }
        Lazy diskCache = (Lazy) this.third;
        if (diskCache == null) {
            final Function0 diskCacheInitializer = () -> SingletonDiskCache.INSTANCE.get((Context) this.context);
            diskCache = LazyKt.lazy(diskCacheInitializer);
        }
        Lazy givenCallFactory = (Lazy) this.dialog;
        Lazy callFactory;
        if (givenCallFactory == null) {
            callFactory = LazyKt.lazy(OkHttpClient::new);
        } else {
            callFactory = givenCallFactory;
        }
        ComponentRegistry components = new ComponentRegistry();

        // No event listener and no extra components are registered; the options come from extra.
        return new RealImageLoader(
                (Context) this.context, defaults, memoryCache, diskCache, callFactory, EventListener.Factory.NONE, components, (ImageLoaderOptions) this.extra, null);
    }

    /**
     * Starts a local input server on the first port that binds, from 5025 to 5055, and shows its
     * http URL as a QR code. The server is stored in extra and passed to the dialog's dismiss
     * listener.
     */
    public void showQrShareDialog() {
        AlertDialog current = (AlertDialog) this.dialog;
        // Calling again while the dialog is showing returns early, so no second server is started.
        if (current != null && current.isShowing()) {
            return;
        }
        String host = AppInit.getLocalIpAddress();
        // Without a local address there is no URL to encode, so a toast is shown and no server
        // starts.
        if (host == null || StringsKt.isBlank(host)) {
            Context activity = (AppCompatActivity) this.context;
            if (!StringsKt.isBlank("\u672a\u627e\u5230\u5c40\u57df\u7f51 IP\uff0c\u8bf7\u5148\u8fde\u63a5 Wi-Fi \u6216\u7f51\u7ebf")) {
                Toast.makeText(activity.getApplicationContext(),
                        "\u672a\u627e\u5230\u5c40\u57df\u7f51 IP\uff0c\u8bf7\u5148\u8fde\u63a5 Wi-Fi \u6216\u7f51\u7ebf", Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        String uuid = UUID.randomUUID().toString();
        // The token is the first 12 hex digits of a random UUID with hyphens removed, e.g.
        // 123e4567-e89b-... gives 123e4567e89b. It is given to the server and put in the URL as t.
        String token = StringsKt.take(StringsKt.replace(uuid, "-", "", false), 12);
        QrInputServer server = new QrInputServer(
                (String) this.first,
                (String) this.second,
                token,
                new ActionLambda(6, this));
        // The range is 5025 to 5055 inclusive, 31 ports.
        int port = 5025;
        boolean started = false;
        // Try each port of the range until one can be bound
        while (true) {
            if (port >= 5056) {
                break;
            }
            ServerSocket socket = null;
            try {
                socket = new ServerSocket();
                // Address reuse only applies if set before bind; it lets a port still in TIME_WAIT
                // from an earlier server be bound again.
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(port));
                server.serverSocket = socket;
                server.port = port;
                server.running = true;
                // A daemon thread does not keep the JVM alive by itself.
                Thread thread = new Thread(new ScheduledLayoutTask(15, server), "pelrolin-qr-input");
                thread.setDaemon(true);
                thread.start();
                server.serverThread = thread;
                started = true;
                break;
            } catch (Exception e) {
                // The failed socket is closed and cleared before the next port is tried, so a
                // partly opened socket is not left behind.
                try {
                    if (socket != null) socket.close();
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                server.serverSocket = null;
                port++;
            }
        }
        if (!started) {
            // If no port in the range binds, the server is stopped and a toast reports the
            // failure; extra keeps its previous value.
            server.stop();
            Context activity = (AppCompatActivity) this.context;
            if (!StringsKt.isBlank("\u65e0\u6cd5\u5f00\u542f\u672c\u5730\u8f93\u5165\u7aef\u53e3")) {
                Toast.makeText(activity.getApplicationContext(),
                        "\u65e0\u6cd5\u5f00\u542f\u672c\u5730\u8f93\u5165\u7aef\u53e3", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        this.extra = server;
        String url = "http://" + host + ":" + server.port + "/?t=" + token;
        View root = ((AppCompatActivity) this.context).getLayoutInflater().inflate(R.layout.dialog_qr_input, null, false);
        // Views are looked up in this order, and the first one missing sets missingId for the
        // exception at the end.
        int missingId = R.id.qr_image;
        ImageView imageView = ViewBindings.findChildViewById(root, R.id.qr_image);
        if (imageView != null) {
            MaterialButton closeButton = ViewBindings.findChildViewById(root, R.id.qr_close);
            if (closeButton != null) {
                TextView subtitleView = ViewBindings.findChildViewById(root, R.id.qr_subtitle);
                if (subtitleView != null) {
                    TextView titleView = ViewBindings.findChildViewById(root, R.id.qr_title);
                    if (titleView != null) {
                        TextView urlView = ViewBindings.findChildViewById(root, R.id.qr_url);
                        if (urlView != null) {
                            LinearLayout layout = (LinearLayout) root;
                            titleView.setText((String) this.first);
                            subtitleView.setText((String) this.second);
                            // The QR bitmap encodes the full URL, with token, at size 480.
                            imageView.setImageBitmap(DeviceUtils.createQrCode(url, 480));
                            urlView.setText(url);
                            closeButton.setOnClickListener(new ClickDispatcher(5, this));
                            AlertDialog.Builder builder = new AlertDialog.Builder((AppCompatActivity) this.context).setView(layout);
                            ConfigDismissListener listener = new ConfigDismissListener(server, 1, this);
                            builder.setOnDismissListener(listener);
                            Dialog builtDialog = builder.create();
                            // The dialog is stored before show, so dismissDialog and the re-entry
                            // check above see it.
                            this.dialog = builtDialog;
                            if (builtDialog != null) builtDialog.show();
                            // Focus is requested after show, so key input starts on the close
                            // button.
                            closeButton.requestFocus();
                            return;
                        }
                        missingId = R.id.qr_url;
                    } else {
                        missingId = R.id.qr_title;
                    }
                } else {
                    missingId = R.id.qr_subtitle;
                }
            } else {
                missingId = R.id.qr_close;
            }
        }
        // Reached only when a required child view is missing from dialog_qr_input.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Rebuilds the item-to-timeline map from scratch. Fits the TimelinePeriod constructor, where
     * first is an ImmutableList and second an ImmutableMap.
     */
    public void updateTimelines(Timeline timeline) {
        ImmutableMap.Builder builder = ImmutableMap.builder();
        // With no queued items, the three single ids are added, and each is skipped when it equals
        // one already added, since duplicate keys would make build throw.
        if (((ImmutableList) this.first).isEmpty()) {
            addTimeline(builder, (MediaSource.MediaPeriodId) this.dialog, timeline);
            if (!Util.areEqual((MediaSource.MediaPeriodId) this.extra, (MediaSource.MediaPeriodId) this.dialog)) {
                addTimeline(builder, (MediaSource.MediaPeriodId) this.extra, timeline);
            }
            if (!Util.areEqual((MediaSource.MediaPeriodId) this.third, (MediaSource.MediaPeriodId) this.dialog)
                    && !Util.areEqual((MediaSource.MediaPeriodId) this.third, (MediaSource.MediaPeriodId) this.extra)) {
                addTimeline(builder, (MediaSource.MediaPeriodId) this.third, timeline);
            }
        } else {
            // Otherwise every queued item is added, plus third when the list does not already
            // contain it.
            for (int i = 0; i < ((ImmutableList) this.first).size(); i++) {
                addTimeline(builder, (MediaSource.MediaPeriodId) ((ImmutableList) this.first).get(i), timeline);
            }
            if (!((ImmutableList) this.first).contains((MediaSource.MediaPeriodId) this.third)) {
                addTimeline(builder, (MediaSource.MediaPeriodId) this.third, timeline);
            }
        }
        // The new map replaces second only after every lookup, so addTimeline falls back
        // to the previous map while the new one is built.
        this.second = builder.build();
    }

    /**
     * Maps an AppCompat drawable id to its tint list. It uses fixed color resources for some
     * drawables, and theme-attribute lists for switch thumbs and buttons. Other groups are found
     * through the first, dialog and extra arrays, and unknown ids return null. Needs an instance
     * from the no-argument constructor.
     */
    public ColorStateList resolveColorStateList(Context ctx, int drawableRes) {
        if (drawableRes == R.drawable.abc_edit_text_material) return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_edittext);
        if (drawableRes == R.drawable.abc_switch_track_mtrl_alpha) return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_switch_track);
        if (drawableRes == R.drawable.abc_switch_thumb_material) {
            ColorStateList colorStateList = ThemeUtils.getThemeAttrColorStateList(ctx, 2130968882);
            int[][] states = new int[3][];
            int[] colors = new int[3];
            // A theme list without states cannot supply a disabled color, so all three colors come
            // from theme attributes. Otherwise disabled and default come from the list, and only
            // checked comes from an attribute.
            if (colorStateList == null || !colorStateList.isStateful()) {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(ctx, 2130968882);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(ctx, 2130968831);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(ctx, 2130968882);
            } else {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = colorStateList.getColorForState(states[0], 0);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(ctx, 2130968831);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = colorStateList.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        // Default, borderless and colored buttons share createButtonColors; borderless passes a
        // transparent base, so only pressed and focused show the highlight.
        if (drawableRes == R.drawable.abc_btn_default_mtrl_shape) return createButtonColors(ctx, ThemeUtils.getThemeAttrColor(ctx, 2130968829));
        if (drawableRes == R.drawable.abc_btn_borderless_material) return createButtonColors(ctx, 0);
        if (drawableRes == R.drawable.abc_btn_colored_material) return createButtonColors(ctx, ThemeUtils.getThemeAttrColor(ctx, 2130968827));
        // Spinner drawables skip to the spinner tint at the end. Every other id is tested against
        // the arrays in this order, so an id in several arrays gets the first match.
        if (drawableRes != R.drawable.abc_spinner_mtrl_am_alpha && drawableRes != R.drawable.abc_spinner_textfield_background_material) {
            if (contains((int[]) this.first, drawableRes)) return ThemeUtils.getThemeAttrColorStateList(ctx, 2130968833);
            if (contains((int[]) this.dialog, drawableRes)) return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_default);
            if (contains((int[]) this.extra, drawableRes)) return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_btn_checkable);
            if (drawableRes == R.drawable.abc_seekbar_thumb_material) return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_seek_thumb);
            return null;
        }
        return AppCompatResources.getColorStateList(ctx, R.color.abc_tint_spinner);
    }

    /**
     * Does nothing when no dialog was created; otherwise dismissing runs the dialog's dismiss
     * listener.
     */
    public void dismissDialog() {
        AlertDialog dialog = (AlertDialog) this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
