/*
 * Binds one source row's long press to the adapter's callback, passing that row's source.
 */
package search;

import android.view.View;

import app.live.SourceAdapter;

import com.pelrolin.app.data.model.LiveSource;

/**
 * Long press on a source row: hands the row's source to the adapter's long-click callback and
 * consumes the press.
 */
public final class SourceLongClickListener implements View.OnLongClickListener {
    public final SourceAdapter adapter;
    public final int kind;
    public final LiveSource source;

    public SourceLongClickListener(SourceAdapter adapter, int kind, LiveSource source) {
        this.adapter = adapter;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.onSourceLongClick.invoke(this.source);
        // Returning true consumes the press, so no click follows on release.
        return true;
    }
}
