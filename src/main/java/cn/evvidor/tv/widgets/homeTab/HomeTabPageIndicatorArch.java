/*
 * Shows the navigation items as a horizontal row of tabs, with the selected tab centered, and
 * keeps the row in step with a ViewPager. setData gives the list to a TabAdapter that holds the
 * same list. refresh notifies the adapter and, once a pager is bound, reselects the clamped select
 * position. setViewPager registers this view as the pager's page listener, so swipes return
 * through onPageSelected to move the tab highlight. Tab selection drives the pager directly, and
 * page events are forwarded to one outside listener.
 */
package cn.evvidor.tv.widgets.homeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.tv.entity.NavigationItemBean;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeTabPageIndicatorArch extends CommonTabRecyclerView implements PageIndicator {
    private static final String TAG = "HomeTabPageIndicatorArch";

    private TabAdapter adapter;
    private ViewPager viewPager;
    /**
     * The one outside listener that page events are forwarded to; each setOnPageChangeListener
     * call replaces the previous one.
     */
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * The same list instance the adapter holds, so clearing it here also empties the adapter.
     */
    private List<NavigationItemBean> items;

    public HomeTabPageIndicatorArch(Context context) {
        super(context);
        initView();
    }

    public HomeTabPageIndicatorArch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTabPageIndicatorArch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setHasFixedSize(true);
        setClipChildren(false);
        setClipToPadding(false);
        adapter = new TabAdapter();
        setAdapter(adapter);
        // onTabUnfocused only calls onTabGainFocus. onTabSelected
        // resets the tab and drives the pager, so it needs a bound viewPager.
        setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabUnfocused(CommonTabRecyclerView parent, BaseTabViewHolder tabHolder, int position, boolean animate) {
                tabHolder.onTabGainFocus();
            }

            @Override
            public void onTabSelected(CommonTabRecyclerView parent, BaseTabViewHolder tabHolder, int position) {
                tabHolder.onTabReset();
                viewPager.setCurrentItem(position);
                setActivePosition(position);
            }

            @Override
            public void onTabClicked(CommonTabRecyclerView parent, BaseTabViewHolder tabHolder, int position) {

            }
        });
        // Returns false for up and down key-down events and true for every other key event at the
        // tab row's border.
        setOnInBorderKeyEventListener(new InBorderKeyListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int currentTabPosition, KeyEvent tabViewKeyEvent) {
                boolean intercept = ViewUtils.isUpKeyDown(tabViewKeyEvent) || ViewUtils.isDownKeyDown(tabViewKeyEvent);
                return !intercept;
            }
        });
        setSelectedItemCentered(true);
    }

    // Starts the adapter with an empty list.
    public void ensureLayoutManager() {
        setData(new ArrayList<NavigationItemBean>());
    }

    /**
     * Stores the list by reference in both this view and the adapter without notifying the
     * adapter; call refresh afterwards to redraw.
     */
    public void setData(List<NavigationItemBean> data) {
        this.items = data;
        adapter.setItems(data);
    }

    /**
     * Empties the shared item list in place and refreshes, leaving the adapter with zero items;
     * does nothing if setData was never called.
     */
    public void isSelectedItemFullyVisible() {
        if (items != null) {
            items.clear();
            refresh();
        }
    }

    public int getChildTotal() {
        return adapter.getItemCount();
    }

    @Override
    public void setViewPager(ViewPager vp) {
        // Rebinding the same pager returns at once, so this view is never added twice as its
        // listener.
        if (viewPager == vp) {
            return;
        }
        if (viewPager != null) {
            //Clear us from the old pager.
            viewPager.removeOnPageChangeListener(this);
        }
        // A pager without an adapter is rejected before it is stored.
        if (vp.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        viewPager = vp;
        vp.addOnPageChangeListener(this);
        // This refresh is what first moves the pager to the clamped select position, posted for
        // later.
        refresh();
    }

    @Override
    public void bindViewPager(ViewPager view, int initialPosition) {
        // The select position is set first because the refresh inside setViewPager reads it; e.g.
        // initialPosition 3 makes that refresh target 3, and setCurrentItem then moves there with
        // smooth scrolling.
        setSelectPosition(initialPosition);
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentPosition(item, true);
    }

    @Override
    public void setCurrentPosition(final int position, boolean smoothScroll) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(position, smoothScroll);
        // When position lies between the first and the last visible item, only the selection
        // changes and no scroll starts.
        if (layoutManager.findFirstVisibleItemPosition() <= position && layoutManager.findLastVisibleItemPosition() >= position) {
            setSelection(position);
            return;
        }
        // Otherwise the row scrolls first and the selection is applied afterwards, since the
        // target tab may not be laid out yet.
        if (smoothScroll) {
            smoothMoveToPosition(position);
        } else {
            moveToPosition(position);
        }
        post(new Runnable() {
            @Override
            public void run() {
                // If the target is still outside the visible range on this posted run, the
                // selection is posted once more and then applied without another check.
                if (isPositionBetweenVisible(position)) {
                    setSelection(position);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setSelection(position);
                        }
                    });
                }
            }
        });
    }

    public void addSpacing(int topBottomSpacingPx, int spacingPx) {
        // Halved because the decoration adds the value on both sides of each tab; e.g. spacingPx
        // 40 gives 20 per side and 40 between neighbours, and an odd 41 also gives 20 through
        // integer division.
        int lrSpace = spacingPx / 2;
        int tbSpace = topBottomSpacingPx / 2;
        addItemDecoration(new TabSpacingDecoration(lrSpace, tbSpace));
    }

    @Override
    public void scrollToPosition(int position) {
        // Uses the layoutManager field inherited from the parent class when it is set, and
        // otherwise falls back to RecyclerView's own version.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        } else {
            super.scrollToPosition(position);
        }
    }

    public boolean isValidPosition(int position) {
        if (layoutManager == null) {
            return false;
        }
        // If the range lookup throws, the stack trace is printed and the method returns true.
        try {
            return layoutManager.findFirstVisibleItemPosition() <= position && layoutManager.findLastVisibleItemPosition() >= position;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean canHandleClick(View view) {
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * data source changed
     * call refresh
     */
    @Override
    public void refresh() {
        // Returns early until initView has created the adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        int count = adapter.getItemCount();
        final int selectPosition = getSelectPosition();
        // Clamps the select position into the item range; e.g. with 5 items, -1 becomes 0 and 7
        // becomes 4, and with no items the result is -1.
        int selectPos = selectPosition < 0 ? 0 : selectPosition;
        selectPos = selectPos > count-1 ? count - 1 : selectPos;
        requestLayout();
        final int finalSelectPos = selectPos;
        // Deferred with post so it runs after this call returns and after the layout request; it
        // is skipped if no pager is bound by then.
        post(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null) {
                    setCurrentPosition(finalSelectPos, false);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe in the pager updates the highlighted and selected tab before the outside
        // listener hears of it.
        changeActivePosition(position, true);
        setSelectPosition(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }
}
