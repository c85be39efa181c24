/*
 * ViewPager whose pages are LifecycleDelegate objects made by a PageDelegateFactory, for a page
 * type taken from a PageTypeConverter. The inner adapter keeps one delegate slot per position.
 * Destroyed delegates are recycled into a pool of at most five and reused by matching creation
 * type. Page-change callbacks drive the delegates' lifecycle: selection pauses the old page and
 * inits the new one, and scroll idle resumes the current page and stops the previous one. Key
 * events are offered to an optional interceptor first. The factory and converter must be set
 * before any page is instantiated.
 */
package cn.evvidor.tv.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.evvidor.tv.widgets.KeyEventListener;
import cn.evvidor.core.common.focus.Logger;

/**
 * <p>Description: 按页面类型复用、缓存、回收页面代理的ViewPager，支持按键事件拦截</p>
 */
public class TvViewPager<T> extends ViewPager {

    /**
     * 根据页面数据，为页面创建相应的代理类
     *
     * @param <T>
     */
    public interface PageDelegateFactory<T> {
        /**
         * 通用分页创建代理类
         *
         * @param container 页面的容器
         * @param pageType  页面的类型
         * @param position  页面的坐标
         * @return 页面的逻辑层
         */
        LifecycleDelegate<T> createDelegate(ViewGroup container, int pageType, int position);

    }

    /**
     * 根据页面数据，获取页面的类型
     *
     * @param <T>
     */
    public interface PageTypeConverter<T> {
        /**
         * 通过TabData获取页面的类型
         *
         * @param tabData 页面的数据
         * @return 返回页面的类型
         */
        int getPageType(T tabData);
    }

    //页面创建工厂
    private PageDelegateFactory<T> pageDelegateFactory;

    //页面类型转换器
    private PageTypeConverter<T> pageTypeConverter;

    //事件传递拦截器
    private KeyEventListener keyEventInterceptor;

    private static final String TAG = "TvViewPager";

    /**
     * Pool cap: a sixth recycled delegate while five are pooled is dropped, and its type entry is
     * removed too.
     */
    private static final int MAX_CACHE_SIZE = 5;

    private TvPageAdapter adapter;

    //页面的所以logic回收缓存池
    private final List<LifecycleDelegate<T>> pageDelegateCache = new ArrayList<>();

    //每个页面代理创建时的页面类型
    private final Map<LifecycleDelegate<T>, Integer> delegateTypes = new HashMap<>();

    public TvViewPager(Context context) {
        super(context);
        initView();
    }

    public TvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The adapter is installed in the constructor, so setPages works at once while the factory
        // and converter can be set later.
        setAdapter(adapter = new TvPageAdapter());
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面选中时更新选中状态并通知页面
                adapter.selectPage(true, position);
                // Order matters: selectPage updates currentPosition and previousPosition first,
                // and onPageSelected then reads previousPosition to call onStart.
                adapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 is ViewPager's idle state. A drag that snaps back to the same page also ends
                // here, resuming the current page with no previous page to stop.
                if (state == 0) {
                    //滚动停止后通知当前页面
                    adapter.onPageDeselected(getCurrentItem());
                }
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A consumed event returns true before ViewPager sees it, so the interceptor can block
        // arrow-key paging.
        if (keyEventInterceptor != null && keyEventInterceptor.handleKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 设置事件拦截器，当需要对页面拦截事件时可设置此参数
     *
     * @param keyEventInterceptor 事件拦截器
     */
    public final void setKeyEventInterceptor(KeyEventListener keyEventInterceptor) {
        this.keyEventInterceptor = keyEventInterceptor;
    }


    /**
     * 调用当前页面的refresh
     */
    public final void stopCurrentPage() {
        // The current item must have an instantiated delegate; with no pages the list lookup
        // throws, and with an empty slot refresh is called on null.
        adapter.getCurrentDelegate().refresh();
    }

    /**
     * 将当前页面设为选中状态
     */
    public final void startCurrentPage() {
        // Calling this with the already current item only sets the page visible again; no other
        // page is paused.
        adapter.selectPage(true, getCurrentItem());
    }

    /**
     * 设置回收page的方法，回收的同时，应通知其释放的资源
     *
     * @param pageDelegate 需要回收的page view
     */
    private void recycleDelegate(LifecycleDelegate<T> pageDelegate) {
        // The container is detached before onDestroy so a pooled delegate can later be added to a
        // new parent without a second-parent error.
        ViewGroup parent = (ViewGroup) pageDelegate.getContainer().getParent();
        if (parent != null) {
            parent.removeView(pageDelegate.getContainer());
        }
        pageDelegate.onDestroy();
        // Pooled delegates keep their delegateTypes entry because takeCachedDelegate matches on
        // it.
        if (pageDelegateCache.size() < MAX_CACHE_SIZE) {
            pageDelegateCache.add(pageDelegate);
        } else {
            delegateTypes.remove(pageDelegate);
            Logger.logDebug(TAG, "pageDelegateCache has arrived the max size, discard this item.");
        }
    }

    /**
     * 根据TabData，获取对应的pageLogic对象
     */
    private LifecycleDelegate<T> obtainCachedDelegate(T tabData) {
        // An empty pool returns null without touching the converter; the converter is required
        // only once something has been pooled.
        if (pageDelegateCache.isEmpty()) {
            return null;
        } else {
            if (this.pageTypeConverter != null) {
                return takeCachedDelegate(pageTypeConverter.getPageType(tabData));
            } else {
                throw new RuntimeException("You must set a PageTypeConverter !!!");
            }
        }
    }

    /**
     * Null means no pooled delegate has this type, and instantiateItem then creates a new one.
     * Example: pool [A type 1, B type 2] with request 2 removes B and leaves A.
     */
    private LifecycleDelegate<T> takeCachedDelegate(int viewType) {
        if (this.pageDelegateCache.isEmpty()) {
            return null;
        }

        // The first match wins and is removed from the pool, so one pooled delegate is never
        // handed out twice. Matching compares the type the delegate was created with to the given type.
        for (int i = 0; i < pageDelegateCache.size(); i++) {
            // Comparing through Integer.equals tolerates a delegate with no recorded type, where
            // the map gives null, without an unboxing exception.
            if (Integer.valueOf(viewType).equals(delegateTypes.get(pageDelegateCache.get(i)))) {
                return pageDelegateCache.remove(i);
            }
        }
        return null;
    }


    public final void setPageTypeConverter(PageTypeConverter<T> pageTypeConverter) {
        this.pageTypeConverter = pageTypeConverter;
    }

    public final void setPageDelegateFactory(PageDelegateFactory<T> pageDelegateFactory) {
        this.pageDelegateFactory = pageDelegateFactory;
    }

    public final void setPages(List<T> pages) {
        // updateData resets every slot to null, and getItemPosition reports every old page as
        // gone. The refresh therefore destroys each live page into the pool and instantiates the
        // new list.
        adapter.updateData(pages);
        adapter.notifyDataSetChanged();
    }

    private class TvPageAdapter extends PagerAdapter {

        //当前页面的position缓存
        int currentPosition = -1;

        //前一个页面的position缓存
        int previousPosition = -1;

        List<T> data = new ArrayList<>();

        /**
         * Parallel to data: index i holds the delegate shown at position i, or null when that page
         * is not currently instantiated.
         */
        List<LifecycleDelegate<T>> delegates = new ArrayList<>(data.size());

        /**
         * 更新数据
         *
         * @param tabDataList data list
         */
        void updateData(List<T> tabDataList) {
            // Contents are copied, so later changes to the caller's list do not reach the adapter
            // until updateData runs again.
            this.data.clear();
            this.data.addAll(tabDataList);
            // A new list replaces the old one, so delegates destroyed after this are still
            // recycled but are no longer reachable by position.
            delegates = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                delegates.add(null);
            }
        }

        /**
         * 创建item
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            T tabData = data.get(position);
            LifecycleDelegate<T> pageDelegate = null;
            // An existing delegate is reused without checking its type against the new tab data.
            if (position < delegates.size()) {
                //该位置已有delegate，直接复用
                pageDelegate = delegates.get(position);
                if (pageDelegate != null) {
                    // Detached first so addView below does not fail on a view that still has a
                    // parent.
                    ViewGroup parent = (ViewGroup) pageDelegate.getContainer().getParent();
                    if (parent != null) {
                        parent.removeView(pageDelegate.getContainer());
                    }
                    pageDelegate.setIndex(position);
                    pageDelegate.setTabData(tabData);
                    container.addView(pageDelegate.getContainer());
                    // loadData runs after the container is attached, on each of the three paths.
                    pageDelegate.loadData();
                    return pageDelegate;
                }
            }

            //从缓存池中获取Logic对象，避免重复创建
            final LifecycleDelegate<T> pooledObj = obtainCachedDelegate(tabData);
            if (pooledObj != null) {
                pooledObj.setIndex(position);
                pooledObj.setTabData(tabData);

                //若缓存容量不足，则扩容
                while (delegates.size() <= position) {
                    delegates.add(null);
                }
                delegates.set(position, pooledObj);
                container.addView(pooledObj.getContainer());
                pooledObj.loadData();
                return pooledObj;
            } else {
                //缓存池无实例，则首次创建
                pageDelegate = createPageDelegate(container, position);
                // Records the creation type so takeCachedDelegate can match this delegate once it
                // is recycled; the converter must be set here.
                delegateTypes.put(pageDelegate, pageTypeConverter.getPageType(tabData));
                pageDelegate.setIndex(position);
                pageDelegate.setTabData(tabData);

                //若缓存容量不足，则扩容
                while (delegates.size() <= position) {
                    delegates.add(null);
                }
                delegates.set(position, pageDelegate);
                container.addView(pageDelegate.getContainer());
                pageDelegate.loadData();
                return pageDelegate;
            }
        }

        /**
         * 销毁item
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only BasePageDelegate instances are detached and recycled; isViewFromObject also
            // matches only that class, so every page delegate must extend it.
            if (object instanceof BasePageDelegate) {
                LifecycleDelegate<T> pageDelegate = (LifecycleDelegate<T>) object;
                container.removeView(pageDelegate.getContainer());
                // Bounds-checked because updateData may have replaced the list with a shorter one
                // before ViewPager destroys the old pages.
                if (position < delegates.size()) {
                    delegates.set(position, null);
                }
                recycleDelegate(pageDelegate);
            }
        }

        /**
         * 返回-2，使数据刷新时所有页面重新创建
         */
        @Override
        public int getItemPosition(Object object) {
            // Each notifyDataSetChanged therefore destroys and re-instantiates every live page
            // through the pool, not just the changed ones.
            return -2;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The container is compared by identity with the view ViewPager holds.
            return object instanceof BasePageDelegate && ((BasePageDelegate<T>) object).getContainer() == view;
        }

        //隔离页面的创建过程
        private LifecycleDelegate<T> createPageDelegate(ViewGroup container, int position) {
            if (pageDelegateFactory != null) {
                // The type comes from the data at the same position, which is also the type
                // recorded in delegateTypes.
                return pageDelegateFactory.createDelegate(container, pageTypeConverter.getPageType(data.get(position)), position);
            } else {
                throw new RuntimeException("You must set pageDelegateFactory at first !");
            }
        }

        /**
         * 选择当前可见的页面对象
         *
         * @param isVisible 是否可见
         * @param position  索引位置
         */
        public void selectPage(boolean isVisible, int position) {
            // Out-of-range positions are ignored, as are empty slots below, and then
            // currentPosition stays unchanged.
            if (position < 0 || position >= delegates.size()) {
                return;
            }
            final LifecycleDelegate<T> pageDelegate = delegates.get(position);
            if (pageDelegate != null) {
                pageDelegate.setVisible(isVisible);
                int lastIndex = currentPosition;
                // Example: current 0, select 1. Delegate 1 is set visible, delegate 0 is paused,
                // previousPosition becomes 0 and currentPosition becomes 1.
                if (lastIndex != position && lastIndex >= 0 && lastIndex < delegates.size()) {
                    LifecycleDelegate<T> lastDelegate = delegates.get(lastIndex);
                    if (lastDelegate != null) {
                        lastDelegate.onPause();
                        previousPosition = currentPosition;
                    }
                }
                currentPosition = position;
            }
        }

        /**
         * 页面选中时调用
         *
         * @param position 位置
         */
        final void onPageSelected(int position) {
            if (position >= 0 && position < delegates.size()) {
                LifecycleDelegate<T> delegate = delegates.get(position);
                if (delegate != null) {
                    // Continuing the example, delegate 1 gets onInit and delegate 0, still
                    // recorded as previous, gets onStart.
                    delegate.onInit();
                    if (previousPosition >= 0 && previousPosition < delegates.size()) {
                        LifecycleDelegate<T> lastDelegate = delegates.get(previousPosition);
                        if (lastDelegate != null) {
                            lastDelegate.onStart();
                        }
                    }
                }
            }
        }

        /**
         * 页面滚动停止时调用
         *
         * @param position 位置
         */
        final void onPageDeselected(int position) {
            if (position >= 0 && position < delegates.size()) {
                LifecycleDelegate<T> delegate = delegates.get(position);
                if (delegate != null) {
                    // When scrolling stops on page 1, delegate 1 resumes and delegate 0 stops.
                    delegate.onResume();
                    if (previousPosition >= 0 && previousPosition < delegates.size()) {
                        LifecycleDelegate<T> lastDelegate = delegates.get(previousPosition);
                        if (lastDelegate != null) {
                            lastDelegate.onStop();
                            // Cleared so a later idle state without a new selection does not stop
                            // the same page again.
                            previousPosition = -1;
                        }
                    }
                }
            }
        }

        final LifecycleDelegate<T> getCurrentDelegate() {
            // Uses the pager's current item, not currentPosition; the two differ when selectPage
            // skipped an empty slot.
            return delegates.get(getCurrentItem());
        }
    }
}
