package app.live;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelrolin.app.data.model.LocalLiveSource;

import app.api.LocalLiveSourceStore;
import app.dialog.DialogBinding;
import app.player.ShareController;
import app.search.SearchFilter;
import app.search.SearchFragment;
import app.ui.listeners.ActionLambda;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

/**
 * Shared click handler. kind 0 opens the import dialog, kind 1 saves a new local source, and any
 * other kind applies a SearchFragment filter chip. The meaning of arg1 and arg2 depends on kind.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object arg1;
    public final Fragment fragment;
    public final Object arg2;

    /**
     * Used only for kind 1. arg1 is the dialog binding and arg2 is the dialog itself.
     */
    public DialogClickListener(DialogBinding dialogBinding, LiveSourcesFragment liveSourcesFragment, AlertDialog appDialog) {
        this.kind = 1;
        this.arg1 = dialogBinding;
        this.fragment = liveSourcesFragment;
        this.arg2 = appDialog;
    }

    @Override
    public final void onClick(View view) {
        Fragment baseFragment;
        String obj;
        switch (this.kind) {
            case 0:
                baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter((LiveSourcesFragment) baseFragment, "this$0");
                Intrinsics.checkNotNullParameter((AppCompatActivity) this.arg2, "$activity");
                Intrinsics.checkNotNullParameter((DialogBinding) this.arg1, "$dialogBinding");
                // Any earlier import dialog is closed first, so importDialog tracks at most one.
                ShareController shareController = ((LiveSourcesFragment) baseFragment).importDialog;
                if (shareController != null) {
                    shareController.dismissDialog();
                }
                ShareController shareController2 = new ShareController((AppCompatActivity) this.arg2,
                        "\u624b\u673a\u8f93\u5165\u76f4\u64ad\u6e90\u5730\u5740",
                        "\u7c98\u8d34 M3U / TXT \u5730\u5740\uff0c\u53d1\u9001\u540e\u4f1a\u81ea\u52a8\u586b\u5165\u3002",
                        new ActionLambda(2, (DialogBinding) this.arg1));
                shareController2.showQrShareDialog();
                ((LiveSourcesFragment) baseFragment).importDialog = shareController2;
                return;
            case 1:
                baseFragment = this.fragment;
                Object obj2 = this.arg1;
                Intrinsics.checkNotNullParameter((DialogBinding) obj2, "$dialogBinding");
                Intrinsics.checkNotNullParameter((LiveSourcesFragment) baseFragment, "this$0");
                Intrinsics.checkNotNullParameter((AlertDialog) this.arg2, "$dialog");
                Editable text = ((EditText) ((DialogBinding) obj2).urlInput).getText();
                CharSequence charSequence = null;
                if (text != null) {
                    obj = text.toString();
                } else {
                    obj = null;
                }
                if (obj == null) {
                    obj = "";
                }
                String obj3 = StringsKt.trim(obj).toString();
                if (!StringsKt.startsWith(obj3, "http://", false) && !StringsKt.startsWith(obj3, "https://", false)) {
                    Context requireContext = ((LiveSourcesFragment) baseFragment).requireContext();
                    if (!StringsKt.isBlank("\u8bf7\u586b\u5199 http/https \u5f00\u5934\u7684 M3U/TXT \u5730\u5740")) {
                        Toast.makeText(requireContext.getApplicationContext(),
                                "\u8bf7\u586b\u5199 http/https \u5f00\u5934\u7684 M3U/TXT \u5730\u5740", 0).show();
                        return;
                    }
                    return;
                }
                Editable text2 = ((EditText) ((DialogBinding) obj2).nameInput).getText();
                if (text2 != null) {
                    charSequence = text2.toString();
                }
                if (charSequence == null) {
                    charSequence = "";
                }
                String obj4 = StringsKt.trim(charSequence).toString();
                Gson gson = LocalLiveSourceStore.gson;
                Intrinsics.checkNotNullParameter(obj4, "name");
                // Holding the store lock across read, append, cache and save stops another writer
                // on the same lock from interleaving and losing an entry.
                synchronized (LocalLiveSourceStore.lock) {
                    String uuid = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                    // Each new source gets a fresh ID, built from a random UUID and prefixed with
                    // "local-".
                    String str = "local-".concat(StringsKt.take(uuid, 8));
                    if (StringsKt.isBlank(obj4)) {
                        obj4 = "\u81ea\u5b9a\u4e49\u76f4\u64ad\u6e90";
                    }
                    LocalLiveSource localLiveSource = new LocalLiveSource(str, obj4, obj3, System.currentTimeMillis());
                    List sources = LocalLiveSourceStore.readSources();
                    sources.add(localLiveSource);
                    // The in-memory cache is updated before the list is written out.
                    LocalLiveSourceStore.cachedSources = sources;
                    LocalLiveSourceStore.saveSources(sources);
                }
                ((AlertDialog) this.arg2).dismiss();
                ((LiveSourcesFragment) baseFragment).loadSources();
                return;
            default:
                baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter((SearchFragment) baseFragment, "this$0");
                Intrinsics.checkNotNullParameter((String) this.arg2, "$key");
                String str2 = (String) this.arg1;
                Intrinsics.checkNotNullParameter(str2, "$value");
                String str3 = (String) this.arg2;
                // The switch on hashCode is always confirmed with equals. Any key other than
                // "region", "type" or "year" sets the fourth filter field.
                switch (str3.hashCode()) {
                    // In the copy mask a set bit keeps the current value. For example, 11
                    // = 0b1011 replaces only the third field (region), 14 = 0b1110 only the first,
                    // 13 = 0b1101 only the second, and 7 = 0b0111 only the fourth.
                    case -934795532:
                        if (str3.equals("region")) {
                            ((SearchFragment) baseFragment).filter = SearchFilter.copy(((SearchFragment) baseFragment).filter, null, null, str2, null, 11);
                            ((SearchFragment) baseFragment).updateAllChips();
                            ((SearchFragment) baseFragment).searchOrReset();
                            return;
                        }
                        ((SearchFragment) baseFragment).filter = SearchFilter.copy(((SearchFragment) baseFragment).filter, null, null, null, str2, 7);
                        ((SearchFragment) baseFragment).updateAllChips();
                        ((SearchFragment) baseFragment).searchOrReset();
                        return;
                    case 3575610:
                        if (str3.equals("type")) {
                            ((SearchFragment) baseFragment).filter = SearchFilter.copy(((SearchFragment) baseFragment).filter, str2, null, null, null, 14);
                            ((SearchFragment) baseFragment).updateAllChips();
                            ((SearchFragment) baseFragment).searchOrReset();
                            return;
                        }
                        ((SearchFragment) baseFragment).filter = SearchFilter.copy(((SearchFragment) baseFragment).filter, null, null, null, str2, 7);
                        ((SearchFragment) baseFragment).updateAllChips();
                        ((SearchFragment) baseFragment).searchOrReset();
                        return;
                    case 3704893:
                        if (str3.equals("year")) {
                            ((SearchFragment) baseFragment).filter = SearchFilter.copy(((SearchFragment) baseFragment).filter, null, str2, null, null, 13);
                            ((SearchFragment) baseFragment).updateAllChips();
                            ((SearchFragment) baseFragment).searchOrReset();
                            return;
                        }
                        ((SearchFragment) baseFragment).filter = SearchFilter.copy(((SearchFragment) baseFragment).filter, null, null, null, str2, 7);
                        ((SearchFragment) baseFragment).updateAllChips();
                        ((SearchFragment) baseFragment).searchOrReset();
                        return;
                    default:
                        ((SearchFragment) baseFragment).filter = SearchFilter.copy(((SearchFragment) baseFragment).filter, null, null, null, str2, 7);
                        ((SearchFragment) baseFragment).updateAllChips();
                        ((SearchFragment) baseFragment).searchOrReset();
                        return;
                }
        }
    }

    /**
     * Note that the parameter order is swapped: obj goes into arg2 and obj2 into arg1. For kind 0,
     * arg2 is the activity and arg1 the binding. For the filter kind, arg2 is the key and arg1 the
     * value.
     */
    public DialogClickListener(Fragment baseFragment, Object obj, Object obj2, int i) {
        this.kind = i;
        this.fragment = baseFragment;
        this.arg2 = obj;
        this.arg1 = obj2;
    }
}
