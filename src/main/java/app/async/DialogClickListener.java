/*
 * Carries out the two destructive actions confirmed from the settings dialogs, chosen by the id
 * that ClickHandler passes. Id 0 wipes app preferences and the local library, then restarts at the
 * setup screen. Any other id clears the home cache and the image loader's memory and disk caches,
 * then shows a toast.
 */
package app.async;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.prefs.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

import app.api.HomeCacheStore;
import app.api.LocalLibraryStore;
import app.tls.AppInit;

import com.pelrolin.app.ui.SetupActivity;

import coil.RealImageLoader;

import kotlin.text.StringsKt;

import coil.disk.DiskCache;

import coil.memory.MemoryCache;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int id;
   public final SettingsFragment fragment;

   public DialogClickListener(SettingsFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The which argument is ignored; in ClickHandler this listener is only ever attached to a
      // positive button.
      switch(this.id) {
      case 0: {
         SettingsFragment fragment = this.fragment;
         SharedPreferences prefs = AppPrefs.sp;
         // AppPrefs.sp must be initialized before this runs; otherwise Kotlin's
         // uninitialized-property exception is thrown.
         if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
         }
         prefs.edit().clear().apply();
         // The cached lists are dropped and the stored library is erased while holding the lock,
         // so both happen as one step for any code synchronized on the same lock.
         synchronized (LocalLibraryStore.lock) {
            LocalLibraryStore.cachedFavorites = null;
            LocalLibraryStore.cachedRecords = null;
            SharedPreferences libraryPrefs = LocalLibraryStore.sp;
            if (libraryPrefs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sp");
               throw null;
            }
            libraryPrefs.edit().clear().apply();
         }
         HomeCacheStore.clearHome();
         // If the fragment is already detached, the data is still wiped but no restart happens.
         Activity activity = fragment.getActivity();
         if (activity != null) {
            fragment.startActivity(new Intent(activity, SetupActivity.class));
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity, so Back cannot return to screens built on the wiped state.
            activity.finishAffinity();
         }
         return;
      }
      default: {
         SettingsFragment fragment = this.fragment;
         HomeCacheStore.clearHome();
         RealImageLoader imageLoader = AppInit.imageLoader;
         // If the loader is absent, the memory and disk caches are simply skipped.
         if (imageLoader != null) {
            MemoryCache memoryCache = imageLoader.getMemoryCacheLazy().getValue();
            if (memoryCache != null) {
               // Both halves (strong and weak) are cleared. An exception here is not caught, unlike
               // the one below.
               memoryCache.clear();
            }
         }

         try {
            RealImageLoader currentImageLoader = AppInit.imageLoader;
            if (currentImageLoader != null) {
               DiskCache diskCache = currentImageLoader.getDiskCacheLazy().getValue();
               if (diskCache != null) {
                  diskCache.clear();
               }
            }
         } catch (Throwable e) {
            // A failing clear is passed on here instead of aborting, so the toast is still
            // shown.
            kotlin.ResultKt.createFailure(e);
         }

         // requireContext throws if the fragment detached while the dialog was open; by then the
         // caches are already cleared.
         Context context = fragment.requireContext();
         if (!StringsKt.isBlank("缓存已清除")) {
            Toast.makeText(context.getApplicationContext(), "缓存已清除", Toast.LENGTH_SHORT).show();
         }
         return;
      }
      }
   }
}
