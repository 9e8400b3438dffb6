/*
 * Runs one of three click actions, chosen by kind, and reads its Object fields through casts that
 * must match that kind. The import branch closes any earlier import dialog on the fragment, opens
 * a new one and records it in the fragment's importDialog field. The save branch validates the URL
 * and builds a LocalLiveSource with a generated id. It appends the source to the store under the
 * store's lock, then dismisses the add-source dialog and reloads the list. The filter branch
 * replaces one field of the fragment's SearchFilter by key, then refreshes the chips and reruns
 * the search.
 */
package app.live;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.pelrolin.app.data.model.LocalLiveSource;

import app.api.LocalLiveSourceStore;
import app.dialog.DialogBinding;
import app.player.ShareController;
import app.search.SearchFilter;
import app.search.SearchFragment;
import app.ui.listeners.ActionLambda;

import java.util.List;
import java.util.UUID;

/**
 * Shared click handler. kind 0 opens the import dialog, kind 1 saves a new local source, and any
 * other kind applies a SearchFragment filter chip. The meaning of argument and target depends on kind.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast in onClick to a DialogBinding for kinds 0 and 1 and to a String value for the filter
     * kind; a wrong type throws ClassCastException at click time.
     */
    public final Object argument;
    /**
     * A LiveSourcesFragment for kinds 0 and 1 and a SearchFragment otherwise, as the casts in
     * onClick require.
     */
    public final Fragment fragment;
    /**
     * An AppCompatActivity for kind 0, an AlertDialog for kind 1 and a String key for the filter
     * kind.
     */
    public final Object target;

    /**
     * Used only for kind 1. argument is the dialog binding and target is the dialog itself.
     */
    public DialogClickListener(DialogBinding dialogBinding, LiveSourcesFragment liveSourcesFragment, AlertDialog dialog) {
        this.kind = 1;
        this.argument = dialogBinding;
        this.fragment = liveSourcesFragment;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment;
        String urlText;
        switch (this.kind) {
            case 0:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter((LiveSourcesFragment) fragment, "this$0");
                Intrinsics.checkNotNullParameter((AppCompatActivity) this.target, "$activity");
                Intrinsics.checkNotNullParameter((DialogBinding) this.argument, "$dialogBinding");
                // Dismissing the previous import dialog first keeps at most one open and keeps the
                // field from dropping its only reference to an open dialog when it is overwritten.
                ShareController previousDialog = ((LiveSourcesFragment) fragment).importDialog;
                if (previousDialog != null) {
                    previousDialog.dismissDialog();
                }
                // The callback is handed the add-source dialog's binding.
                ShareController importDialog = new ShareController((AppCompatActivity) this.target,
                        "\u624b\u673a\u8f93\u5165\u76f4\u64ad\u6e90\u5730\u5740",
                        "\u7c98\u8d34 M3U / TXT \u5730\u5740\uff0c\u53d1\u9001\u540e\u4f1a\u81ea\u52a8\u586b\u5165\u3002",
                        new ActionLambda(2, (DialogBinding) this.argument));
                // The new dialog is stored on the fragment only after it has been shown.
                importDialog.showQrShareDialog();
                ((LiveSourcesFragment) fragment).importDialog = importDialog;
                return;
            case 1:
                fragment = this.fragment;
                DialogBinding dialogBinding = (DialogBinding) this.argument;
                Intrinsics.checkNotNullParameter(dialogBinding, "$dialogBinding");
                Intrinsics.checkNotNullParameter((LiveSourcesFragment) fragment, "this$0");
                Intrinsics.checkNotNullParameter((AlertDialog) this.target, "$dialog");
                // A null Editable becomes an empty string, which then fails the prefix check.
                Editable urlEditable = dialogBinding.urlInput.getText();
                CharSequence nameText = null;
                if (urlEditable != null) {
                    urlText = urlEditable.toString();
                } else {
                    urlText = null;
                }
                if (urlText == null) {
                    urlText = "";
                }
                String url = StringsKt.trim(urlText).toString();
                if (!StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false)) {
                    // On rejection a short toast is shown through the application context and the
                    // method returns without dismissing, so the dialog stays open for correction.
                    Context context = ((LiveSourcesFragment) fragment).requireContext();
                    if (!StringsKt.isBlank("\u8bf7\u586b\u5199 http/https \u5f00\u5934\u7684 M3U/TXT \u5730\u5740")) {
                        Toast.makeText(context.getApplicationContext(),
                                "\u8bf7\u586b\u5199 http/https \u5f00\u5934\u7684 M3U/TXT \u5730\u5740", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                Editable nameEditable = dialogBinding.nameInput.getText();
                if (nameEditable != null) {
                    nameText = nameEditable.toString();
                }
                if (nameText == null) {
                    nameText = "";
                }
                // A name that is empty after trimming is replaced inside the locked block by a
                // fixed default name.
                String name = StringsKt.trim(nameText).toString();
                Intrinsics.checkNotNullParameter(name, "name");
                // Holding the store lock across read, append, cache update and save stops other
                // code locked on the same object from interleaving and losing one of two
                // additions.
                synchronized (LocalLiveSourceStore.lock) {
                    String uuid = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                    // The id is "local-" plus the first 8 characters of a random UUID, so for
                    // 3f2a9c1e-7b44-... it is local-3f2a9c1e.
                    String sourceId = "local-".concat(StringsKt.take(uuid, 8));
                    if (StringsKt.isBlank(name)) {
                        name = "\u81ea\u5b9a\u4e49\u76f4\u64ad\u6e90";
                    }
                    // The creation time is stored as milliseconds since the epoch.
                    LocalLiveSource localLiveSource = new LocalLiveSource(sourceId, name, url, System.currentTimeMillis());
                    List sources = LocalLiveSourceStore.readSources();
                    sources.add(localLiveSource);
                    // The in-memory cache is replaced before the list is written out.
                    LocalLiveSourceStore.cachedSources = sources;
                    LocalLiveSourceStore.saveSources(sources);
                }
                ((AlertDialog) this.target).dismiss();
                ((LiveSourcesFragment) fragment).loadSources();
                return;
            default:
                fragment = this.fragment;
                Intrinsics.checkNotNullParameter((SearchFragment) fragment, "this$0");
                Intrinsics.checkNotNullParameter((String) this.target, "$key");
                String value = (String) this.argument;
                Intrinsics.checkNotNullParameter(value, "$value");
                String key = (String) this.target;
                // The key is matched by hashCode and then by equals, as Java does for a string
                // switch. "type" sets the first field, "year" the second and "region" the third;
                // any other key, including one that only shares a hash with these, sets the fourth
                // field with mask 7.
                switch (key.hashCode()) {
                    // In the copy mask a set bit keeps the current value. For example, 11
                    // = 0b1011 replaces only the third field (region), 14 = 0b1110 only the first,
                    // 13 = 0b1101 only the second, and 7 = 0b0111 only the fourth.
                    case -934795532:
                        if (key.equals("region")) {
                            ((SearchFragment) fragment).filter = SearchFilter.copy(((SearchFragment) fragment).filter, null, null, value, null, 11);
                            ((SearchFragment) fragment).updateAllChips();
                            ((SearchFragment) fragment).searchOrReset();
                            return;
                        }
                        ((SearchFragment) fragment).filter = SearchFilter.copy(((SearchFragment) fragment).filter, null, null, null, value, 7);
                        ((SearchFragment) fragment).updateAllChips();
                        ((SearchFragment) fragment).searchOrReset();
                        return;
                    case 3575610:
                        if (key.equals("type")) {
                            ((SearchFragment) fragment).filter = SearchFilter.copy(((SearchFragment) fragment).filter, value, null, null, null, 14);
                            ((SearchFragment) fragment).updateAllChips();
                            ((SearchFragment) fragment).searchOrReset();
                            return;
                        }
                        ((SearchFragment) fragment).filter = SearchFilter.copy(((SearchFragment) fragment).filter, null, null, null, value, 7);
                        ((SearchFragment) fragment).updateAllChips();
                        ((SearchFragment) fragment).searchOrReset();
                        return;
                    case 3704893:
                        if (key.equals("year")) {
                            ((SearchFragment) fragment).filter = SearchFilter.copy(((SearchFragment) fragment).filter, null, value, null, null, 13);
                            ((SearchFragment) fragment).updateAllChips();
                            ((SearchFragment) fragment).searchOrReset();
                            return;
                        }
                        ((SearchFragment) fragment).filter = SearchFilter.copy(((SearchFragment) fragment).filter, null, null, null, value, 7);
                        ((SearchFragment) fragment).updateAllChips();
                        ((SearchFragment) fragment).searchOrReset();
                        return;
                    default:
                        ((SearchFragment) fragment).filter = SearchFilter.copy(((SearchFragment) fragment).filter, null, null, null, value, 7);
                        ((SearchFragment) fragment).updateAllChips();
                        ((SearchFragment) fragment).searchOrReset();
                        return;
                }
        }
    }

    /**
     * Note that the parameter order is swapped: target goes first here and argument goes second. For kind 0,
     * target is the activity and argument the binding. For the filter kind, target is the key and argument the
     * value.
     */
    public DialogClickListener(Fragment fragment, Object target, Object argument, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
        this.argument = argument;
    }
}
