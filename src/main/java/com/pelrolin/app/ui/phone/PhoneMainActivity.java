/*
 * Hosts the phone layout: a bottom navigation bar over a container that holds one fragment per
 * tab. Tabs stay alive and are switched by hiding and showing them. onCreate sends the user to
 * SetupActivity when no server URL is stored. Otherwise it binds the layout, starts a sync and
 * shows either home or the tab that onSaveInstanceState saved. showTab does the fragment work on
 * any FragmentActivity; selectTab also records the tab in currentTab so it can be saved.
 */
package com.pelrolin.app.ui.phone;

import com.pelrolin.app.R;

import layout.PhoneMainBinding;

import app.home.HomeFragment;

import app.search.SearchFragment;

import app.live.LiveSourcesFragment;

import app.async.SettingsFragment;

import app.api.SyncManager;

import kotlin.collections.CollectionsKt;

import navigation.NavigationListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelrolin.app.ui.SetupActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;
import app.prefs.AppPrefs;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneMainActivity extends AppCompatActivity {
    /**
     * The four fragment tags; showTab hides the fragment under each of them before showing the
     * requested one.
     */
    public static final List TAB_IDS = CollectionsKt.listOf(new String[]{"home", "search", "live", "mine"});
    public PhoneMainBinding binding;

    /**
     * Name of the shown tab, saved under the "tab" key and read back in onCreate.
     */
    public String currentTab = "home";

    // Hides every tab fragment and shows (creating on first use) the one for the given tab
    public final void selectTab(String tab) {
        showTab(this, tab);
        this.currentTab = tab;
    }

    /** Shows the tab's fragment in the tab container; the TV main screen switches tabs through it too. */
    public static void showTab(FragmentActivity activity, String tab) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "getSupportFragmentManager(...)");
        // One transaction hides every existing tab fragment and then shows or adds the target, so
        // the target is the only one of the four left visible.
        FragmentTransaction ft = fm.beginTransaction();

        for (String id : (List<String>) TAB_IDS) {
            Fragment fragment = fm.findFragmentByTag(id);
            if (fragment != null) {
                ft.hide(fragment);
            }
        }

        // An existing fragment is reused with its state; only a tab never shown before gets a new
        // fragment.
        Fragment tabFragment = fm.findFragmentByTag(tab);
        if (tabFragment == null) {
            // Each case checks the name with equals because different strings can share a hash;
            // "home" and any other unmatched name get a HomeFragment, since the default label
            // falls into the first case.
            pickFragment:
            switch (tab.hashCode()) {
                default:
                case -906336856:
                    if (tab.equals("search")) {
                        tabFragment = new SearchFragment();
                        break;
                    }
                    tabFragment = new HomeFragment();
                    break pickFragment;
                case 3322092:
                    if (tab.equals("live")) {
                        tabFragment = new LiveSourcesFragment();
                        break;
                    }
                    tabFragment = new HomeFragment();
                    break pickFragment;
                case 3351635:
                    if (tab.equals("mine")) {
                        tabFragment = new SettingsFragment();
                        break;
                    }
                    tabFragment = new HomeFragment();
                    break pickFragment;
            }
            // The tab name becomes the fragment's tag, which is how later calls find it.
            ft.add(R.id.tab_container, tabFragment, tab);
        } else {
            ft.show(tabFragment);
        }

        // commitNow runs the transaction before returning and cannot be used with a back-stack
        // entry, so Back does not undo tab switches.
        ft.disallowAddToBackStack();
        ft.commitNow();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppPrefs.sp must be set before this activity is created, or this throws.
        SharedPreferences prefs = AppPrefs.sp;
        if (prefs == null) Intrinsics.throwUninitializedPropertyAccessException("sp");
        String serverUrl = prefs.getString("server_url", "");
        if (serverUrl == null) serverUrl = "";
        // With no server URL set, the layout is never inflated; the setup screen starts and this
        // activity finishes.
        if (StringsKt.isBlank(serverUrl)) {
            startActivity(new Intent(this, SetupActivity.class));
            finish();
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.activity_phone_main, null, false);
        int missingId = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(view, R.id.bottom_navigation);
        if (bottomNavigation != null) {
            missingId = R.id.tab_container;
            if (ViewBindings.findChildViewById(view, R.id.tab_container) != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                this.binding = new PhoneMainBinding(root, bottomNavigation);
                this.setContentView(root);

                SyncManager.INSTANCE.syncIfLoggedIn();

                PhoneMainBinding viewBinding = this.binding;
                if (viewBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                NavigationListener navListener = new NavigationListener(13, this);
                viewBinding.bottomNavigation.setOnItemSelectedListener(navListener);

                // After a restore, the fragment manager already holds the tagged fragments, so
                // selectTab shows the saved one instead of adding a duplicate.
                if (savedInstanceState == null) {
                    this.selectTab("home");
                    return;
                }

                String savedTab = savedInstanceState.getString("tab", "home");
                if (savedTab == null) savedTab = "home";
                this.currentTab = savedTab;
                String currentTab = this.currentTab;
                this.selectTab(currentTab);
                int itemId = R.id.nav_home;

                // Maps the saved tab name to its navigation item; an unknown name keeps nav_home.
                switch (currentTab.hashCode()) {
                    case 3322092:
                        if (!currentTab.equals("live")) break;
                        itemId = R.id.nav_live;
                        break;
                    case -906336856:
                        if (!currentTab.equals("search")) break;
                        itemId = R.id.nav_search;
                        break;
                    case 3351635:
                        if (!currentTab.equals("mine")) break;
                        itemId = R.id.nav_mine;
                        break;
                    default:
                        break;
                }

                PhoneMainBinding currentBinding = this.binding;
                if (currentBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                BottomNavigationView navView = currentBinding.bottomNavigation;
                navView.setSelectedItemId(itemId);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        // onCreate reads this back and falls back to "home" when the key is absent.
        outState.putString("tab", this.currentTab);
        super.onSaveInstanceState(outState);
    }
}
