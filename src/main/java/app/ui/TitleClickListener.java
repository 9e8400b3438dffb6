/*
 * One click listener shared by two adapters and switched on kind. Kind 0 forwards the stored
 * position to TitleAdapter's listener; any other kind forwards it to OptionAdapter's onSelect. The
 * position is fixed when the listener is created, so it must be replaced when the view is rebound.
 */
package app.ui;

import android.view.View;

import app.live.OptionAdapter;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TitleClickListener implements View.OnClickListener {
    public final int kind;
    public final int position;
    public final RecyclerView.Adapter adapter;

    /**
     * adapter must be a TitleAdapter when kind is 0 and an OptionAdapter otherwise, or onClick
     * fails with a ClassCastException.
     */
    public TitleClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        RecyclerView.Adapter adapter = this.adapter;
        switch (kind) {
            case 0:
                TitleAdapter titleAdapter = (TitleAdapter) adapter;
                Intrinsics.checkNotNullParameter(titleAdapter, "this$0");
                // For TitleAdapter the value passed already includes the adapter's offset.
                titleAdapter.listener.invoke(Integer.valueOf(position));
                break;
            default:
                OptionAdapter optionAdapter = (OptionAdapter) adapter;
                Intrinsics.checkNotNullParameter(optionAdapter, "this$0");
                optionAdapter.onSelect.invoke(Integer.valueOf(position));
                break;
        }
    }
}
