package cn.evvidor.tv.widgets.homeTab;

import androidx.viewpager.widget.ViewPager;

/**
 * Being a page change listener itself, an implementation can be registered directly on the
 * ViewPager it follows.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    /**
     * Bind the indicator to a ViewPager.
     */
    void bindViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     */
    void setCurrentPosition(int position, boolean smoothMove);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void refresh();
}
