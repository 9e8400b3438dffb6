/*
 * Turns XMLTV guide times into epoch milliseconds and into HH:mm labels, with formatTime building
 * on parseTime.
 */
package epg;

import app.live.TimeZones;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the programme guide. Programmes carry XMLTV times, "yyyyMMddHHmmss +0800"; a time
 * without its offset is read in the app's fixed zone (TimeZones.shanghaiZone), as catch-up does.
 */
public final class EpgTimeUtils {
    private EpgTimeUtils() {
    }

    /** Epoch milliseconds of an XMLTV time, or null when it cannot be read. */
    public static Long parseTime(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            // A time with its offset, shaped yyyyMMddHHmmss +0800, is read with that offset and so
            // needs no zone of its own.
            return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(value).getTime();
        } catch (ParseException e) {
            // When no offset can be read, the digits are taken as wall time in the fixed zone.
            // Trailing text after the parsed part is ignored by parse.
            SimpleDateFormat local = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            local.setTimeZone(TimeZones.shanghaiZone);
            try {
                // Text shorter than 14 characters yields null without trying to parse it.
                return value.length() >= 14 ? local.parse(value).getTime() : null;
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /** "HH:mm" of an XMLTV time on the device's clock; text that cannot be read is shown as it is. */
    public static String formatTime(String text) {
        Long millis = parseTime(text);
        // The formatter gets no zone, so it uses the device default. A null text comes back as the
        // string "null".
        return millis != null ? new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millis)) : String.valueOf(text);
    }
}
