/*
 * Packs several small jobs into one Runnable. kind picks the job, and target must be the type that
 * job casts it to, or run throws ClassCastException. Any kind not listed returns without doing
 * anything.
 */
package tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import com.pelrolin.app.ui.collection.CollectionActivity;
import com.pelrolin.app.ui.live.LiveChannelsActivity;

import net.torranor.QrInputServer;

/** A posted or threaded task picked by kind; target is the object it works on. */
public final class ScheduledLayoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public ScheduledLayoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                // On a TV the first channel card takes the focus once the grid has laid it out.
                View firstCard = ((RecyclerView) ((LiveChannelsActivity) this.target).binding.channelGrid).getChildAt(0);
                // getChildAt(0) is null while the grid has no laid-out child, for example when the
                // list is empty; focus then stays where it was.
                if (firstCard != null) {
                    firstCard.requestFocus();
                }
                return;
            case 2:
                // A TV starts on the collection's first card once the grid has laid it out.
                View first = ((RecyclerView) ((CollectionActivity) this.target).binding.content).getChildAt(0);
                // Null means no card has been laid out yet, so nothing is focused.
                if (first != null) {
                    first.requestFocus();
                }
                return;
            case 13:
                // A carousel whose bounds moved lays its items out again.
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            case 15:
                // The phone-input server's accept loop, on its own thread.
                ((QrInputServer) this.target).acceptLoop();
                return;
        }
    }
}
