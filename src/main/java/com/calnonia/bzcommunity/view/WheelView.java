/*
 * Draws adapter rows itself rather than holding child views. onDraw asks the adapter for the rows
 * around currentItem, reusing views kept in itemViews, and shifts them by scrollOffset during a
 * drag. onTouchEvent adds finger movement to scrollOffset, and scrollBy turns every half row
 * passed into a change of currentItem and notifies listeners. Lifting the finger snaps the offset
 * back to 0. The row height is measured once from the adapter's first item, with a 40 dp fallback,
 * and sets the preferred height to visibleItems rows.
 */
package com.calnonia.bzcommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnonia.bzcommunity.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows {@code visibleItems} rows of its adapter with the current item in
 * the middle row between two lines; dragging moves the wheel, each row passing the middle becomes
 * the current item.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    /**
     * Kept within the adapter's range; listeners hear only real changes.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint linePaint = new Paint();
    /**
     * One slot per drawn row position, not per adapter index, reused as the convertView for that
     * position.
     */
    private View[] itemViews = new View[0];
    private int itemHeight;
    /**
     * Pixels dragged since the current row was centred; scrollBy keeps it within about half a row.
     */
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The two extra slots hold the partly visible rows above and below.
        itemViews = new View[visibleItems + 2];
        // Cleared so the new adapter's first item is measured again.
        itemHeight = 0;
        scrollOffset = 0;
        // Clamps the kept index to the new adapter and clears the drag offset; listeners are
        // notified only if the index changes.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        itemViews = new View[visibleItems + 2];
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // For example, with 10 items an index of 15 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
                // Measured without size limits, with no convertView and no parent.
                View item = viewAdapter.getItem(0, null, null);
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
            if (itemHeight == 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // resolveSize lets the parent's measure spec limit the preferred height of visibleItems
        // rows.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int height = getItemHeight();
        int width = getWidth();
        // Top of the middle row. For example, a view height of 200 with 40 px rows gives 80.
        float centerTop = (getHeight() - height) / 2f;
        // For 5 visible items, half is 3, so i runs from -3 to 3. That is seven rows, matching the
        // seven slots.
        int half = visibleItems / 2 + 1;
        int count = viewAdapter.getItemsCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // Rows past either end are skipped and leave blank space.
            if (index < 0 || index >= count) {
                continue;
            }
            int slot = (i + half) % itemViews.length;
            View item = viewAdapter.getItem(index, itemViews[slot], null);
            itemViews[slot] = item;
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, height);
            canvas.save();
            // Each row sits at its distance from the middle row plus the current drag offset.
            canvas.translate(0, centerTop + i * height + scrollOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // These lines frame the selected row.
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, width, centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                scrollBy();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any leftover partial row snaps back at once, without animation.
                scrollOffset = 0;
                invalidate();
                break;
        }
        // Claims the gesture so that the following moves arrive here.
        return true;
    }

    /**
     * Moves the current item by every whole row the drag has passed; the wheel stops at its ends.
     */
    private void scrollBy() {
        int height = getItemHeight();
        int last = viewAdapter.getItemsCount() - 1;
        int index = currentItem;
        // For example, with 40 px rows and an offset of 50 from dragging down, the index drops by
        // one and the offset becomes 10. Dragging down reveals earlier items.
        while (scrollOffset > height / 2f && index > 0) {
            index--;
            scrollOffset -= height;
        }
        while (scrollOffset < -height / 2f && index < last) {
            index++;
            scrollOffset += height;
        }
        // At the first or last item, the offset cannot pull past the end.
        if ((index == 0 && scrollOffset > 0) || (index == last && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        // Listeners get one call with the net change, such as from 3 straight to 5.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
    }
}
