/*
 * Extends a TV-style RecyclerView so that D-pad focus first lands on the list itself and then
 * moves to a chosen item: the last unfocused position, or the first visible one. A shared focus
 * listener is attached to each child that lacks its own. It reports item focus and clicks to an
 * ItemListener by layout position. A Handler reports list-level focus gain at once and delays
 * focus loss by 50 ms. Scroll callbacks drive load-more and scroll-idle reports, and centering on
 * an off-screen item is finished by an inner scroll listener through pending fields. The layout
 * manager can be named in XML and built by reflection, and selection and padding settings travel
 * through SavedState.
 */
package cn.evvidor.core.common.widgets.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.TvRecyclerView;

import cn.evvidor.core.common.R;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.tvrecyclerview.BaseLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;

import java.lang.reflect.Constructor;

public class MultiTvRecyclerView extends TvRecyclerView {
    private static final String TAG = MultiTvRecyclerView.class.getSimpleName()+":::";
    /**
     * Default for both focusMarginStart and focusMarginEnd: 40 converted by ScreenAdapter.toPx.
     * scrollToPositionWithMargin passes focusMarginStart to BaseLayoutManager.
     */
    private static final int DEFAULT_EDGE_MARGIN = ScreenAdapter.toPx(40);
    /**
     * Default for loadMoreBeforehandCount. With 4 and 100 items, onScrolled calls the load-more
     * listener once the last visible position reaches 95.
     */
    private static final int DEFAULT_LOAD_MORE_BEFORE_COUNT = 4;
    /**
     * Constructor shape that a layout manager class named in XML must declare; loadLayoutManager
     * looks it up with getConstructor.
     */
    private static final Class<?>[] CONSTRUCTOR_SIGNATURE =
            new Class<?>[]{Context.class, AttributeSet.class};

    /**
     * Two-slot argument array that loadLayoutManager fills with the Context and AttributeSet
     * before calling the reflected constructor.
     */
    private final Object[] constructorArgs;

    private FocusListener focusListener;            //焦点监听
    private ItemListener itemListener;              //焦点、点击事件监听
    private BorderKeyListener borderKeyListener;    //边缘按键监听
    private LoadMoreListener loadMoreListener;      //加载更多监听

    private int extraPaddingX;                      //额外添加的内边距（横向）
    private int extraPaddingY;                      //额外添加的内边距（纵向）
    private int focusMarginStart;                   //焦点Item到居中区域开头边界的偏移量,正数为向内偏移
    private int focusMarginEnd;                     //焦点Item到居中区域末尾边界的偏移量,正数为向内偏移

    /**
     * Set only by setLayoutManager and by state restore. Every cast to BaseLayoutManager in this
     * class is guarded by this flag, so it must match the current manager.
     */
    private boolean usesBaseLayoutManager;          //是否使用的BaseLayoutManager

    /**
     * List-level focus flag. It is written by onFocusChanged and by the focusHandler messages, and
     * it is read by the item focus listener and the insert observer.
     */
    private boolean focused = false;
    /**
     * Position of the item that last lost focus, or the activated item in menu mode.
     * selectDefaultItem returns focus here unless the first-visible rule applies.
     */
    private int oldSelectedPosition = 0;
    /**
     * Position of the item that most recently gained focus. It is saved and restored with the view
     * state and reset to 0 after swapAdapter.
     */
    private int selectedPosition = 0;

    /**
     * Reset to -1 each time scrolling goes idle; no other assignment to it appears in this class.
     */
    public int selectedItemScrollOffset = -1;

    /**
     * onScrollStateChanged sets this to 1 after an idle report, and 1 then marks the report as
     * already sent.
     */
    private int scrollOffset;                       // 最近一次滚动的偏移量
    /**
     * Replaced by the return value of LoadMoreListener.onLoadMore. Once it is false, onScrolled
     * stops calling the listener; in this class only state restore can set it again.
     */
    private boolean canLoadMore = true;              // 加载更多
    /**
     * Set by the caller through setLoadingMore. While it is true, onScrolled skips the load-more
     * check, so a slow load is not requested twice.
     */
    private boolean loadingMore = false;

    /**
     * Handler made with the no-argument constructor, so it runs on the looper of the thread that
     * builds the view. Message 110 announces focus gain and 111 is the delayed focus-loss check.
     */
    private Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Calls onFocusChanged directly, so focusability and the menu item's activated state
            // follow the list-level focus, not just the flag.
            if (msg.what == 110) {
                focused = true;
                onFocusChanged(focused, FOCUS_DOWN, null);
            } else if (msg.what == 111) {
                // 取消FOCUS状态变化缓冲时如果没焦点重设mFocused
                View focusedView = getFocusedChild();
                // Moving focus from one item to the next removes the pending 111 when the new item
                // gains focus. So the list only reports losing focus if no child holds focus 50 ms
                // later.
                if (focusedView == null) {
                    focused = false;
                    onFocusChanged(focused, FOCUS_DOWN, null);
                }
            }
        }
    };



    public MultiTvRecyclerView(Context context) {
        this(context, null);
    }


    public MultiTvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are set before initView and before attribute parsing. An XML layout manager is
     * therefore installed through the overridden setLayoutManager, which updates
     * usesBaseLayoutManager.
     */
    public MultiTvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.constructorArgs = new Object[2];
        this.extraPaddingX = 0;
        this.extraPaddingY = 0;        //额外添加的内边距
        this.focusMarginStart = DEFAULT_EDGE_MARGIN;    //焦点Item到居中区域开头边界的偏移量,正数为向内偏移
        this.focusMarginEnd = DEFAULT_EDGE_MARGIN;
        initView(context);
        // attrs is null when built through the one-argument constructor. Every attribute then
        // takes its default: menu false, first-visible selection false, load-more count 4.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerView, defStyle, 0);
        String layoutManagerName = a.getString(R.styleable.TvRecyclerView_tv_layoutManager);
        // An empty or missing name keeps whatever layout manager the superclass set. Checking this
        // first also keeps loadLayoutManager from reading charAt(0) of an empty string.
        if (!TextUtils.isEmpty(layoutManagerName)) {
            loadLayoutManager(context, attrs, layoutManagerName);
        }
        menu = a.getBoolean(R.styleable.TvRecyclerView_tv_isMenu, false);
        selectFirstVisiblePosition = a.getBoolean(R.styleable.TvRecyclerView_tv_isSelectFirstVisiblePosition, false);
        loadMoreBeforehandCount = a.getInt(R.styleable.TvRecyclerView_tv_loadMoreBeforehandCount, DEFAULT_LOAD_MORE_BEFORE_COUNT);
        a.recycle();
    }

    /**
     * 设置各种监听器
     */
    private void initView(Context context) {
        // Items cannot take focus until onFocusChanged or requestFocus switches to
        // FOCUS_BEFORE_DESCENDANTS, so a D-pad move reaches the list before any item.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);               // 阻止子View获取焦点
        setChildrenDrawingOrderEnabled(true);                                       // 开启自定义的子View绘制顺序
        setWillNotDraw(true);
        setHasFixedSize(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // With both clips off, children can draw beyond their bounds and into the padding area
        // without being cut.
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        // The overridden setFocusable also calls setClickable with the same value, so after this
        // line the list is clickable despite the setClickable(false) above.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // One listener instance serves every child. onChildAttachedToWindow installs it only where
        // a child has no click or focus listener of its own.
        this.focusListener = new FocusListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Layout position can differ from adapter position while an adapter change has
                    // not yet been laid out.
                    itemListener.onItemClicked(MultiTvRecyclerView.this, v, getChildLayoutPosition(v));  //找到被点击item在总数据中的位置
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both pending messages are cleared first, so only the newest focus event decides
                // which message, if any, is queued.
                focusHandler.removeMessages(110);       //手动清空消息队列
                focusHandler.removeMessages(111);
                int pos;
                if (hasFocus && !focused) {             //View获得焦点并且之前ItemView焦点为false
                    focusHandler.sendEmptyMessage(110);  // 首次获得焦点快速通知
                } else if (!hasFocus && focused) {      //View失去焦点并且ItemView焦点为true
                    focusHandler.sendEmptyMessageDelayed(111, 50);  //延迟50ms执行(失去焦点)
                }
                if (v != null) {
                    pos = getChildLayoutPosition(v);
                    // Mirrors focus into the selected state so item backgrounds can use a selected
                    // selector.
                    v.setSelected(hasFocus);               // 设置item选中状态
                    if (hasFocus) {
                        selectedPosition = pos;
                        if (itemListener != null) {
                            itemListener.onItemFocused(MultiTvRecyclerView.this, v, pos);
                        }
                    } else {
                        // The item leaving focus becomes the return target that selectDefaultItem
                        // uses the next time the list regains focus.
                        oldSelectedPosition = pos;
                        if (itemListener != null) {
                            itemListener.onItemUnfocused(MultiTvRecyclerView.this, v, pos);
                        }
                    }
                }
            }
        };
        // Registers the listener that finishes centering requests queued by
        // centerPositionWithPending.
        addOnScrollListener(new ScrollListener());
    }

    /**
     * Resolves a class name in three ways. A leading dot gets the app package prefixed, so
     * ".MyManager" becomes the package name plus ".MyManager". A name with no dot gets this widget
     * package prefixed. Any other name is used as given. A missing class, a class that is not a
     * TwoWayLayoutManager, or a missing (Context, AttributeSet) constructor all surface as
     * IllegalStateException.
     */
    private void loadLayoutManager(Context context, AttributeSet attrs,
                                   String className) {
        try {
            if (className.charAt(0) == '.') {
                className = context.getPackageName() + className;
            } else if (className.indexOf('.') == -1) {
                className = "cn.evvidor.core.common.widgets.tvrecyclerview.widget." + className;
            }

            Class<? extends TwoWayLayoutManager> layoutManagerClass =
                    context.getClassLoader().loadClass(className)
                            .asSubclass(TwoWayLayoutManager.class);

            Constructor<? extends TwoWayLayoutManager> constructor =
                    layoutManagerClass.getConstructor(CONSTRUCTOR_SIGNATURE);

            constructorArgs[0] = context;
            constructorArgs[1] = attrs;
            // Goes through the overridden setLayoutManager, so usesBaseLayoutManager is set for
            // the new manager.
            setLayoutManager(constructor.newInstance(constructorArgs));
        } catch (Exception e) {
            throw new IllegalStateException("Could not load TwoWayLayoutManager from class: "
                    + className, e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Recorded before the superclass call, so code reached during super.setLayoutManager
        // already sees the right flag.
        usesBaseLayoutManager = layout instanceof BaseLayoutManager;

        super.setLayoutManager(layout);
    }


    /**
     * Keeps focusable, focusable-in-touch-mode and clickable equal, whichever caller changes
     * focusability.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // 完善鼠标焦点处理
        if (hovered && isFocusable()) {
            requestFocus();
        }
    }

    private RecyclerView.Adapter observedAdapter;

    /**
     * Reacts only to insertions. If the list holds focus, focus is requested again 300 ms later,
     * so focus is routed to an item again after the insertion.
     */
    private final RecyclerView.AdapterDataObserver insertObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (focused) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestFocus();
                    }
                }, 300);
            }
        }
    };

    /**
     * Removes the observer from the previously watched adapter before watching the new one. At
     * most one adapter therefore holds it, and passing null just stops watching.
     */
    private void observeAdapter(RecyclerView.Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(insertObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(insertObserver);
        }
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {
        // A null adapter is ignored; the current adapter stays attached and nothing is reset.
        if (adapter == null) {
            return;
        }
        View c = getChildAt(0);
        if (c != null && getAdapter() != null) {
            int off;
            if (isVertical()) {
                off = getLayoutManager().getDecoratedTop(c) - (isVertical() ? getPaddingTop() : getPaddingLeft());
            } else {
                off = getLayoutManager().getDecoratedLeft(c) - (isVertical() ? getPaddingTop() : getPaddingLeft());
            }
            scrollBy(off, off);
        }
        super.setAdapter(adapter);
        // Clears the return target, so the next default selection in last-position mode goes to
        // item 0 of the new data.
        oldSelectedPosition = 0;
        // A single observer is moved to the current adapter. While the list is focused, focus
        // is requested again 300 ms after the callback.
        observeAdapter(adapter);
    }

    @Override
    public void swapAdapter(final RecyclerView.Adapter adapter, boolean removeAndRecycleExistingViews) {
        // Clears the BaseLayoutManager's item entries before the swap, so entries computed for the
        // old data are not used for the new one.
        if (usesBaseLayoutManager) {
            ((BaseLayoutManager) getLayoutManager()).clearItemEntries();
        }
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
        // 保持选中为第一个
        post(new Runnable() {
            @Override
            public void run() {
                // This runs later from the message queue. It resets selectedPosition to 0 and,
                // like setAdapter, moves the single observer to the new adapter.
                if (getChildCount() > 0) {
                    View c = getChildAt(0);
                    if (c != null && getAdapter() != null) {
                        int off;
                        if (isVertical()) {
                            off = getLayoutManager().getDecoratedTop(c) - (isVertical() ? getPaddingTop() : getPaddingLeft());
                        } else {
                            off = getLayoutManager().getDecoratedLeft(c) - (isVertical() ? getPaddingTop() : getPaddingLeft());
                        }
                        scrollBy(off, off);
                    }
                }
                selectedPosition = 0;
                observeAdapter(adapter);
            }
        });
    }


    //------关于Item焦点的方法及其属性

    private boolean menu;
    /**
     * When true, the item at oldSelectedPosition is marked activated while the list lacks focus.
     * selectDefaultItem then also ignores the first-visible rule.
     */
    private boolean selectFirstVisiblePosition;
    /**
     * Distance from the end at which onScrolled asks for more data; see the default above.
     */
    private int loadMoreBeforehandCount;

    /**
     * 设置默认选中时机：
     * 1.menu为false且selectFirstVisiblePosition为true，则为第一个可见位置
     * 2.否则为上次选中位置
     */
    public void selectDefaultItem() {
        // With menu true the last position is used even if selectFirstVisiblePosition is set.
        if (!menu && selectFirstVisiblePosition) {
            //1
            setSelection(getFirstVisiblePosition());
        } else {
            //2
            setSelection(oldSelectedPosition);
        }
    }

    /**
     * Select the specified item
     */
    public void setSelection(int position) {
        // Descendant focus must be allowed before the item's requestFocus calls below, otherwise
        // the blocked setting from initView would refuse them.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(position);   //先在ViewHolder缓存中查找
        if (vh == null) {
            vh = findViewHolderForLayoutPosition(position - getFirstVisiblePosition());    //在子View数组中遍历查找指定index的VH
        }
        // recycle view是动态加载的,只有可见的view,所以可能找不到
        // 这里找出最接近的一个就行了
        if (vh == null && getChildCount() > 0) {
            // Falls back to the first attached child, so some item still gets focus when the
            // target is not laid out.
            vh = getChildViewHolder(getChildAt(0));
        }
        if (vh != null) {
            // requestFocusFromTouch leaves touch mode if needed before taking focus, and the plain
            // requestFocus follows it.
            vh.itemView.requestFocusFromTouch();   //请求目标ItemView焦点
            vh.itemView.requestFocus();
        }
    }

    /**
     * 跟setSelection几乎一模一样，但多了一个返回值
     */
    public View selectAndGetView(int position) {
        // Same lookup and fallback as setSelection, but it only returns the view and requests no
        // focus. The result is null only when nothing matched and no child is attached.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(position);
        if (vh == null) {
            vh = findViewHolderForLayoutPosition(position - getFirstVisiblePosition());
        }
        if (vh == null && getChildCount() > 0) {
            vh = getChildViewHolder(getChildAt(0));
        }

        if (vh != null) {
            return vh.itemView;
        }

        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getOldSelectedPosition() {
        return oldSelectedPosition;
    }

    public void setOldSelectedPosition(int oldSelectedPosition) {
        this.oldSelectedPosition = oldSelectedPosition;
    }

    public void setSelectFirstVisiblePosition(boolean selectFirstVisiblePosition) {
        this.selectFirstVisiblePosition = selectFirstVisiblePosition;
    }

    public boolean isSelectFirstVisiblePosition() {
        return selectFirstVisiblePosition;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public boolean isMenu() {
        return menu;
    }

    /**
     * Indicates how many items before the end of the list the listener
     * will be called.
     *
     * @param visibleThreshold The number of items from the end of the list.
     */
    public void setLoadMoreBeforehandCount(int visibleThreshold) {
        this.loadMoreBeforehandCount = visibleThreshold;
    }

    public int getLoadMoreBeforehandCount() {
        return loadMoreBeforehandCount;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }


    /**
     * @return True if this RecyclerView will be arranged vertically, or false if
     * horizontally.
     */
    public boolean isVertical() {
        // A BaseLayoutManager reports its own axis. A LinearLayoutManager is vertical unless set
        // horizontal. Any other manager, or none, counts as vertical.
        if (usesBaseLayoutManager) {
            return ((BaseLayoutManager) getLayoutManager()).isVertical();
        }
        return !(getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private int getFreeSize() {
        if (!isVertical()) {
            return getFreeHeight();
        }
        return getFreeWidth();
    }

    /**
     * Height inside the top and bottom padding; 0 or less before layout.
     */
    public int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }


    @Override
    public void onScrolled(int dx, int dy) {
        //dx,dy小于0说明向左移动,大于0说明向右移动
        if (isVertical()) {
            // Only the main-axis delta is kept; onScrollStateChanged compares it with 1 to decide
            // whether to report onItemScrollIdle.
            scrollOffset = dy;
        } else {
            scrollOffset = dx;
        }
        super.onScrolled(dx, dy);
        //加载更多，一次回调
        if (!loadingMore && canLoadMore && loadMoreListener != null) {
            //向下滑预加载更多数据
            if (getLastVisiblePosition() >= getAdapter().getItemCount() - (loadMoreBeforehandCount + 1)) {
                // The listener's answer decides whether later scrolls may ask again; false stops
                // further calls.
                canLoadMore = loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Each idle state resets the offset. It sends onItemScrollIdle for the focused child when
        // the last stored delta was not 1, then stores 1. A second idle with no scroll in between
        // therefore sends nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // 滚动结束，重设属性
            selectedItemScrollOffset = -1;
            // 重置绘制状态到初始状态
            if (Math.abs(scrollOffset) != 1) {
                scrollOffset = 1;
                View view = getFocusedChild();
                if (itemListener != null && view != null) {
                    itemListener.onItemScrollIdle(MultiTvRecyclerView.this, view, getChildLayoutPosition(view));
                }
            }
        }
        super.onScrollStateChanged(state);   //调用父类的滚动状态回调
    }

    public int getSelectedItemScrollOffset() {
        return selectedItemScrollOffset;
    }



    /**
     * Only BaseLayoutManager knows lanes; for other managers every position reports false. True
     * means the position lies in the first or the last lane.
     */
    public boolean isEdgePosition(int position) {
        if (!usesBaseLayoutManager) {
            return false;
        }
        BaseLayoutManager layoutManager = (BaseLayoutManager) getLayoutManager();
        return layoutManager.isFirstLane(position) || layoutManager.isLastLane(position);
    }

    /**
     * 记录额外的内边距，并从当前内边距中各减去其一半
     */
    public void setExtraPadding(int extraPaddingX, int extraPaddingY) {
        this.extraPaddingX = extraPaddingX;
        this.extraPaddingY = extraPaddingY;
        if (usesBaseLayoutManager) {
            ((BaseLayoutManager) getLayoutManager()).setExtraPadding(extraPaddingX, extraPaddingY);
        }
        applyExtraPadding();
    }

    private void applyExtraPadding() {
        // Both values zero or negative leave the padding untouched; odd values lose their
        // remainder in the halving.
        if (extraPaddingX > 0 || extraPaddingY > 0) {
            int halfPaddingX = extraPaddingX / 2;
            int halfPaddingY = extraPaddingY / 2;
            setPadding(getPaddingLeft() - halfPaddingX, getPaddingTop() - halfPaddingY,
                    getPaddingRight() - halfPaddingX, getPaddingBottom() - halfPaddingY);
        }
    }


    /**
     * Same mapping as isVertical: non-linear, non-Base managers report VERTICAL.
     */
    public TwoWayLayoutManager.Orientation getOrientation() {
        if (usesBaseLayoutManager) {
            return ((BaseLayoutManager) getLayoutManager()).getOrientation();
        }
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            return layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ?
                    TwoWayLayoutManager.Orientation.HORIZONTAL : TwoWayLayoutManager.Orientation.VERTICAL;
        }
        return TwoWayLayoutManager.Orientation.VERTICAL;
    }

    /**
     * Has no effect on managers that are neither BaseLayoutManager nor LinearLayoutManager.
     */
    public void setOrientation(TwoWayLayoutManager.Orientation orientation) {
        if (usesBaseLayoutManager) {
            BaseLayoutManager layoutManager = (BaseLayoutManager) getLayoutManager();
            layoutManager.setOrientation(orientation);
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setOrientation(orientation == TwoWayLayoutManager.Orientation.HORIZONTAL ?
                    LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
        }
    }

    /**
     * Reads the first attached child, so it returns 0 both for an empty list and when item 0 is
     * first.
     */
    @Override
    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? 0 : getChildLayoutPosition(getChildAt(0));
    }

    @Override
    public int getLastVisiblePosition() {
        // Same rule for the last attached child; 0 when nothing is attached.
        int length = getChildCount();
        return length == 0 ? 0 : getChildLayoutPosition(getChildAt(length - 1));
    }

    /**
     * 使用焦点边距,让item对齐
     */
    public void scrollToPositionWithMargin(int position) {
        if (usesBaseLayoutManager) {
            BaseLayoutManager layoutManager = (BaseLayoutManager) getLayoutManager();
            // Only focusMarginStart is applied here. Other managers fall back to
            // scrollToPosition(position) with no margin.
            layoutManager.scrollToPositionWithOffset(position, focusMarginStart);
        } else {
            scrollToPosition(position);
        }
    }

    //------绘制子View

    int focusedChildIndex = 0;

    @Override
    protected int getChildDrawingOrder(int childCount, int indexI) {
        View focusedChild = getFocusedChild();
        if (focusedChild != null) {
            focusedChildIndex = getChildLayoutPosition(focusedChild) - getFirstVisiblePosition();
            //精确定位焦点View在子View数组的位置
            if (focusedChildIndex < 0) {
                return indexI;
            } else if (indexI == childCount - 1) {
                if (focusedChildIndex > indexI) {
                    focusedChildIndex = indexI;
                }
                return focusedChildIndex;
            } else if (indexI == focusedChildIndex) {
                return childCount - 1;
            }
        }
        return indexI;
    }

    /**
     * On smooth scrolling
     */
    public boolean isScrolling() {
        return getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * FocusFinder searches only inside this list, so the result is another item or null. The local
     * focused is the focused child, not the list-level field.
     */
    private View findNextFocusInDirection(int direction) {
        View focused = getFocusedChild();
        View nextFocus;
        FocusFinder ff = FocusFinder.getInstance();
        nextFocus = ff.findNextFocus(this, focused, direction);
        return nextFocus;
    }

    /**
     * Away from an edge, focus moves among the list's own items. At an edge, RecyclerView's usual
     * search runs, which can move focus out of the list.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus;
        if (isAtBorder(direction)) {
            nextFocus = super.focusSearch(focused, direction);
        } else {
            nextFocus = findNextFocusInDirection(direction);
        }
        return nextFocus;
    }

    /**
     * Compares the focused child's outer edge with the list edge on the given side, counting
     * padding, layout margins and decoration insets. With no focused child the result is false.
     */
    public boolean isAtBorder(int direction) {
        boolean atBorder = false;
        View focused = getFocusedChild();
        if (focused != null) {
            Rect focusedRect = new Rect();
            getLayoutManager().calculateItemDecorationsForChild(focused, focusedRect);
            RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) focused.getLayoutParams());
            switch (direction) {
                case View.FOCUS_LEFT:
                    atBorder = focused.getLeft() <= getPaddingLeft() + layoutParams.leftMargin + focusedRect.left;
                    // Across the scroll axis the geometry alone decides. Along the scroll axis the
                    // first item must also be attached, or a further scroll could still reveal
                    // items.
                    atBorder = isVertical() ? atBorder : atBorder && getFirstVisiblePosition() == 0;

                    break;
                case View.FOCUS_RIGHT:
                    if (isVertical()) {
                        // In vertical lists the right edge allows an extra 10 units converted by
                        // ScreenAdapter.toPx.
                        atBorder = (getWidth() - focused.getRight()) <= (getPaddingRight() + layoutParams.rightMargin + focusedRect.right + ScreenAdapter.toPx(10));
                    } else {
                        atBorder = (getWidth() - focused.getRight()) <= (getPaddingRight() + layoutParams.rightMargin + focusedRect.right);
                    }
                    // A horizontal list only counts the right edge as a border once the adapter's
                    // last item is attached.
                    atBorder = isVertical() ? atBorder : atBorder && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
                    break;
                case View.FOCUS_UP:
                    atBorder = focused.getTop() <= getPaddingTop() + layoutParams.topMargin + focusedRect.top;
                    // A vertical list only counts the top as a border once item 0 is attached.
                    atBorder = !isVertical() ? atBorder : atBorder && getFirstVisiblePosition() == 0;
                    break;
                case View.FOCUS_DOWN:
                    atBorder = (getHeight() - focused.getBottom()) <= (getPaddingBottom() + layoutParams.bottomMargin + focusedRect.bottom);
                    // Likewise the bottom needs the adapter's last item attached in a vertical
                    // list.
                    atBorder = !isVertical() ? atBorder : atBorder && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
                    break;
            }
        }
        return atBorder;
    }


    /**
     * Calls when ItemView attached
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        // 子View没有点击监听时才设置
        if (!ViewCompat.hasOnClickListeners(child)) {
            child.setOnClickListener(focusListener);
        }
        if (child.getOnFocusChangeListener() == null) {
            child.setOnFocusChangeListener(focusListener);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Unblocks descendants so that selectDefaultItem can move focus to an item.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        View focused = getFocusedChild();
        // With no item focused, focus goes to the default item; an item that already holds focus
        // keeps it.
        if (focused == null) {
            selectDefaultItem();
        }
        // BEFORE and BLOCK both return true without calling the superclass; only AFTER tries the
        // descendants and then the superclass.
        switch (getDescendantFocusability()) {
            case ViewGroup.FOCUS_BEFORE_DESCENDANTS: {
                return true;
            }
            case ViewGroup.FOCUS_AFTER_DESCENDANTS: {
                final boolean took = onRequestFocusInDescendants(direction, previouslyFocusedRect);
                return took ? took : super.requestFocus(direction, previouslyFocusedRect);
            }
            case ViewGroup.FOCUS_BLOCK_DESCENDANTS: {
                return true;
            }
            default: {
                throw new IllegalStateException("descendant focusability must be one of "
                        + "FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS but is "
                        + getDescendantFocusability());
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // In menu mode the item at oldSelectedPosition is activated while the list is unfocused
        // and cleared while it is focused, if that item is bound.
        focused = gainFocus;
        if (menu) {
            RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(oldSelectedPosition);   //先在ViewHolder缓存中查找
            if (vh != null) {
                vh.itemView.setActivated(!gainFocus);
            }
        }

        // Gaining focus lets items take it; losing focus blocks them again, so the next D-pad
        // entry lands on the list first.
        if (gainFocus) {
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        } else {
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Works only in menu mode and only for a bound item; then the position also becomes
     * oldSelectedPosition.
     */
    public void setItemActivated(int position) {
        if (menu) {
            RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(position);
            if (vh != null) {
                vh.itemView.setActivated(true);
                oldSelectedPosition = position;
            }
        }
    }

    public void clearItemActivated(int position) {
        // Clears only when the position matches the current activated one, and then resets the
        // return target to 0.
        if (menu && position == oldSelectedPosition) {
            RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(oldSelectedPosition);
            if (vh != null) {
                vh.itemView.setActivated(false);
                oldSelectedPosition = 0;
            }
        }
    }

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    public boolean isInTouchMode() {
        boolean isInTouchMode = super.isInTouchMode();
        // On KitKat this reports touch mode whenever the list lacks focus and the real value
        // otherwise; other versions pass the value through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return !(hasFocus() && !isInTouchMode);
        } else {
            return isInTouchMode;
        }
    }

    /**
     * 尽可能将item view的中心位置放在recyclerView的中心
     *
     * @param position The position to move to.
     */
    public void scrollToCenter(int position) {
        centerPositionWithPending(position, false);
    }

    /**
     * 将item view的中心位置放在recyclerView的中心,且平滑滚动
     *
     * @param position The position to move to.
     */
    public void scrollToCenterSmooth(int position) {
        centerPositionWithPending(position, true);
    }

    /**
     * 尽可能将item view的中心位置放在recyclerView的中心
     *
     * @param smooth true 平滑滚动
     */
    private void centerPositionWithPending(int position, boolean smooth) {
        if (!isValidPosition(position) || getLayoutManager() == null) {
            return;
        }

        // Both ends are read before stopScroll, so they describe the children attached when the
        // call began.
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        pendingSmooth = smooth;
        pendingPosition = position;
        stopScroll();

        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            pendingScroll = true;

            if (smooth) {
                smoothScrollToPosition(position);
            } else {
                scrollToPosition(position);
            }
        } else {
            centerViewInList(position, smooth);
        }
    }

    /**
     * 使用LayoutManager前必须初始化与layout后
     */
    private View findViewByPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        return layoutManager.findViewByPosition(position);
    }

    /**
     * Scrolls horizontally when the manager can, otherwise vertically, and does nothing if the
     * item is not laid out. Vertical example: 800 px free height, no top padding and a 100 px item
     * give finalTop 350; an item at top 100 gives dy -250, moving it down to 350.
     */
    private void centerViewInList(int position, boolean smooth) {
        View targetView = findViewByPosition(position);
        LayoutManager layoutManager = getLayoutManager();
        if (targetView != null && layoutManager != null) {
            if (layoutManager.canScrollHorizontally()) {
                int leftSpace = getWidth() - getPaddingLeft() - getPaddingRight();
                int viewWidth = layoutManager.getDecoratedMeasuredWidth(targetView);
                // With no left padding, 1000 px free width and a 200 px item, finalLeft is 400; an
                // item currently at 650 gives dx 250.
                int finalLeft = getPaddingLeft() + (leftSpace - viewWidth) / 2;
                int currentLeft = layoutManager.getDecoratedLeft(targetView);
                int dx = currentLeft - finalLeft;
                if (dx != 0) {
                    if (smooth) {
                        smoothScrollBy(dx, 0);
                    } else {
                        scrollBy(dx, 0);
                    }
                }
            } else {
                int freeSpace = getHeight() - getPaddingTop() - getPaddingBottom();
                int viewHeight = layoutManager.getDecoratedMeasuredHeight(targetView);
                int finalTop = getPaddingTop() + (freeSpace - viewHeight) / 2;
                int currentTop = layoutManager.getDecoratedTop(targetView);
                int dy = currentTop - finalTop;
                if (dy != 0) {
                    if (smooth) {
                        smoothScrollBy(0, dy);
                    } else {
                        scrollBy(0, dy);
                    }
                }
            }
        }
    }

    /**
     * 确保item完整显示在焦点边距以内
     *
     * @param smooth true 平滑滚动
     */
    private void ensureViewVisible(int position, boolean smooth) {
        View targetView = findViewByPosition(position);
        LayoutManager layoutManager = getLayoutManager();
        if (targetView != null && layoutManager != null) {
            if (layoutManager.canScrollHorizontally()) {
                int currentLeft = layoutManager.getDecoratedLeft(targetView);
                int parentStart = getPaddingLeft();

                int currentRight = layoutManager.getDecoratedRight(targetView);
                int parentEnd = getWidth() - getPaddingRight();

                int dx = 0;
                if (currentLeft < focusMarginStart + parentStart) {
                    dx = currentLeft - focusMarginStart - parentStart;
                } else if (currentRight > parentEnd - focusMarginEnd) {
                    dx = currentRight - (parentEnd - focusMarginEnd);
                }
                if (dx != 0) {
                    if (smooth) {
                        smoothScrollBy(dx, 0);
                    } else {
                        scrollBy(dx, 0);
                    }
                }
            } else {
                int currentTop = layoutManager.getDecoratedTop(targetView);
                int parentStart = getPaddingTop();

                int currentEnd = layoutManager.getDecoratedBottom(targetView);;
                int parentEnd = getHeight() - getPaddingBottom();

                int dy = 0;
                if (currentTop < focusMarginStart + parentStart) {
                    dy = currentTop - focusMarginStart - parentStart;
                } else if (currentEnd > parentEnd - focusMarginEnd) {
                    dy = currentEnd - (parentEnd - focusMarginEnd);
                }
                if (dy != 0) {
                    if (smooth) {
                        smoothScrollBy(0, dy);
                    } else {
                        scrollBy(0, dy);
                    }
                }
            }
        }
    }

    /**
     * Bounds come from the layout manager's item count, so with no manager every position is
     * invalid.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < getItemCount();

    }

    /**
     * Returns 0 when no layout manager is set; otherwise the manager's count of items.
     */
    public int getItemCount() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.getItemCount();
    }

    /**
     * Written by centerPositionWithPending and read by ScrollListener to finish an off-screen
     * centering request.
     */
    private int pendingPosition;
    private boolean pendingScroll = false;
    private boolean pendingSmooth = false;

    /**
     * A smooth request is finished when scrolling becomes idle. An instant jump is finished on the
     * first onScrolled after it, once the target view has been laid out. Each path clears
     * pendingScroll before centering, so it runs once.
     */
    private class ScrollListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (pendingSmooth) {
                    pendingScroll = false;
                    centerViewInList(pendingPosition, true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll && !pendingSmooth) {
                pendingScroll = false;
                centerViewInList(pendingPosition, false);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //  Save/Restore

    @Override
    protected Parcelable onSaveInstanceState() {
        // oldSelectedPosition is not saved; restore sets it from selectedPosition instead.
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.selectedPosition = selectedPosition;
        ss.extraPaddingX = extraPaddingX;
        ss.extraPaddingY = extraPaddingY;
        ss.focusMarginStart = focusMarginStart;
        ss.focusMarginEnd = focusMarginEnd;
        ss.usesBaseLayoutManager = usesBaseLayoutManager;
        ss.menu = menu;
        ss.canLoadMore = canLoadMore;
        ss.selectFirstVisiblePosition = selectFirstVisiblePosition;
        return ss;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (null != state) {
            try {
                if (state instanceof SavedState) {
                    SavedState ss = (SavedState) state;
                    // Both positions come from the saved selectedPosition, so the next default
                    // selection returns to the last focused item.
                    oldSelectedPosition = ss.selectedPosition;
                    selectedPosition = ss.selectedPosition;
                    extraPaddingX = ss.extraPaddingX;
                    extraPaddingY = ss.extraPaddingY;
                    focusMarginStart = ss.focusMarginStart;
                    focusMarginEnd = ss.focusMarginEnd;
                    usesBaseLayoutManager = ss.usesBaseLayoutManager;
                    menu = ss.menu;
                    canLoadMore = ss.canLoadMore;
                    selectFirstVisiblePosition = ss.selectFirstVisiblePosition;

                    // The superclass gets the state it wrapped, which may be null for a SavedState
                    // rebuilt from a Parcel.
                    super.onRestoreInstanceState(ss.getSuperState());
                } else {
                    super.onRestoreInstanceState(state);
                }
            } catch (Exception e) {
                // 恢复失败时忽略
            }
        }
    }

    /**
     * Carries this view's settings next to the superclass state. The Parcel holds five ints and
     * then a four-boolean array, in the order used by writeToParcel and the Parcel constructor.
     */
    protected static class SavedState implements Parcelable {
        private final Parcelable superState;
        private int selectedPosition;
        private int extraPaddingX;
        private int extraPaddingY;
        private int focusMarginStart;
        private int focusMarginEnd;
        private boolean usesBaseLayoutManager;
        private boolean menu;
        private boolean canLoadMore;
        private boolean selectFirstVisiblePosition;

        /**
         * Sentinel marking a state rebuilt from a Parcel; getSuperState returns it for such
         * states.
         */
        protected static final SavedState EMPTY_STATE = new SavedState();

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        private SavedState() {
            superState = null;
        }

        /**
         * A null superclass state is rejected, and passing EMPTY_STATE stores null.
         */
        protected SavedState(Parcelable superState) {
            if (superState == null) {
                throw new IllegalArgumentException("superState must not be null");
            }
            this.superState = superState != EMPTY_STATE ? superState : null;
        }

        protected SavedState(Parcel in) {
            // 父类状态不写入Parcel，读取时使用空状态
            superState = EMPTY_STATE;
            selectedPosition = in.readInt();
            extraPaddingX = in.readInt();
            extraPaddingY = in.readInt();
            focusMarginStart = in.readInt();
            focusMarginEnd = in.readInt();
            // The array length must match the four booleans written by writeToParcel, and the
            // flags are read in the same order.
            boolean[] flags = new boolean[4];
            in.readBooleanArray(flags);
            usesBaseLayoutManager = flags[0];
            menu = flags[1];
            canLoadMore = flags[2];
            selectFirstVisiblePosition = flags[3];
        }

        public Parcelable getSuperState() {
            return superState;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Field order here must stay in step with the Parcel constructor, or restored values
            // land in the wrong fields.
            out.writeInt(selectedPosition);
            out.writeInt(extraPaddingX);
            out.writeInt(extraPaddingY);
            out.writeInt(focusMarginStart);
            out.writeInt(focusMarginEnd);
            out.writeBooleanArray(new boolean[]{usesBaseLayoutManager, menu, canLoadMore, selectFirstVisiblePosition});
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    ////////////////////
    //事件监听

    public void setOnItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnInBorderKeyEventListener(BorderKeyListener borderKeyListener) {
        this.borderKeyListener = borderKeyListener;
    }

    public void setOnLoadMoreListener(LoadMoreListener modernLoadMoreListener) {
        this.loadMoreListener = modernLoadMoreListener;
    }


    /**
     * Joins both callback types so that one object can be installed as a child's click and focus
     * listener.
     */
    private interface FocusListener extends OnClickListener, OnFocusChangeListener {
    }


    /**
     * 焦点和点击变化监听
     */
    public interface ItemListener {

        void onItemFocused(MultiTvRecyclerView parent, View itemView, int position);

        void onItemUnfocused(MultiTvRecyclerView parent, View itemView, int position);

        void onItemClicked(MultiTvRecyclerView parent, View itemView, int position);

        void onItemScrollIdle(MultiTvRecyclerView parent, View currentItemView, int position);
    }

    /**
     * 焦点处于列表边界时的按键监听
     */
    public interface BorderKeyListener {

        /**
         * 列表内项焦点移动至边缘时的按键事件
         *
         * @param direction 方向
         * @param position  item 的位置
         * @param event     按键事件
         * @return 是否被处理
         */
        boolean onInBorderKeyEvent(int direction, int position, KeyEvent event);
    }

    /**
     * 加载更多
     */
    public interface LoadMoreListener {

        /**
         * 加载更多触发
         *
         * @return 是否还需要加载更多 true 需要加载，false 不再加载
         */
        boolean onLoadMore();
    }

    /**
     * 将 keyCode 转换为 方向属性
     *
     * @return -1 翻译失败
     */
    public int keyCodeToDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            default:
                return -1;
        }
    }

    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }
}
