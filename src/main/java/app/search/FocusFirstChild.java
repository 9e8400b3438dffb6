/*
 * Gives focus to the first child of the binding's result list and does nothing when the list has
 * no children; both kind branches run the same steps.
 */
package app.search;

import android.view.View;

import app.player.SearchBinding;

public final class FocusFirstChild implements Runnable {
    public final int kind;
    public final SearchBinding holder;

    public FocusFirstChild(SearchBinding holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // getChildAt returns null for an empty list, and the check below skips that case.
                View firstChild = this.holder.resultList.getChildAt(0);
                if (firstChild != null) {
                    firstChild.requestFocus();
                }
                break;
            default:
                View firstCard = this.holder.resultList.getChildAt(0);
                if (firstCard != null) {
                    firstCard.requestFocus();
                }
                break;
        }
    }
}
