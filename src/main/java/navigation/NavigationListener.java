/*
 * Turns a bottom-bar item selection into a tab name and hands it to the phone main activity's
 * selectTab.
 */
package navigation;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationBarView;
import com.pelrolin.app.ui.phone.PhoneMainActivity;

// Bottom-bar item listener; kind names the screen and target is its activity.
public final class NavigationListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final AppCompatActivity target;

    public NavigationListener(int kind, AppCompatActivity target) {
        this.kind = kind;
        this.target = target;
    }

    /** Only kind 13, the phone main screen's bottom bar, exists: each item shows its tab. */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Three item ids map to the live, mine and search tabs. Any other id falls back to home.
        String tab;
        switch (item.getItemId()) {
            case 2131362428:
                tab = "live";
                break;
            case 2131362429:
                tab = "mine";
                break;
            case 2131362430:
                tab = "search";
                break;
            default:
                tab = "home";
                break;
        }
        ((PhoneMainActivity) this.target).selectTab(tab);
        // Returning true tells the bar to show the item as selected.
        return true;
    }
}
