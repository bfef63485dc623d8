/*
 * Turns raw touches on a RecyclerView into tap and long-press callbacks. onInterceptTouchEvent
 * passes each event that lands on a child to one GestureDetector, and a finished tap is reported
 * from there. Long presses are reported by the detector's own onLongPress callback. Both paths
 * look up the child under the finger and pass its adapter position.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap and a long press on the tile under the finger, with its adapter position.
 * It never consumes the touch, so a tile's own click listener still gets the tap.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public final ItemClickCallback callback;
    public final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the up event
                // that ends a tap, and onInterceptTouchEvent treats that as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is looked up again from the press point, because the detector fires
                // this from its own timer and not from a call to onInterceptTouchEvent.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerItemClickListener.this.callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The child check comes first, so events outside any tile never reach the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
