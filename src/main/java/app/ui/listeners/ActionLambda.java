/*
 * Dispatches a one-argument callback to one of thirteen numbered behaviours or a default, chosen
 * by kind, and casts the captured target to the type that branch expects. Kinds 0 to 7 drive
 * screens: a delete confirmation in the collection list, episode selection in the detail, dialog
 * and player code, filling a URL field, handing text to a ShareController, and back-press handling
 * in the live player and main screen. Kinds 8 to 12 adapt element formatting for a collection, a
 * supplier call, substring by range, semaphore release and raising a flag. Any other kind compares
 * two LocalRecord values and returns a Boolean, while every numbered kind returns Unit or its
 * computed value.
 */
package app.ui.listeners;

import com.pelrolin.app.R;

import app.dialog.DialogBinding;

import app.util.TaskRunnable;

import dialogs.EpisodeDialogState;

import kotlin.Unit;

import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;

import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.collection.CollectionActivity;
import com.pelrolin.app.ui.detail.DetailActivity;
import com.pelrolin.app.ui.live.LivePlayerActivity;
import com.pelrolin.app.ui.player.PlayerActivity;
import com.pelrolin.app.ui.tv.MainActivity;

import app.player.ShareController;

import kotlin.collections.AbstractCollection;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import kotlinx.coroutines.sync.Semaphore;

// One-argument lambda whose behaviour is picked by kind; target is the captured object.
public final class ActionLambda extends Lambda implements Function1 {

    /**
     * Picks the branch in invoke, and it must match the runtime types of target and of the
     * argument, or that branch's cast throws ClassCastException.
     */
    public final int kind;

    /**
     * The captured object that the chosen branch casts and acts on; it is final, so one instance
     * always acts on the same object.
     */
    public final Object target;

    public ActionLambda(int kind, Object target) {
        // Arity 1 tells the Kotlin Lambda base that invoke takes one argument.
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        // Stays false unless the default branch finds a match; every numbered kind returns before
        // the final return is reached.
        boolean matches = false;
        Object captured = this.target;
        switch (this.kind) {
            case 0:
                int position = ((Number) argument).intValue();
                CollectionActivity collectionActivity = (CollectionActivity) captured;
                // Chooses the prompt by list type: the first message when listType equals history,
                // the second for any other list.
                String message = Intrinsics.areEqual(collectionActivity.listType, "history") ? "删除这条播放记录？" : "取消收藏这部影片？";
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(collectionActivity);
                dialogBuilder.setMessage(message);
                // Cancel only closes the dialog; confirm hands the clicked position to
                // DeleteRecordClickListener, which removes the item and reloads the list.
                dialogBuilder.setNegativeButton(R.string.button_cancel, null).setPositiveButton(R.string.button_confirm, new DeleteRecordClickListener(collectionActivity, position)).show();
                return Unit.INSTANCE;
            case 1:
                int episodeIndex = ((Number) argument).intValue();
                ((DetailActivity) captured).playEpisode(episodeIndex);
                return Unit.INSTANCE;
            case 2:
                String text = (String) argument;
                Intrinsics.checkNotNullParameter(text, "value");
                ((EditText) ((DialogBinding) captured).urlInput).setText(text);
                return Unit.INSTANCE;
            case 3:
                OnBackPressedCallback backCallback = (OnBackPressedCallback) argument;
                Intrinsics.checkNotNullParameter(backCallback, "$this$addCallback");
                LivePlayerActivity livePlayerActivity = (LivePlayerActivity) captured;
                // Back during a replay returns to the live stream: the flag is cleared first, then
                // streamUrl is played again, while outside a replay back closes the activity.
                if (livePlayerActivity.isReplay) {
                    livePlayerActivity.isReplay = false;
                    livePlayerActivity.playUrl(livePlayerActivity.streamUrl, true, false);
                } else {
                    livePlayerActivity.finish();
                }
                return Unit.INSTANCE;
            case 4:
                int selectedIndex = ((Number) argument).intValue();
                EpisodeDialogState episodeDialogState = (EpisodeDialogState) captured;
                AlertDialog appDialog = episodeDialogState.dialog;
                // The dialog is dismissed before the callback runs, and a null dialog is skipped
                // so the callback still receives the index.
                if (appDialog != null) {
                    appDialog.dismiss();
                }
                episodeDialogState.callback.invoke(Integer.valueOf(selectedIndex));
                return Unit.INSTANCE;
            case 5:
                int playIndex = ((Number) argument).intValue();
                PlayerActivity.jumpToEpisode((PlayerActivity) captured, playIndex, 0L);
                return Unit.INSTANCE;
            case 6:
                String value = (String) argument;
                Intrinsics.checkNotNullParameter(value, "value");
                ShareController shareController = (ShareController) captured;
                ((AppCompatActivity) shareController.context).runOnUiThread(new TaskRunnable(shareController, 13, value));
                return Unit.INSTANCE;
            case 7:
                OnBackPressedCallback mainBackCallback = (OnBackPressedCallback) argument;
                Intrinsics.checkNotNullParameter(mainBackCallback, "$this$addCallback");
                MainActivity mainActivity = (MainActivity) captured;
                // Back first returns to the home tab, and on home a second press within 2000 ms
                // exits. Example: with lastBackTime 10000, a press at 11500 gives 1500 < 2000, so
                // the activity finishes; a press at 12500 gives 2500, so lastBackTime is reset and
                // the toast is shown.
                if (!Intrinsics.areEqual(mainActivity.currentTab, "home")) {
                    mainActivity.switchTab("home");
                } else if (System.currentTimeMillis() - mainActivity.lastBackTime < 2000) {
                    mainActivity.finish();
                } else {
                    mainActivity.lastBackTime = System.currentTimeMillis();
                    Toast.makeText(mainActivity, "再按一次退出", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 8:
                // Formats one element for the collection's text form and prints a marker instead
                // of the collection itself, so a collection that contains itself does not recurse.
                return argument == ((AbstractCollection) captured) ? "(this Collection)" : String.valueOf(argument);
            case 9:
                // The argument is only checked for null, and the result comes entirely from the
                // captured supplier.
                Intrinsics.checkNotNullParameter(argument, "it");
                return ((Function0) captured).invoke();
            case 10:
                IntRange range = (IntRange) argument;
                Intrinsics.checkNotNullParameter(range, "it");
                // Cuts the captured text to the IntRange with both ends inclusive, so range 1..3
                // on "abcde" gives "bcd".
                return StringsKt.substring((CharSequence) captured, range);
            case 11:
                ((Semaphore) captured).release();
                return Unit.INSTANCE;
            case 12:
                // Coil's disk-cache journal error callback: it raises the captured flag (coil keeps
                // its own flag private).
                ((Ref.BooleanRef) captured).element = true;
                return Unit.INSTANCE;
            default:
                LocalRecord localRecord = (LocalRecord) argument;
                Intrinsics.checkNotNullParameter(localRecord, "it");
                // Matches only when both source and id equal those of the captured record, so the
                // same id with a different source gives false.
                if (Intrinsics.areEqual(localRecord.getSource(), ((LocalRecord) captured).getSource()) && Intrinsics.areEqual(localRecord.getId(), ((LocalRecord) captured).getId())) {
                    matches = true;
                }
                break;
        }
        return Boolean.valueOf(matches);
    }

    // Preset to kind 9 with the shared supplier: ActivityResultRegistry's random request codes,
    // from 65536 up (its own supplier is private).
    public ActionLambda() {
        super(1);
        this.kind = 9;
        // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to 2147483647
        // and the sum never overflows int.
        this.target = (Function0) () -> Random.Default.nextInt(2147418112) + 65536;
    }
}
