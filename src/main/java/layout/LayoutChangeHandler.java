/*
 * Layout-change listener whose behaviour is chosen by a type code, with owner holding the object
 * it acts on. For any type other than 0, owner is a navigation bar item view, and after each
 * layout pass the listener keeps that item's badge sized and placed to its icon.
 */
package layout;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.badge.BadgeDrawable;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
   public final int type;
   /**
    * The field is typed as Object and cast according to the type, so the caller must pair each
    * type code with an owner of the matching class or the cast throws ClassCastException.
    */
   public final Object owner;

   public LayoutChangeHandler(int type, Object owner) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      switch(this.type) {
      case 0:
         ((BottomAppBar.Behavior)this.owner).getClass();
         throw null;
      default:
         NavigationBarItemView itemView = (NavigationBarItemView)this.owner;
         // Only while the icon is visible, resize the badge to the icon's current
         // drawing rect and reattach it, so it follows layout changes.
         if (itemView.findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view).getVisibility() == View.VISIBLE) {
            BadgeDrawable badge = itemView.getBadge();
            if (badge != null) {
               Rect rect = new Rect();
               View iconView = itemView.findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view);
               // getDrawingRect gives the icon's bounds in the icon's own coordinates, and
               // updateBadgeCoordinates then positions the badge against the icon with no custom
               // parent.
               iconView.getDrawingRect(rect);
               badge.setBounds(rect);
               badge.updateBadgeCoordinates(iconView, (FrameLayout)null);
            }
         }

         return;
      }
   }
}
