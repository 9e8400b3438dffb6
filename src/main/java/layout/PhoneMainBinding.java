/*
 * Carries the phone main screen's root layout and bottom navigation bar as final fields, set once
 * at construction.
 */
package layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Holds the phone main screen's root and its bottom bar; the tab container is looked up by id. */
public final class PhoneMainBinding {
    public final ConstraintLayout root;
    public final BottomNavigationView bottomNavigation;

    public PhoneMainBinding(ConstraintLayout root, BottomNavigationView bottomNavigation) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
    }
}
