/*
 * Stand-in for the Wearable Support Library's GridViewPager, which no registry reachable here
 * serves. Written from this app's calls, with only the members that it uses.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows one page of its adapter at a time and keeps the pages to the left and right of it built.
 * A horizontal swipe moves one column: right to left shows the next one.
 */
public class GridViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                            int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    /** Built pages by position, x being the column and y the row. */
    private final Map<Point, Object> pages = new HashMap<Point, Object>();
    private GridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int row;
    private int column;
    private float downX;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pages are built at the next layout, once the caller has finished setting up. */
    public void setAdapter(GridPagerAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Row and column are clamped to the adapter's range; the page already shown is kept. */
    public void setCurrentItem(int row, int column) {
        row = Math.max(0, Math.min(row, adapter.getRowCount() - 1));
        column = Math.max(0, Math.min(column, adapter.getColumnCount(row) - 1));
        if (row == this.row && column == this.column) {
            return;
        }
        this.row = row;
        this.column = column;
        buildPages();
        if (listener != null) {
            listener.onPageSelected(row, column);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && pages.isEmpty()) {
            buildPages();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Builds the current page, then its left and right neighbours, and drops the rest. */
    private void buildPages() {
        int[] columns = {column, column - 1, column + 1};
        for (int col : columns) {
            Point position = new Point(col, row);
            if (col >= 0 && col < adapter.getColumnCount(row) && !pages.containsKey(position)) {
                pages.put(position, adapter.instantiateItem(this, row, col));
            }
        }
        for (Iterator<Map.Entry<Point, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Point, Object> page = it.next();
            Point position = page.getKey();
            if (position.y != row || Math.abs(position.x - column) > 1) {
                it.remove();
                adapter.destroyItem(this, position.y, position.x, page.getValue());
            }
        }
        Object current = pages.get(new Point(column, row));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(adapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = downX - event.getX();
            if (Math.abs(distance) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                setCurrentItem(row, distance > 0 ? column + 1 : column - 1);
            }
        }
        return true;
    }
}
