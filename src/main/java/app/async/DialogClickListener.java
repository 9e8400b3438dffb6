package app.async;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import common.AppPrefs;

import internal.Intrinsics;

import app.api.HomeCacheStore;
import app.api.LocalLibraryStore;
import app.tls.AppInit;

import com.pelrolin.app.ui.SetupActivity;

import graph.AppGraph;

import text2.StringUtils;

import diskcache.Releasable;

import memcache.ClosablePair;

/**
 * Positive-button handler for settings dialogs. Id 0 resets all stored data; any other id clears
 * caches only.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int id;
   public final SettingsFragment fragment;

   public DialogClickListener(SettingsFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.id) {
      case 0: {
         SettingsFragment fragment = this.fragment;
         SharedPreferences prefs = AppPrefs.prefs;
         if (prefs == null) {
            // A null prefs field means it was never initialised, so the reset throws here instead
            // of quietly skipping.
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
         }
         prefs.edit().clear().apply();
         // The in-memory lists and their prefs are cleared under one lock, so code holding that
         // lock never sees them out of step.
         synchronized (LocalLibraryStore.lock) {
            LocalLibraryStore.cachedFavorites = null;
            LocalLibraryStore.cachedRecords = null;
            SharedPreferences libraryPrefs = LocalLibraryStore.prefs;
            if (libraryPrefs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sp");
               throw null;
            }
            libraryPrefs.edit().clear().apply();
         }
         HomeCacheStore.clearHome();
         Activity activity = fragment.getActivity();
         // A detached fragment has no activity. Data is still cleared, but no navigation happens.
         if (activity != null) {
            fragment.startActivity(new Intent(activity, SetupActivity.class));
            // finishAffinity closes every activity in the task, so only the setup screen remains.
            activity.finishAffinity();
         }
         return;
      }
      default: {
         SettingsFragment fragment = this.fragment;
         HomeCacheStore.clearHome();
         AppGraph graph = AppInit.graph;
         if (graph != null) {
            ClosablePair pair = (ClosablePair)graph.pairProvider.getValue();
            if (pair != null) {
               // Both halves are closed. An exception here is not caught, unlike the release
               // below.
               pair.first.close();
               pair.second.close();
            }
         }

         try {
            AppGraph currentGraph = AppInit.graph;
            if (currentGraph != null) {
               Releasable releasable = (Releasable)currentGraph.releasableProvider.getValue();
               if (releasable != null) {
                  releasable.release();
               }
            }
         } catch (Throwable e) {
            // A failing release is passed on here instead of aborting, so the toast is still
            // shown.
            android.support.v4.media.session.b_2.v(e);
         }

         Context context = fragment.requireContext();
         if (!StringUtils.isBlank("缓存已清除")) {
            Toast.makeText(context.getApplicationContext(), "缓存已清除", 0).show();
         }
         return;
      }
      }
   }
}
