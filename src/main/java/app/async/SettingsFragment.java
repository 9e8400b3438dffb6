/*
 * Settings screen fragment that binds a dozen child views once its view exists. It fills in the
 * site name, account line and version text from app preferences, and gives each clickable row a
 * ClickHandler with its own id. The binding lives only between onViewCreated and onDestroyView,
 * and updateCounts copies the favorites and history sizes from LocalLibraryStore into it while
 * tolerating its absence. Each resume refreshes those counts at once and also launches
 * DelayedResume in the view's lifecycle scope.
 */
package app.async;

import com.pelrolin.app.R;

import databinding.SettingsBinding;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.prefs.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.text.StringsKt;

import app.api.LocalLibraryStore;

public final class SettingsFragment extends Fragment {
   /**
    * This is null before onViewCreated and after onDestroyView, so any reader must check it, as
    * updateCounts does.
    */
   public SettingsBinding binding;

   public SettingsFragment() {
      // Passing the layout id to the superclass lets Fragment inflate the view itself, so
      // onViewCreated receives the inflated root.
      super(R.layout.fragment_mine);
   }

   /**
    * Each view is fetched from the current binding separately, so with no view (binding null) this
    * does nothing, and a list is read only when its view exists. Example: with 3 favorites and 0
    * records, the two views show 3 and 0.
    */
   public final void updateCounts() {
      TextView recordsView = null;
      SettingsBinding binding = this.binding;
      TextView favoritesView;
      if (binding != null) {
         favoritesView = binding.favoritesCountView;
      } else {
         favoritesView = null;
      }

      if (favoritesView != null) {
         favoritesView.setText(String.valueOf(LocalLibraryStore.readFavorites().size()));
      }

      SettingsBinding currentBinding = this.binding;
      if (currentBinding != null) {
         recordsView = currentBinding.recordsCountView;
      }

      if (recordsView != null) {
         recordsView.setText(String.valueOf(LocalLibraryStore.readRecords().size()));
      }

   }

   @Override
   public final void onDestroyView() {
      // The binding is cleared before the superclass call, so no later code can reach views of a
      // destroyed hierarchy through it.
      this.binding = null;
      super.onDestroyView();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The collection screens are started from this fragment, so the counts are refreshed on
      // every return in case they changed.
      this.updateCounts();
      // getViewLifecycleOwner throws if there is no view at resume, and the launched job is
      // cancelled when the view lifecycle is destroyed.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedResume(this));
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // missingId always holds the id of the view being looked up next, so when a lookup returns
      // null the exception below names exactly that view. Example: if mine_about and
      // mine_clear_cache are found but mine_diagnostics is not, missingId is R.id.mine_diagnostics
      // at the throw.
      int missingId = R.id.mine_about;
      LinearLayout aboutItem = ViewBindings.findChildViewById(view, R.id.mine_about);
      if (aboutItem != null) {
         missingId = R.id.mine_clear_cache;
         LinearLayout clearCacheItem = ViewBindings.findChildViewById(view, R.id.mine_clear_cache);
         if (clearCacheItem != null) {
            missingId = R.id.mine_diagnostics;
            LinearLayout diagnosticsItem = ViewBindings.findChildViewById(view, R.id.mine_diagnostics);
            if (diagnosticsItem != null) {
               missingId = R.id.mine_fav_count;
               TextView favoritesCountView = ViewBindings.findChildViewById(view, R.id.mine_fav_count);
               if (favoritesCountView != null) {
                  missingId = R.id.mine_favorites;
                  LinearLayout favoritesItem = ViewBindings.findChildViewById(view, R.id.mine_favorites);
                  if (favoritesItem != null) {
                     missingId = R.id.mine_history;
                     LinearLayout historyItem = ViewBindings.findChildViewById(view, R.id.mine_history);
                     if (historyItem != null) {
                        missingId = R.id.mine_history_count;
                        TextView historyCountView = ViewBindings.findChildViewById(view, R.id.mine_history_count);
                        if (historyCountView != null) {
                           missingId = R.id.mine_reset;
                           LinearLayout resetItem = ViewBindings.findChildViewById(view, R.id.mine_reset);
                           if (resetItem != null) {
                              missingId = R.id.mine_setup;
                              LinearLayout setupItem = ViewBindings.findChildViewById(view, R.id.mine_setup);
                              if (setupItem != null) {
                                 missingId = R.id.mine_site;
                                 TextView siteNameView = ViewBindings.findChildViewById(view, R.id.mine_site);
                                 if (siteNameView != null) {
                                    missingId = R.id.mine_user;
                                    TextView accountView = ViewBindings.findChildViewById(view, R.id.mine_user);
                                    if (accountView != null) {
                                       missingId = R.id.mine_version;
                                       TextView versionView = ViewBindings.findChildViewById(view, R.id.mine_version);
                                       if (versionView != null) {
                                          // The root view must be a NestedScrollView.
                                          NestedScrollView scrollView = (NestedScrollView)view;
                                          // The binding is assigned only after every lookup has
                                          // succeeded, so a partial layout never leaves a
                                          // half-filled binding.
                                          this.binding = new SettingsBinding(aboutItem, clearCacheItem, diagnosticsItem, favoritesCountView, favoritesItem, historyItem,
                                                historyCountView, resetItem, setupItem, siteNameView, accountView, versionView);
                                          SharedPreferences prefs = AppPrefs.sp;
                                          if (prefs == null) {
                                             Intrinsics.throwUninitializedPropertyAccessException("sp");
                                             throw null;
                                          }
                                          String empty = "";
                                          // A missing or blank site name falls back to a fixed
                                          // placeholder label instead of an empty line.
                                          String siteName = prefs.getString("site_name", "");
                                          if (siteName == null) {
                                             siteName = "";
                                          }
                                          siteNameView.setText(StringsKt.isBlank(siteName) ? "未命名站点" : siteName);
                                          SharedPreferences userPrefs = AppPrefs.sp;
                                          if (userPrefs == null) {
                                             Intrinsics.throwUninitializedPropertyAccessException("sp");
                                             throw null;
                                          }
                                          String username = userPrefs.getString("username", "");
                                          String accountText;
                                          // A blank or missing username selects the fixed no-login
                                          // text. Otherwise the stored name is read again and
                                          // prefixed with a fixed label.
                                          if (StringsKt.isBlank(username == null ? "" : username)) {
                                             accountText = "未登录 / 无认证模式";
                                          } else {
                                             SharedPreferences accountPrefs = AppPrefs.sp;
                                             if (accountPrefs == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("sp");
                                                throw null;
                                             }
                                             String storedUsername = accountPrefs.getString("username", "");
                                             accountText = "账号：".concat(storedUsername != null ? storedUsername : empty);
                                          }
                                          accountView.setText(accountText);
                                          versionView.setText("Lin TV 0.1.35");
                                          // These ids must match the cases in ClickHandler: 0
                                          // favorites, 1 history, 2 setup, 3 diagnostics, 4 clear
                                          // cache, 5 about, and 6 reset, which reaches its default
                                          // branch.
                                          favoritesItem.setOnClickListener(new ClickHandler(this, 0));
                                          historyItem.setOnClickListener(new ClickHandler(this, 1));
                                          setupItem.setOnClickListener(new ClickHandler(this, 2));
                                          diagnosticsItem.setOnClickListener(new ClickHandler(this, 3));
                                          clearCacheItem.setOnClickListener(new ClickHandler(this, 4));
                                          aboutItem.setOnClickListener(new ClickHandler(this, 5));
                                          resetItem.setOnClickListener(new ClickHandler(this, 6));
                                          return;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // This is reached only when some lookup returned null, and getResourceName turns that id
      // into its resource name for the message.
      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }
}
