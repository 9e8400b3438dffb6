package app.ui;

import android.view.View;

import app.live.OptionAdapter;

import k0.w_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * One click handler for two adapters. Kind 0 expects a TitleAdapter and any other kind an
 * OptionAdapter. The stored position is passed boxed to that adapter's callback.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final int kind;
    public final int position;
    public final w_2 adapter;

    public TitleClickListener(w_2 adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        w_2 adapter = this.adapter;
        switch (kind) {
            case 0:
                TitleAdapter titleAdapter = (TitleAdapter) adapter;
                Intrinsics.checkNotNullParameter(titleAdapter, "this$0");
                // For TitleAdapter this is the offset-adjusted index, not the row position.
                titleAdapter.listener.a(Integer.valueOf(position));
                break;
            default:
                OptionAdapter optionAdapter = (OptionAdapter) adapter;
                Intrinsics.checkNotNullParameter(optionAdapter, "this$0");
                optionAdapter.onSelect.a(Integer.valueOf(position));
                break;
        }
    }
}
