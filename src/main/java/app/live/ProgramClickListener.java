package app.live;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelrolin.app.data.model.EpgProgram;
import com.pelrolin.app.ui.live.LivePlayerActivity;

import epg.EpgTimeUtils;
import k3.e;
import k3.m_2;
import result.EpgClock;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * One class serves two dialogs of LivePlayerActivity. Mode 0 is the channel list, and any other
 * mode is the program list.
 */
public final class ProgramClickListener implements DialogInterface.OnClickListener {
    // 0: channel list dialog, otherwise: EPG program list dialog
    public final int mode;
    public final LivePlayerActivity activity;

    public ProgramClickListener(LivePlayerActivity livePlayerActivity, int mode) {
        this.mode = mode;
        this.activity = livePlayerActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int index) {
        LivePlayerActivity livePlayerActivity = this.activity;
        switch (mode) {
            case 0: {
                int defaultIndex = LivePlayerActivity.DEFAULT_INDEX;
                // Taps outside the channel list are ignored rather than passed to playChannel.
                if (index < 0 || index >= livePlayerActivity.channels.size()) {
                    return;
                }
                livePlayerActivity.playChannel(index);
                return;
            }
            default: {
                int defaultIndex = LivePlayerActivity.DEFAULT_INDEX;
                EpgProgram epgProgram = livePlayerActivity.programs.get(index);
                // The live window includes start and excludes end. A tap at exactly the end time
                // counts as finished and takes the catch-up path.
                long currentTimeMillis = System.currentTimeMillis();
                EpgClock epgClock = EpgTimeUtils.clock;
                Long parsedStart = EpgTimeUtils.parseTime(epgProgram.getStart());
                // An unparsed start or end becomes 0. With start 0 the live check fails and start
                // <= now holds. The tap then goes to catch-up, where the re-parse fails and the
                // error toast shows.
                long start = parsedStart != null ? parsedStart.longValue() : 0L;
                Long parsedEnd = EpgTimeUtils.parseTime(epgProgram.getEnd());
                long end = parsedEnd != null ? parsedEnd.longValue() : 0L;
                // Program is on air right now: play the live stream
                if (start > 0 && end > start && start <= currentTimeMillis && currentTimeMillis < end) {
                    livePlayerActivity.playUrl(livePlayerActivity.streamUrl, true, false);
                    String liveMessage = "正在直播：" + epgProgram.getTitle();
                    if (liveMessage == null || m_2.H(liveMessage)) {
                        return;
                    }
                    Toast.makeText(livePlayerActivity.getApplicationContext(), liveMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Program has already started: try catch-up playback
                if (start <= currentTimeMillis) {
                    // Only programs that have already started reach this point. A future start
                    // skips this block and plays the live stream with the not-started toast.
                    String template = livePlayerActivity.catchupSource;
                    if (m_2.H(template)) {
                        // Without a template, the start time may be appended to the live URL
                        if (m_2.G(livePlayerActivity.catchupMode, "append")) {
                            // The '&' form is for a live URL that already carries a query string,
                            // so the start parameter is added to that query.
                            template = livePlayerActivity.streamUrl
                                    + (e.N(livePlayerActivity.streamUrl, '?') ? "&start={start}" : "?start={start}");
                        } else {
                            template = "";
                        }
                    }
                    TimeZone timeZone = TimeZones.shanghaiZone;
                    String catchupUrl;
                    if (!m_2.H(template) && m_2.L(template, "http", false)) {
                        Long programStart = EpgTimeUtils.parseTime(epgProgram.getStart());
                        if (programStart != null) {
                            long startMillis = programStart.longValue();
                            Long programEnd = EpgTimeUtils.parseTime(epgProgram.getEnd());
                            if (programEnd != null) {
                                long endMillis = programEnd.longValue();
                                if (endMillis > startMillis) {
                                    // Local values use TimeZones.shanghaiZone, and only {utc} and
                                    // {utcend} use UTC. Times are 14 digits from year to second,
                                    // and the date is 8 digits.
                                    SimpleDateFormat localFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                    TimeZone localZone = TimeZones.shanghaiZone;
                                    localFormat.setTimeZone(localZone);
                                    SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                    utcFormat.setTimeZone(TimeZones.utcZone);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                                    dateFormat.setTimeZone(localZone);
                                    String startText = localFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = m_2.J(template, "{start}", startText);
                                    String endText = localFormat.format(Long.valueOf(endMillis));
                                    catchupUrl = m_2.J(catchupUrl, "{end}", endText);
                                    String utcStartText = utcFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = m_2.J(catchupUrl, "{utc}", utcStartText);
                                    String utcEndText = utcFormat.format(Long.valueOf(endMillis));
                                    catchupUrl = m_2.J(catchupUrl, "{utcend}", utcEndText);
                                    String dateText = dateFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = m_2.J(catchupUrl, "{date}", dateText);
                                    // This is seconds since the epoch, truncated, so a start of
                                    // 90,500 ms gives "90".
                                    String timestampText = String.valueOf(startMillis / 1000);
                                    catchupUrl = m_2.J(catchupUrl, "{timestamp}", timestampText);
                                    // This is the length in whole seconds, so a 30-minute program
                                    // of 1,800,000 ms gives "1800".
                                    String durationText = String.valueOf((endMillis - startMillis) / 1000);
                                    catchupUrl = m_2.J(catchupUrl, "{duration}", durationText);
                                    // {starttime} and {endtime} carry the same local text as
                                    // {start} and {end}.
                                    String startTimeText = localFormat.format(Long.valueOf(startMillis));
                                    catchupUrl = m_2.J(catchupUrl, "{starttime}", startTimeText);
                                    String endTimeText = localFormat.format(Long.valueOf(endMillis));
                                    catchupUrl = m_2.J(catchupUrl, "{endtime}", endTimeText);
                                    // Remove placeholders that were not filled in
                                    if (e.N(catchupUrl, '{')) {
                                        // This removes each "{" through the next "}", such as
                                        // "{foo}". A "{" with no later "}" stays in the URL.
                                        Pattern placeholderPattern = Pattern.compile("\\{[^}]*}");
                                        catchupUrl = placeholderPattern.matcher(catchupUrl).replaceAll("");
                                    }
                                    // A result equal to the template means nothing was substituted
                                    // or removed, so it carries no program times. That case counts
                                    // as having no catch-up URL.
                                    if (catchupUrl.equals(template) || !m_2.L(catchupUrl, "http", false)) {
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
                    if (catchupUrl != null && !m_2.H(catchupUrl)) {
                        // The third playUrl argument is true only here, for catch-up. Both live
                        // paths pass false.
                        livePlayerActivity.playUrl(catchupUrl, true, true);
                        String replayMessage = "回看：" + epgProgram.getTitle();
                        if (replayMessage == null || m_2.H(replayMessage)) {
                            return;
                        }
                        Toast.makeText(livePlayerActivity.getApplicationContext(), replayMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The choice of message depends on catchupSource itself, not the derived
                    // template. A channel that relies only on append mode therefore gets the first
                    // message when no URL can be built.
                    String errorMessage = m_2.H(livePlayerActivity.catchupSource) ? "该频道不支持回看" : "回看地址格式不支持";
                    if (m_2.H(errorMessage)) {
                        return;
                    }
                    Toast.makeText(livePlayerActivity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                livePlayerActivity.playUrl(livePlayerActivity.streamUrl, true, false);
                String notStartedMessage = "节目未开始，播放直播";
                if (m_2.H(notStartedMessage)) {
                    return;
                }
                Toast.makeText(livePlayerActivity.getApplicationContext(), notStartedMessage, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
