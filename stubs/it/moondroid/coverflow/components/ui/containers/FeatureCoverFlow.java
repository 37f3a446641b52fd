package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for moondroid's FeatureCoverFlow: an endless row of the adapter's views, the current
 * one in the centre at full size and up to two smaller neighbours on each side. Scrolls are
 * immediate; after a scroll, and after the first layout with items, the listener hears
 * onScrolledToPosition for the centre item (posted, so it follows the caller's setup).
 */
public class FeatureCoverFlow extends FrameLayout {

    public interface OnScrollPositionListener {

        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private static final int SIDE_ITEMS = 2;
    private static final float SIDE_SCALE = 0.8f;
    /**
     * Distance between neighbouring items' centres, as a share of an item's width.
     */
    private static final float SPACING = 0.8f;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };
    private final Runnable settle = this::settle;
    /**
     * Each child's offset from the centre item, in child order.
     */
    private final List<Integer> offsets = new ArrayList<>();
    private Adapter adapter;
    private OnScrollPositionListener listener;
    private int position;
    /**
     * The position last reported to the listener, or -1 when there is none to keep, so the next
     * layout with items reports again.
     */
    private int reported = -1;

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting the same adapter again keeps the current position and re-reads its items.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        if (adapter != this.adapter) {
            position = 0;
            reported = -1;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.listener = listener;
    }

    /**
     * Centres the given item; positions past either end wrap around, so -1 is the last item.
     */
    public void scrollToPosition(int position) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (listener != null) {
            listener.onScrolling();
        }
        this.position = (position % count + count) % count;
        reported = -1;
        refresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int centreX = (right - left) / 2;
        int centreY = (bottom - top) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childLeft = centreX - width / 2 + Math.round(offsets.get(i) * width * SPACING);
            int childTop = centreY - height / 2;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
        if (getChildCount() > 0 && reported != position) {
            removeCallbacks(settle);
            post(settle);
        }
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Rebuilds the children around the current position, passing the old children back to the
     * adapter for reuse. The centre item is added last, so it is drawn on top.
     */
    private void refresh() {
        int count = getCount();
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        offsets.clear();
        if (count == 0) {
            reported = -1;
            return;
        }
        position = Math.min(position, count - 1);
        // Each neighbour is added only if its item isn't already shown on the other side.
        for (int distance = SIDE_ITEMS; distance >= 0; distance--) {
            if (distance > 0 && 2 * distance < count) {
                addItem(-distance, old);
            }
            if (distance < count) {
                addItem(distance, old);
            }
        }
    }

    private void addItem(int offset, List<View> old) {
        int count = getCount();
        int index = ((position + offset) % count + count) % count;
        View convertView = old.isEmpty() ? null : old.remove(0);
        View child = adapter.getView(index, convertView, this);
        float scale = offset == 0 ? 1f : SIDE_SCALE;
        child.setScaleX(scale);
        child.setScaleY(scale);
        offsets.add(offset);
        addView(child);
    }

    private void settle() {
        if (listener != null && getCount() > 0 && reported != position) {
            reported = position;
            listener.onScrolledToPosition(position);
        }
    }
}
