/*
 * Static helpers that read the device's UI mode and screen configuration to choose layouts, and
 * render text as a QR code bitmap. isTablet builds on isTv. Every helper reads its answer fresh
 * from the Context it is given, so nothing is cached between calls.
 */
package app.tls;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/** Device and view helpers that the screens share. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on an Android TV: the UI mode type is television. */
    public static boolean isTv(Context context) {
        // The UiModeManager answer is tried first; if the service is absent or reports another
        // type, the resource configuration is tested instead.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        // Masking with UI_MODE_TYPE_MASK drops the night-mode bits, so only the type field is
        // compared.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A large screen: a TV, or a smallest width of at least 600 dp. */
    public static boolean isTablet(Context context) {
        return isTv(context) || context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dp(Context context, int value) {
        // Converts dp to pixels, rounded to the nearest pixel: 16 dp at density 2.75 gives 44 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Columns of a poster grid: one per 120 dp of width, at least three. */
    public static int columns(Context context) {
        // Integer division truncates: 500 dp wide gives 4 columns, and 300 dp gives 2, which is
        // raised to 3.
        return Math.max(3, context.getResources().getConfiguration().screenWidthDp / 120);
    }

    /** A size x size black-on-white QR code of text. */
    public static Bitmap createQrCode(String text, int size) {
        BitMatrix matrix;
        try {
            // MARGIN 1 asks for a one-module quiet zone, and passing size for both dimensions
            // gives a square matrix that the pixel loop can read in full.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, Collections.singletonMap(EncodeHintType.MARGIN, 1));
        } catch (WriterException e) {
            // Text that the writer cannot encode surfaces as an unchecked IllegalArgumentException
            // wrapping the WriterException.
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order, so pixel (x, y) lands at y * size + x, which is the stride
                // createBitmap reads with.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
