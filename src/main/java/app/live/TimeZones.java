package app.live;

import j$.util.DesugarTimeZone;

import java.util.TimeZone;

/**
 * Both zones are created once, when the class loads, and shared.
 */
public abstract class TimeZones {
    public static final TimeZone shanghaiZone = DesugarTimeZone.getTimeZone("Asia/Shanghai");
    public static final TimeZone utcZone = DesugarTimeZone.getTimeZone("UTC");
}
