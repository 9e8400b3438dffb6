/*
 * Gathers the settings tab's clickable rows and text views as final fields, each set once by the
 * constructor and never reassigned.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of the "mine" tab (layout fragment_mine). */
public final class SettingsBinding {
    public final LinearLayout aboutItem;
    public final LinearLayout clearCacheItem;
    public final LinearLayout diagnosticsItem;
    public final TextView favoritesCountView;
    public final LinearLayout favoritesItem;
    public final LinearLayout historyItem;
    public final TextView recordsCountView;
    public final LinearLayout resetItem;
    public final LinearLayout setupItem;
    public final TextView siteNameView;
    public final TextView accountView;
    public final TextView versionView;

    /**
     * Arguments are stored in the order given. Several share a type (LinearLayout, TextView), so
     * swapping two of them at the call site still compiles but binds the wrong view.
     */
    public SettingsBinding(LinearLayout aboutItem, LinearLayout clearCacheItem, LinearLayout diagnosticsItem, TextView favoritesCountView,
            LinearLayout favoritesItem, LinearLayout historyItem, TextView recordsCountView, LinearLayout resetItem, LinearLayout setupItem,
            TextView siteNameView, TextView accountView, TextView versionView) {
        this.aboutItem = aboutItem;
        this.clearCacheItem = clearCacheItem;
        this.diagnosticsItem = diagnosticsItem;
        this.favoritesCountView = favoritesCountView;
        this.favoritesItem = favoritesItem;
        this.historyItem = historyItem;
        this.recordsCountView = recordsCountView;
        this.resetItem = resetItem;
        this.setupItem = setupItem;
        this.siteNameView = siteNameView;
        this.accountView = accountView;
        this.versionView = versionView;
    }
}
