/*
 * Enqueues asynchronous Coil requests that deliver a URL's image straight into an ImageView,
 * taking the context from the view.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import coil.Coil;
import coil.request.ImageRequest;

/**
 * Loads a poster or logo URL into an image view through the app's Coil image loader (the one
 * AppInit.init sets up).
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        Context context = view.getContext();
        // enqueue returns at once and the view is filled later; crossfade animates the swap.
        Coil.imageLoader(context).enqueue(new ImageRequest.Builder(context).data(url).crossfade(true).target(view).build());
    }

    /** For long lists of small logos: no fade, and 16-bit bitmaps where the image allows. */
    public static void loadCompact(ImageView view, String url) {
        Context context = view.getContext();
        // RGB 565 halves bitmap memory and is used only when the image has no alpha.
        Coil.imageLoader(context).enqueue(new ImageRequest.Builder(context).data(url).allowRgb565(true).target(view).build());
    }
}
