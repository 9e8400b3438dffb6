package com.google.android.material.textfield;

/** Package-level access to the dropdown end-icon delegate, which Material keeps package-private. */
public final class EndIconAnimations {
    private EndIconAnimations() {
    }

    public static void refreshIconState(Object delegate) {
        ((DropdownMenuEndIconDelegate) delegate).refreshIconState();
    }
}
