package app.widget;

import N.b_2;

import O.l_2;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.j_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

/**
 * One delegate serves four targets, chosen by kind: 0 a toggle group, 1 a CheckableImageButton, 2
 * a NavigationMenuItemView, any other an object of type j_2.
 */
public final class TypedAccessibilityDelegate extends b_2 {
    public final int kind;
    public final Object target;

    public TypedAccessibilityDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void c(View host, AccessibilityEvent event) {
        int id = kind;
        super.c(host, event);
        switch (id) {
            case 1:
                event.setChecked(((CheckableImageButton) target).m);
                return;
            default:
                return;
        }
    }

    @Override
    public final void d(View view, l_2 info) {
        Object obj = target;
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        // Each case first lets the wrapped platform delegate fill in the node, then overrides
        // single properties.
        switch (kind) {
            case 0:
                AccessibilityNodeInfo accessibilityNodeInfo = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                int toggleGroupConstant = MaterialButtonToggleGroup.t;
                ((MaterialButtonToggleGroup) obj).getClass();

                // Position among the group's counted buttons, or -1 when the view is not found.
                int position = -1;
                if (view instanceof MaterialButton) {
                    MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) obj;
                    int index = 0;
                    int buttonCount = 0;
                    while (true) {
                        if (index >= group.getChildCount()) {
                            break;
                        }
                        if (group.getChildAt(index) == view) {
                            position = buttonCount;
                            break;
                        }
                        // Only MaterialButton children that pass group.c are counted, so other
                        // children take no position.
                        if (group.getChildAt(index) instanceof MaterialButton && group.c(index)) {
                            ++buttonCount;
                        }
                        ++index;
                    }
                }
                // One column, with the row set to the position. The host must be a MaterialButton,
                // since it is cast here.
                accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, position, 1, false,
                        ((MaterialButton) view).x));
                return;
            case 1:
                accessibilityNodeInfo = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                accessibilityNodeInfo.setCheckable(checkableImageButton.n);
                accessibilityNodeInfo.setChecked(checkableImageButton.m);
                return;
            case 2:
                accessibilityNodeInfo = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) obj).G_3);
                return;
            default:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info.a);
                j_2 pickerFragment = (j_2) obj;
                // The text resource chosen depends on whether r0 is visible (0 is View.VISIBLE).
                info.j(pickerFragment.j(pickerFragment.r0.getVisibility() == 0 ? 2131886298 : 2131886296));
                return;
        }
    }
}
