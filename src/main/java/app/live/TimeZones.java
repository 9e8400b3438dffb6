package app.live;

import java.util.TimeZone;

/**
 * Shared TimeZone constants for Asia/Shanghai and UTC, looked up once when the class is
 * initialised.
 */
public abstract class TimeZones {
    public static final TimeZone shanghaiZone = TimeZone.getTimeZone("Asia/Shanghai");
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
}
