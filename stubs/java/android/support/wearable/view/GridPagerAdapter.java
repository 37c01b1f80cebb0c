/*
 * Stand-in for the Wearable Support Library's GridPagerAdapter, which no registry reachable here
 * serves. Written from this app's calls, with only the members that it uses.
 */
package android.support.wearable.view;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages of a GridViewPager, row by row and column by column. */
public abstract class GridPagerAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Builds the page at row, col, adds its view to container and returns its key. */
    protected abstract Object instantiateItem(ViewGroup container, int row, int col);

    /** Takes out the page that instantiateItem built under this key. */
    protected abstract void destroyItem(ViewGroup container, int row, int col, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
