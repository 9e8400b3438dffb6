/*
 * Dispatches taps on the settings screen's rows by a fixed id that SettingsFragment assigns when
 * it wires its listeners. Ids 0 to 3 start other activities from the fragment. Ids 4 and 6 show
 * confirmation dialogs whose positive button hands the real work to DialogClickListener. Id 5
 * shows a dialog that only informs.
 */
package app.async;

import com.pelrolin.app.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pelrolin.app.ui.SetupActivity;
import com.pelrolin.app.ui.collection.CollectionActivity;
import com.pelrolin.app.ui.diagnostics.DiagnosticsActivity;

/**
 * One instance is made per row, and the id picks the action at click time, so any id outside 0 to
 * 5 lands in the default branch.
 */
public final class ClickHandler implements View.OnClickListener {
   public final int id;
   public final SettingsFragment fragment;

   public ClickHandler(SettingsFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.id) {
      // requireContext throws IllegalStateException if the fragment is no longer attached, so a
      // click after detach fails here rather than starting anything.
      case 0: {
         SettingsFragment fragment = this.fragment;
         Intent intent = new Intent(fragment.requireContext(), CollectionActivity.class);
         // Cases 0 and 1 open the same activity and differ only in the type extra, favorites or
         // history.
         intent.putExtra("type", "favorites");
         fragment.startActivity(intent);
         return;
      }
      case 1: {
         SettingsFragment fragment = this.fragment;
         Intent intent = new Intent(fragment.requireContext(), CollectionActivity.class);
         intent.putExtra("type", "history");
         fragment.startActivity(intent);
         return;
      }
      case 2: {
         SettingsFragment fragment = this.fragment;
         fragment.startActivity(new Intent(fragment.requireContext(), SetupActivity.class));
         return;
      }
      case 3: {
         SettingsFragment fragment = this.fragment;
         fragment.startActivity(new Intent(fragment.requireContext(), DiagnosticsActivity.class));
         return;
      }
      case 4: {
         SettingsFragment fragment = this.fragment;
         AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
         builder.setMessage("清除首页缓存和海报图片缓存？收藏与播放记录不会删除。");
         // Confirming hands off to DialogClickListener id 1, the cache-clearing branch, while
         // cancel just dismisses the dialog.
         builder.setNegativeButton(R.string.button_cancel, null).setPositiveButton(R.string.button_confirm, new DialogClickListener(fragment, 1)).show();
         return;
      }
      case 5: {
         SettingsFragment fragment = this.fragment;
         AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
         Context dialogContext = builder.getContext();
         builder.setTitle(dialogContext.getText(R.string.title_about));
         builder.setMessage(dialogContext.getText(R.string.about_message));
         // The button has no listener, so it only closes the dialog.
         builder.setPositiveButton(R.string.button_confirm, null).show();
         return;
      }
      default: {
         SettingsFragment fragment = this.fragment;
         AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
         Context dialogContext = builder.getContext();
         builder.setMessage(dialogContext.getText(R.string.reset_message));
         // Confirming hands off to DialogClickListener id 0, the full reset.
         builder.setNegativeButton(R.string.button_cancel, null).setPositiveButton(R.string.button_confirm, new DialogClickListener(fragment, 0)).show();
         return;
      }
      }
   }
}
