package app.tls;

/** Device and view helpers that the screens share. */
public final class DeviceUtils {
    private DeviceUtils() {
    }
}
