/*
 * Shows the phone main screen's tabs on a TV, kept in step with a NavigationRailView. switchTab is
 * the one path that changes tabs: it asks PhoneMainActivity to show the tab, records currentTab
 * and selects the rail item. The rail listener calls switchTab only for a tab that is not already
 * current. The tab saved in onSaveInstanceState is shown again after recreation.
 */
package com.pelrolin.app.ui.tv;

import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigationrail.NavigationRailView;
import com.pelrolin.app.R;
import com.pelrolin.app.ui.phone.PhoneMainActivity;

import app.api.SyncManager;
import app.ui.listeners.ActionLambda;

/**
 * The TV main screen: the phone's four tabs (home, search, live, mine) beside a navigation rail.
 * Back is handled by ActionLambda kind 7: another tab goes back to home, and on home a second Back
 * within 2 s closes the screen.
 */
public final class MainActivity extends AppCompatActivity {
    /** Rail items in the order of PhoneMainActivity.TAB_IDS. */
    private static final int[] TAB_ITEMS = {R.id.nav_home, R.id.nav_search, R.id.nav_live, R.id.nav_mine};

    /**
     * A tab id from PhoneMainActivity.TAB_IDS. It starts at home and is saved across recreation.
     */
    public String currentTab = "home";
    /** Time of the last Back on the home tab that only toasted. */
    public long lastBackTime;
    public NavigationRailView navigation;

    // Shows the tab as the phone main screen does, then marks its rail item.
    public final void switchTab(String tab) {
        PhoneMainActivity.showTab(this, tab);
        // Set before the rail selection, so the rail's own callback sees the tab as current.
        this.currentTab = tab;
        // An unknown tab id gives -1, which falls back to the home rail item at index 0.
        int index = PhoneMainActivity.TAB_IDS.indexOf(tab);
        this.navigation.setSelectedItemId(TAB_ITEMS[index < 0 ? 0 : index]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.navigation = findViewById(R.id.navigation_rail);
        SyncManager.INSTANCE.syncIfLoggedIn();
        this.navigation.setOnItemSelectedListener(item -> {
            // An item id that matches nothing maps to index 0, which is home.
            int index = 0;
            for (int i = 0; i < TAB_ITEMS.length; i++) {
                if (TAB_ITEMS[i] == item.getItemId()) {
                    index = i;
                }
            }
            String tab = (String) PhoneMainActivity.TAB_IDS.get(index);
            // Without this check the tabs would loop: switchTab selects the rail item, which calls
            // this listener again, and by then the tab is already current, so the second call
            // stops here.
            if (!tab.equals(this.currentTab)) {
                switchTab(tab);
            }
            // Returning true lets the rail show the item as selected.
            return true;
        });
        // Registered with this activity as the lifecycle owner, so the callback is active only
        // while the activity is started and is removed on destroy.
        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true, new ActionLambda(7, this));
        // After recreation the fragments are back already; the saved tab is shown again.
        switchTab(savedInstanceState == null ? "home" : savedInstanceState.getString("tab", "home"));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // onCreate reads this value back under the same "tab" key.
        outState.putString("tab", this.currentTab);
        super.onSaveInstanceState(outState);
    }
}
