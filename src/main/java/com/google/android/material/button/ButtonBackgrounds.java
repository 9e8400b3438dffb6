/*
 * Placed in MaterialButton's package so that callers elsewhere can reach setInternalBackground,
 * which is not public. The one static method forwards the button and the drawable unchanged.
 */
package com.google.android.material.button;

import android.graphics.drawable.Drawable;

/** Package-level access to MaterialButton's internal background setter. */
public final class ButtonBackgrounds {
    private ButtonBackgrounds() {
    }

    /** Installs the background without marking it as overwritten by the app. */
    public static void setInternalBackground(MaterialButton button, Drawable background) {
        button.setInternalBackground(background);
    }
}
