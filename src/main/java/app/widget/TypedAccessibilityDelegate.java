/*
 * Adds target-specific details to accessibility events and node info after the superclass fills
 * its part. For a toggle group it reports the host button as a collection item, with its column
 * and checked state. For the checkable image button it reports checkable and checked on nodes, and
 * checked on events. For the navigation item it reports whether the menu item is checkable, and
 * for the calendar it sets a hint text.
 */
package app.widget;

import com.pelrolin.app.R;

import androidx.core.view.AccessibilityDelegateCompat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

/**
 * One delegate serves four targets, chosen by kind: 0 a toggle group, 1 a CheckableImageButton, 2
 * a NavigationMenuItemView, any other a MaterialCalendar.
 */
public final class TypedAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int kind;
    public final Object target;

    public TypedAccessibilityDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Only kind 1 adds anything to events; other kinds keep the superclass event unchanged.
        switch (kind) {
            case 1:
                event.setChecked(((CheckableImageButton) target).isChecked());
                return;
            default:
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        switch (kind) {
            case 0:
                // unwrap gives the platform node behind info, so setters on it change the same
                // node that super fills.
                AccessibilityNodeInfo accessibilityNodeInfo = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, info);
                ((MaterialButtonToggleGroup) target).getClass();

                // Position among the group's counted buttons, or -1 when the view is not found.
                int position = -1;
                if (view instanceof MaterialButton) {
                    MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) target;
                    int index = 0;
                    int buttonCount = 0;
                    // Example: with children [A, a TextView, B gone, C] and host C, A is counted
                    // as 1, while the TextView and B are skipped, so C gets position 1.
                    while (true) {
                        if (index >= group.getChildCount()) {
                            break;
                        }
                        if (group.getChildAt(index) == view) {
                            position = buttonCount;
                            break;
                        }
                        // Only MaterialButton children that are not GONE are counted, so other
                        // children take no position.
                        if (group.getChildAt(index) instanceof MaterialButton && group.getChildAt(index).getVisibility() != View.GONE) {
                            ++buttonCount;
                        }
                        ++index;
                    }
                }
                // Reported as row 0 with a row span of 1, at column position with a column span of
                // 1, not a heading, and selected when the button is checked.
                accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, position, 1, false,
                        ((MaterialButton) view).isChecked()));
                return;
            case 1:
                accessibilityNodeInfo = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Checkable and checked are read from the target button, not from the host view
                // passed in.
                CheckableImageButton checkableImageButton = (CheckableImageButton) target;
                accessibilityNodeInfo.setCheckable(checkableImageButton.isCheckable());
                accessibilityNodeInfo.setChecked(checkableImageButton.isChecked());
                return;
            case 2:
                accessibilityNodeInfo = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Only the checkable flag is set from the menu item data; the checked state is not
                // set here.
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) target).getItemData().isCheckable());
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, info);
                // requireView throws if the calendar fragment has no view yet.
                MaterialCalendar calendar = (MaterialCalendar) target;
                // The text resource chosen depends on whether the day frame is visible.
                info.setHintText(calendar.getString(calendar.requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_day_selector_frame).getVisibility() == View.VISIBLE ? R.string.mtrl_picker_toggle_to_year_selection : R.string.mtrl_picker_toggle_to_day_selection));
                return;
        }
    }
}
