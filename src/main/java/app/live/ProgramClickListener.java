/*
 * Handles a click in one of two list dialogs of LivePlayerActivity. With mode 0 the clicked index
 * picks a channel to play. Otherwise it picks an EPG program, and the program's parsed start and
 * end times are compared with the current clock to choose between playing the live stream,
 * building a catch-up URL from a template, or falling back to live. The template comes from
 * activity.catchupSource, or, when that is blank and catchupMode equals "append" in any case, from
 * streamUrl plus a start query parameter. Every outcome except an ignored channel click ends with
 * a short toast.
 */
package app.live;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelrolin.app.data.model.EpgProgram;
import com.pelrolin.app.ui.live.LivePlayerActivity;

import epg.EpgTimeUtils;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Holds the host activity and the dialog mode; it reads channels, programs, streamUrl,
 * catchupSource and catchupMode from that activity at click time.
 */
public final class ProgramClickListener implements DialogInterface.OnClickListener {
    // 0: channel list dialog, otherwise: EPG program list dialog
    public final int mode;
    public final LivePlayerActivity activity;

    public ProgramClickListener(LivePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int index) {
        LivePlayerActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // An index outside the channel list is ignored without any message.
                if (index < 0 || index >= activity.channels.size()) {
                    return;
                }
                activity.playChannel(index);
                return;
            }
            default: {
                EpgProgram epgProgram = activity.programs.get(index);
                long currentTimeMillis = System.currentTimeMillis();
                Long parsedStart = EpgTimeUtils.parseTime(epgProgram.getStart());
                // A start that fails to parse becomes 0, which fails the start > 0 test below, so
                // such a program is never treated as on air.
                long start = parsedStart != null ? parsedStart.longValue() : 0L;
                Long parsedEnd = EpgTimeUtils.parseTime(epgProgram.getEnd());
                long end = parsedEnd != null ? parsedEnd.longValue() : 0L;
                // Program is on air right now: play the live stream
                if (start > 0 && end > start && start <= currentTimeMillis && currentTimeMillis < end) {
                    activity.playUrl(activity.streamUrl, true, false);
                    String liveMessage = "正在直播：" + epgProgram.getTitle();
                    if (liveMessage == null || StringsKt.isBlank(liveMessage)) {
                        return;
                    }
                    Toast.makeText(activity.getApplicationContext(), liveMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Program has already started: try catch-up playback
                if (start <= currentTimeMillis) {
                    String template = activity.catchupSource;
                    if (StringsKt.isBlank(template)) {
                        // Without a template, the start time may be appended to the live URL
                        if (StringsKt.equals(activity.catchupMode, "append", true)) {
                            // Appends with '&' when the URL already has a query and with '?'
                            // otherwise, so "live.m3u8?a=1" becomes "live.m3u8?a=1&start={start}".
                            template = activity.streamUrl
                                    + (StringsKt.contains(activity.streamUrl, '?', false) ? "&start={start}" : "?start={start}");
                        } else {
                            template = "";
                        }
                    }
                    String catchupUrl;
                    // Only templates starting with lowercase "http" are expanded. The times are
                    // parsed again, and a missing start, a missing end or an end not after the
                    // start all give a null URL.
                    if (!StringsKt.isBlank(template) && StringsKt.startsWith(template, "http", false)) {
                        Long programStart = EpgTimeUtils.parseTime(epgProgram.getStart());
                        if (programStart != null) {
                            long startMillis = programStart.longValue();
                            Long programEnd = EpgTimeUtils.parseTime(epgProgram.getEnd());
                            if (programEnd != null) {
                                long endMillis = programEnd.longValue();
                                if (endMillis > startMillis) {
                                    SimpleDateFormat localFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                    TimeZone localZone = TimeZones.shanghaiZone;
                                    localFormat.setTimeZone(localZone);
                                    SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                    utcFormat.setTimeZone(TimeZones.utcZone);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                                    dateFormat.setTimeZone(localZone);
                                    // The closing braces keep names such as {start} and
                                    // {starttime}, or {utc} and {utcend}, from matching each
                                    // other, so the replacement order does not matter. {start},
                                    // {end}, {starttime} and {endtime} use the 14-digit local
                                    // form, {utc} and {utcend} use the same form in UTC, and
                                    // {date} uses the 8-digit local date.
                                    String startText = localFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = StringsKt.replace(template, "{start}", startText, false);
                                    String endText = localFormat.format(Long.valueOf(endMillis));
                                    catchupUrl = StringsKt.replace(catchupUrl, "{end}", endText, false);
                                    String utcStartText = utcFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = StringsKt.replace(catchupUrl, "{utc}", utcStartText, false);
                                    String utcEndText = utcFormat.format(Long.valueOf(endMillis));
                                    catchupUrl = StringsKt.replace(catchupUrl, "{utcend}", utcEndText, false);
                                    String dateText = dateFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = StringsKt.replace(catchupUrl, "{date}", dateText, false);
                                    String timestampText = String.valueOf(startMillis / 1000);
                                    catchupUrl = StringsKt.replace(catchupUrl, "{timestamp}", timestampText, false);
                                    // {timestamp} and {duration} are whole seconds, so a program
                                    // lasting 30 minutes gives a {duration} of 1800.
                                    String durationText = String.valueOf((endMillis - startMillis) / 1000);
                                    catchupUrl = StringsKt.replace(catchupUrl, "{duration}", durationText, false);
                                    String startTimeText = localFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = StringsKt.replace(catchupUrl, "{starttime}", startTimeText, false);
                                    String endTimeText = localFormat.format(Long.valueOf(endMillis));
                                    catchupUrl = StringsKt.replace(catchupUrl, "{endtime}", endTimeText, false);
                                    // Remove placeholders that were not filled in
                                    if (StringsKt.contains(catchupUrl, '{', false)) {
                                        // Any leftover brace group, known or not, is deleted
                                        // entirely. A template containing "{lang}" loses that
                                        // text, and a stray '{' with no closing brace is left in
                                        // place.
                                        Pattern placeholderPattern = Pattern.compile("\\{[^}]*}");
                                        catchupUrl = placeholderPattern.matcher(catchupUrl).replaceAll("");
                                    }
                                    // If the text is unchanged from the template, it held no
                                    // placeholder and the URL counts as unsupported. A result that
                                    // no longer begins with "http" is rejected the same way.
                                    if (catchupUrl.equals(template) || !StringsKt.startsWith(catchupUrl, "http", false)) {
                                        catchupUrl = null;
                                    }
                                } else {
                                    catchupUrl = null;
                                }
                            } else {
                                catchupUrl = null;
                            }
                        } else {
                            catchupUrl = null;
                        }
                    } else {
                        catchupUrl = null;
                    }
                    if (catchupUrl != null && !StringsKt.isBlank(catchupUrl)) {
                        // Catch-up playback passes true as the third argument, whereas both live
                        // playback paths pass false.
                        activity.playUrl(catchupUrl, true, true);
                        String replayMessage = "回看：" + epgProgram.getTitle();
                        if (replayMessage == null || StringsKt.isBlank(replayMessage)) {
                            return;
                        }
                        Toast.makeText(activity.getApplicationContext(), replayMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A blank catchupSource, which includes every append-mode channel, gets the
                    // no-catch-up message, while a template that could not be expanded gets the
                    // unsupported-format message.
                    String errorMessage = StringsKt.isBlank(activity.catchupSource) ? "该频道不支持回看" : "回看地址格式不支持";
                    if (StringsKt.isBlank(errorMessage)) {
                        return;
                    }
                    Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when the program starts after the current time, so the live stream
                // is played instead and the user is told.
                activity.playUrl(activity.streamUrl, true, false);
                String notStartedMessage = "节目未开始，播放直播";
                if (StringsKt.isBlank(notStartedMessage)) {
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), notStartedMessage, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
