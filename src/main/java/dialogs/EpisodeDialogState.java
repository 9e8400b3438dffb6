/*
 * Mutable pair of the open episode dialog and its pick callback; both start null.
 */
package dialogs;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;

/** The player's open episode dialog and what a picked index is handed to. */
public final class EpisodeDialogState {
    public AlertDialog dialog;
    public Function1 callback;
}
