/*
 * Handles a pick in the skip list: it dismisses the list dialog if one was set, then passes the
 * picked seconds to setSkip for the intro, or for the outro when outro is true.
 */
package options;

import androidx.appcompat.app.AlertDialog;

import com.pelrolin.app.ui.player.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** A pick in the player's skip list: closes the list and sets the intro or outro seconds. */
public final class SkipSelectAction extends Lambda implements Function1 {
    public final PlayerActivity activity;
    public final boolean outro;
    /**
     * This is set after construction. If it is left null, the pick still applies but nothing is
     * dismissed.
     */
    public AlertDialog dialog;

    public SkipSelectAction(PlayerActivity activity, boolean outro) {
        super(1);
        this.activity = activity;
        this.outro = outro;
    }

    @Override
    public final Object invoke(Object value) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // value must be a Number; its int value is used, so any fraction is cut off.
        this.activity.setSkip(this.outro, ((Number) value).intValue());
        return Unit.INSTANCE;
    }
}
