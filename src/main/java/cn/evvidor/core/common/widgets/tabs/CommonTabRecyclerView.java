/*
 * Hosts a row or column of tab items driven by the D-pad, and keeps three positions apart:
 * activePosition is the chosen tab, selectPosition is the last child to hold focus, and
 * lastActivePosition is the previous active tab, whose look is reset when the active one changes.
 * One shared listener is set on attaching children that have no listener of their own. Its click
 * path changes the active tab. Its focus path restyles items and posts messages to messageHandler,
 * which sets the list-wide focused flag without delay on gain and 50 ms later on loss, so moving
 * between children never reads as the list losing focus. Key events fall through dispatchKeyEvent
 * to onKeyDown, which tracks key repeat and routes D-pad keys through border checks, the layout
 * manager's focus search and FocusFinder. setCurrentPosition aligns an item that is already fully
 * visible at once; otherwise it scrolls first and lets ScrollListener do the alignment, and the
 * positions, offsets and centering flag go through SavedState.
 */
package cn.evvidor.core.common.widgets.tabs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.CommonTabLinearLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.Logger;
import cn.evvidor.core.common.widgets.CRecyclerView;

/**
 * Children can take focus only while the list allows it: descendant focusability is set to block
 * when the list loses focus and to before-descendants when it gains focus or a selection is
 * requested, so focus entering the list is redirected to a chosen item.
 */
public class CommonTabRecyclerView extends CRecyclerView implements TabScrollStateHost {

    private static final String TAG = "CommonVerticalTabRV";
    private static final int LONG_DELAY = 1000;
    private static final int SHORT_DELAY = 200;
    private static final int DEFAULT_POSITION = 0;
    // 丢失焦点的消息
    private static final int MSG_FOCUS_LOST = 100;
    // 获得焦点的消息
    private static final int MSG_FOCUS_GAINED = 101;
    /**
     * One object serves as both click and focus-change listener for every child that arrives
     * without its own, so the click and focus state logic below runs for each tab view.
     */
    private ItemClickListener itemClickListener;
    //是否有按键按下
    private int keyState = 1;
    //是否是长按某一个item按键
    private boolean keyRepeating = false;
    /**
     * Receives onTabClicked from the click path, and onTabSelected or onTabUnfocused from the
     * focus path, each with this list, the item's holder and its position.
     */
    private TabSelectionListener tabItemListener;
    // 记录状态的Position
    private int lastActivePosition = 0;
    // 当前选中的 item 位置
    private int activePosition = DEFAULT_POSITION;
    // 历史选择过的Position
    private int selectPosition = DEFAULT_POSITION;
    // 默认未获得焦点
    private boolean focused = false;
    /**
     * When false, a click still passes canHandleClick but leaves activePosition,
     * lastActivePosition and the listener untouched.
     */
    private boolean supportItemClick = true;


    private boolean autoFocusEnabled = true;

    /**
     * @see #setOnInBorderKeyEventListener(InBorderKeyListener)
     */
    private InBorderKeyListener inBorderKeyListener;
    /**
     * Told the target of each D-pad move handled here, or null when none is found; its boolean
     * answer is not used.
     */
    private FocusHandler focusHandler;

    // 自己处理丢失焦点和获得焦点的消息
    private Handler messageHandler = new Handler() {
        // Runs on the looper the Handler was created with. The focus-change listener clears any
        // pending message before posting a new one, so only the latest focus transition is
        // handled.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A loss message arrives 50 ms after a child lost focus; if another child holds
                // focus by then, focus only moved inside the list and nothing changes.
                case MSG_FOCUS_LOST:
                    //如果在丢失焦点后发现还有子view获得焦点则放弃本次处理
                    if (getFocusedChild() != null)
                        return;
                    // Passing false to onFocusChanged marks the active item activated and blocks
                    // descendants again, so later focus entering the list must go through
                    // requestFocus and focusSelectedItem.
                    focused = false;
                    onFocusChanged(focused, FOCUS_DOWN, null);
                    //自己手动 dispatch 恢复延后的 selector 显示
                    BaseTabViewHolder viewHolder = (BaseTabViewHolder) findViewHolderForLayoutPosition(selectPosition);
                    // The last focused item is restyled for the unfocused list: the active tab
                    // gets its active-but-unfocused look through onTabFocusGained, and any other
                    // tab gets onTabFocusLost.
                    if (viewHolder != null) {
                        if (selectPosition == activePosition) {
                            viewHolder.onTabFocusGained(); // 当前激活 || 上一次选中
                        } else {
                            viewHolder.onTabFocusLost(); // 上一次选中
                        }

                    }
                    break;
                // Gaining is posted without delay, so the list counts as focused as soon as the
                // message loop reaches it.
                case MSG_FOCUS_GAINED:
                    focused = true;
                    onFocusChanged(focused, FOCUS_DOWN, null);
                    break;
            }
        }
    };

    /**
     * Turns off active-tab changes on click; see supportItemClick.
     */
    public void setSupportItemClick(boolean supportItemClick) {
        this.supportItemClick = supportItemClick;
    }

    public CommonTabRecyclerView(Context context) {
        this(context, null);
    }

    public CommonTabRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The list itself is focusable but starts with descendants blocked, so children cannot take
     * focus until requestFocus or setSelection opens them up.
     */
    public CommonTabRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setHasFixedSize(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Finishes alignments that must wait for a scroll to land; see setCurrentPosition.
        addOnScrollListener(new ScrollListener());
        this.itemClickListener = new ItemClickListener() {
            @Override
            public void onClick(View v) {
                //是否可以处理
                if (!canHandleClick(v)) {
                    return;
                }
                // Trace: lastActivePosition 2 and a click on the item at 5. The holder at 2 gets
                // onTabUpdated, the holder at 5 gets onTabFocusGained and onTabAttached, the
                // listener hears position 5, and lastActivePosition becomes 5.
                if (supportItemClick) {
                    // getChildLayoutPosition gives -1 for a view with no layout position;
                    // activePosition then becomes -1, no holder is restyled, and focusSelectedItem
                    // later falls back to 0.
                    int position = getChildLayoutPosition(v);
                    // findViewHolderForLayoutPosition returns null for a tab scrolled off screen;
                    // restyling is skipped, and onChildAttachedToWindow styles that view when it
                    // comes back.
                    if (lastActivePosition != position && isValidPosition(lastActivePosition)) {
                        BaseTabViewHolder viewHolder = (BaseTabViewHolder) findViewHolderForLayoutPosition(lastActivePosition);
                        if (viewHolder != null) {
                            viewHolder.onTabUpdated();
                        }
                    }
                    activePosition = position;
                    if (isValidPosition(activePosition)) {
                        BaseTabViewHolder viewHolder = (BaseTabViewHolder) findViewHolderForLayoutPosition(activePosition);
                        if (viewHolder != null) {
                            viewHolder.onTabFocusGained();
                            //设置选中状态，保持视图能够显示正常的状态
                            viewHolder.onTabAttached();
                        }
                    }
                    if (tabItemListener != null) {
                        tabItemListener.onTabClicked(CommonTabRecyclerView.this, (BaseTabViewHolder) getChildViewHolder(v), position);
                    }
                    // 记录上一次active的更新position
                    lastActivePosition = activePosition;
                }
            }

            // When focus moves from child A to child B, A's loss posts a delayed loss message, and
            // B's gain clears it; because focused is still true, no new message is sent and the
            // list stays focused.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //丢失焦点延时检查
                messageHandler.removeMessages(MSG_FOCUS_GAINED);
                messageHandler.removeMessages(MSG_FOCUS_LOST);
                if (hasFocus && !focused) {
                    messageHandler.sendEmptyMessage(MSG_FOCUS_GAINED);
                } else if (!hasFocus && focused) {
                    messageHandler.sendEmptyMessageDelayed(MSG_FOCUS_LOST, 50);
                }
                if (v != null) {
                    // Adapter position is used here, while the click path and
                    // onChildAttachedToWindow compare layout positions with activePosition.
                    final int position = getChildAdapterPosition(v);
                    // 拦截系统selector的更新
                    v.setSelected(hasFocus);
                    BaseTabViewHolder tabItemHolder = (BaseTabViewHolder) getChildViewHolder(v);
                    if (hasFocus) {

                        // Each child that gains focus becomes selectPosition, which
                        // focusSelectedItem prefers when focus comes back to the list.
                        selectPosition = position;

                        // A focused tab shows as chosen (onTabAttached) only if it is the active
                        // one, then onTabRecycled refreshes it before the listener hears
                        // onTabSelected.
                        if (position == activePosition) {
                            tabItemHolder.onTabAttached(); // 确保显示为选中的view
                        } else {
                            tabItemHolder.onTabDetached(); // 确保显示为非选中
                        }
                        // 清理刷新
                        tabItemHolder.onTabRecycled();

                        if (tabItemListener != null) {
                            tabItemListener.onTabSelected(CommonTabRecyclerView.this, tabItemHolder, position);
                        }
                    } //当从一个tavrecycleview滑到另一个tabrecycleview的该选项时必须执行下面的else。
                    else {
                        // Even unfocused, the active tab keeps its chosen look, and the listener
                        // is told through the last argument whether the item that lost focus was
                        // the active one.
                        if (position == activePosition) {
                            tabItemHolder.onTabFocusGained(); // 确保显示为选中未获取焦点的view
                            if (tabItemListener != null) {
                                tabItemListener.onTabUnfocused(CommonTabRecyclerView.this, tabItemHolder, position, true);
                            }
                        } else {
                            tabItemHolder.onTabUpdated(); // 刷新一个非选中的view
                            if (tabItemListener != null) {
                                tabItemListener.onTabUnfocused(CommonTabRecyclerView.this, tabItemHolder, position, false);
                            }
                        }

                    }

                }
            }
        };
    }

    // 是否支持fast滚动模式，由使用方设置
    private boolean supportFastScrollMode = true;
    /**
     * Chooses centerItem over ensureItemVisible when aligning a target; it is copied into every
     * new layout manager.
     */
    private boolean selectedItemCentered;
    /**
     * Null until setOrientation runs; methods that call ensureLayoutManager create a vertical one
     * on demand. getLayoutManager returns this field.
     */
    protected CommonTabLinearLayoutManager layoutManager;
    /**
     * Margins kept between an aligned item and the list's start and end edges in
     * ensureItemVisible; stored here as well so setOrientation can pass them to a new layout
     * manager.
     */
    private int selectedItemOffsetStart = ScreenAdapter.toPx(100);
    private int selectedItemOffsetEnd = ScreenAdapter.toPx(100);
    /**
     * Set when the target was not fully visible, so alignment has to wait for the scroll;
     * ScrollListener clears it before aligning.
     */
    private boolean pendingScroll = false;
    private boolean pendingSmoothScroll = false;
    /**
     * Target kept for ScrollListener; pendingSmoothScroll decides whether alignment happens on
     * idle or on the first onScrolled.
     */
    private int pendingPosition;

    /**
     * Each call builds a new layout manager and reapplies the centering flag and both offsets, so
     * those settings carry over to it.
     */
    public void setOrientation(int orientation) {
        setLayoutManager(layoutManager = new CommonTabLinearLayoutManager(getContext(), orientation));
        layoutManager.setSelectedItemCentered(selectedItemCentered);
        layoutManager.setOffsetStart(selectedItemOffsetStart);
        layoutManager.setOffsetEnd(selectedItemOffsetEnd);

    }

    /**
     * Creates the vertical default layout manager only when none exists, so getters can be used
     * before setOrientation.
     */
    private void ensureLayoutManager() {
        if (layoutManager == null) {
            setOrientation(CommonTabLinearLayoutManager.VERTICAL);
        }
    }

    public void setSupportFastScrollMode(boolean supportFastScrollMode) {
        this.supportFastScrollMode = supportFastScrollMode;
    }

    /**
     * Stored in the field and pushed to the layout manager, so it lasts across a later
     * setOrientation.
     */
    public void setSelectedItemOffsetStart(int selectedItemOffsetStart) {
        this.selectedItemOffsetStart = selectedItemOffsetStart;
        ensureLayoutManager();
        layoutManager.setOffsetStart(selectedItemOffsetStart);
    }

    /**
     * Same as the start offset, for the end edge.
     */
    public void setSelectedItemOffsetEnd(int selectedItemOffsetEnd) {
        this.selectedItemOffsetEnd = selectedItemOffsetEnd;
        ensureLayoutManager();
        layoutManager.setOffsetEnd(selectedItemOffsetEnd);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only resets selectPosition to 0.
     */
    public void setupChildDrawingOrder() {
        selectPosition = 0;
    }

    /**
     * Only resets activePosition to 0.
     */
    public void ensureFocusable() {
        activePosition = 0;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Count comes from the layout manager, creating the default one first if needed.
     */
    public int getItemCount() {
        ensureLayoutManager();
        return layoutManager.getItemCount();
    }

    /**
     * Applied to the layout manager first, then stored for later setOrientation calls.
     */
    public void setSelectedItemCentered(boolean selectedItemCentered) {
        ensureLayoutManager();
        layoutManager.setSelectedItemCentered(selectedItemCentered);
        this.selectedItemCentered = selectedItemCentered;
    }

    // 当前是否处于长按（按键重复）状态
    @Override
    public boolean isKeyRepeating() {
        return keyRepeating;
    }

    /**
     * @param position 当前需要检查的位置
     * @return 是否是有效位置
     */
    private boolean isValidPosition(int position) {
        // Valid range is 0 to itemCount minus 1: with 5 items, 0 to 4 pass and -1 or 5 fail, and
        // with no items nothing passes. The null check always holds once ensureLayoutManager has
        // run.
        ensureLayoutManager();
        return position >= 0 && layoutManager != null && position < layoutManager.getItemCount();
    }

    public int getActivePosition() {
        return activePosition;
    }

    /**
     * Does the same restyling as a click, without the listener callback, then scrolls to the new
     * tab. An out-of-range position is logged and ignored.
     */
    public void changeActivePosition(int newPosition, boolean smooth) {
        if (!isValidPosition(newPosition)) {
            Logger.d(TAG, "changeActivePosition failed , invalid position = " + newPosition);
            return;
        }
        if (lastActivePosition != newPosition) {
            BaseTabViewHolder viewHolder = (BaseTabViewHolder) findViewHolderForLayoutPosition(lastActivePosition);
            if (viewHolder != null) {
                viewHolder.onTabUpdated();
            }
        }
        activePosition = newPosition;
        BaseTabViewHolder viewHolder = (BaseTabViewHolder) findViewHolderForLayoutPosition(activePosition);
        if (viewHolder != null) {
            viewHolder.onTabFocusGained();
        }
        lastActivePosition = activePosition;
        // Smooth or instant, the scroll goes through setCurrentPosition, which leaves the tab
        // centered or inside the offset band.
        if (smooth) {
            smoothMoveToPosition(activePosition);
        } else {
            moveToPosition(activePosition);
        }
    }


    /**
     * Changes the active tab without scrolling and without notifying the listener. An out-of-range
     * position is logged and ignored.
     */
    public void setActivePosition(int activePosition) {
        if (!isValidPosition(activePosition)) {
            Logger.d(TAG, "changeActivePosition failed , invalid position = " + activePosition);
            return;
        }
        if (lastActivePosition != activePosition) {
            BaseTabViewHolder viewHolder = (BaseTabViewHolder) findViewHolderForLayoutPosition(lastActivePosition);
            if (viewHolder != null) {
                viewHolder.onTabUpdated();
            }
        }
        this.activePosition = activePosition;
        BaseTabViewHolder viewHolder = (BaseTabViewHolder) findViewHolderForLayoutPosition(this.activePosition);
        if (viewHolder != null) {
            // If the new active tab already holds focus, it is redrawn in its focused-and-chosen
            // look; otherwise it gets the active-but-unfocused look.
            if (viewHolder.itemView.hasFocus()) {
                //已经具备焦点，将选中状态绘制出来
                viewHolder.onTabRecycled();
                viewHolder.onTabAttached();
            } else {
                //不具备焦点
                viewHolder.onTabFocusGained();
            }
        }
        lastActivePosition = this.activePosition;
    }

    /**
     * @param position 当前的位置
     * @return true可见，false不可见
     */
    private boolean isPositionVisible(int position) {
        // Partial visibility counts, and both ends of the range are inclusive.
        return layoutManager != null && position >= layoutManager.findFirstVisibleItemPosition() && position <= layoutManager.findLastVisibleItemPosition();
    }

    /**
     * @return 选中的item是否可见
     */
    private boolean isSelectedItemFullyVisible() {
        // Only completely visible items count, so a half-clipped selectPosition fails this test.
        return isValidPosition(selectPosition) && layoutManager != null && selectPosition >= layoutManager.findFirstCompletelyVisibleItemPosition() && selectPosition <= layoutManager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * 让选中的item（不可见时为激活的item）获取焦点
     */
    public void focusSelectedItem() {
        // Focus goes to the last focused item if it is fully on screen, else to the active tab,
        // else to item 0 when activePosition is negative.
        if (isSelectedItemFullyVisible()) {
            setSelection(selectPosition);
        } else if (activePosition >= 0) {
            setSelection(activePosition);
        } else {
            setSelection(0);
        }
    }


    public boolean isPositionBetweenVisible(int position) {
        // Both comparisons are strict, so the first and last visible positions are excluded: with
        // 3 to 8 visible, only 4 to 7 give true.
        return getFirstVisiblePosition() < position && position < getLastVisiblePosition();
    }

    public void setSelection(int position) {
        // Children cannot take focus while descendants are blocked, so this is opened before any
        // child requests focus.
        if (getDescendantFocusability() != FOCUS_BEFORE_DESCENDANTS) {
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        }
        // Lookups are tried from most to least exact: adapter position, then position minus the
        // first visible position as a layout position, then the first attached child. Example:
        // position 12 with 10 first visible tries layout position 2.
        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            viewHolder = findViewHolderForLayoutPosition(position - getFirstVisiblePosition());
        }
        if (viewHolder == null && getChildCount() > 0) {
            viewHolder = getChildViewHolder(getChildAt(0));
        }
        if (viewHolder != null) {
            // requestFocusFromTouch leaves touch mode so the focus highlight can show, and
            // requestFocus then gives the item focus.
            viewHolder.itemView.requestFocusFromTouch();
            viewHolder.itemView.requestFocus();
        }
    }


    public void setOnTabItemListener(TabSelectionListener listener) {
        tabItemListener = listener;
    }

    // 子view加入时设置激活状态和点击、焦点监听
    @Override
    public void onChildAttachedToWindow(View childView) {
        // Views are reused, so each attach restyles the view as active or inactive from its
        // current layout position.
        BaseTabViewHolder viewHolder = (BaseTabViewHolder) getChildViewHolder(childView);
        if (getChildLayoutPosition(childView) == activePosition) {
            childView.setActivated(true);
            if (viewHolder != null) {
                viewHolder.onTabFocusGained();
            }
        } else {
            if (viewHolder != null) {
                viewHolder.onTabUpdated();
            }
        }
        // An adapter's own click or focus listener is kept; the shared listener is set only where
        // none exists.
        if (!ViewCompat.hasOnClickListeners(childView)) {
            childView.setOnClickListener(itemClickListener);
        }
        if (childView.getOnFocusChangeListener() == null) {
            childView.setOnFocusChangeListener(itemClickListener);
        }
    }

    /**
     * 子view移除时清除激活状态
     *
     * @param child v
     */
    @Override
    public void onChildDetachedFromWindow(View child) {
        // Clears the activated flag so a recycled view does not show as active when bound to
        // another position.
        super.onChildDetachedFromWindow(child);
        child.setActivated(false);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Opening descendants and then focusing the selected or active item sends incoming focus
        // to a tab and not to the list itself.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        if (getFocusedChild() == null)
            focusSelectedItem();
        final int descendantFocusability = getDescendantFocusability();
        switch (descendantFocusability) {
            // For block and before-descendants modes, success is reported without calling super,
            // so the list itself is not focused by this path; only FOCUS_AFTER_DESCENDANTS uses
            // the default search.
            case FOCUS_BLOCK_DESCENDANTS:
                return true;
            case FOCUS_BEFORE_DESCENDANTS: {
                return true;
            }
            case FOCUS_AFTER_DESCENDANTS: {
                final boolean took = onRequestFocusInDescendants(direction, previouslyFocusedRect);
                return took ? took : super.requestFocus(direction, previouslyFocusedRect);
            }
            default:
                throw new IllegalStateException("descendant focusability must be "
                        + "one of FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS "
                        + "but is " + descendantFocusability);
        }


    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The active item is activated only while the list lacks focus, which lets the chosen tab
        // stay marked while focus is elsewhere.
        this.focused = gainFocus;
        final RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(activePosition);
        if (viewHolder != null) {
            viewHolder.itemView.setActivated(!gainFocus);
        }
        // Gaining opens descendants so a child can take focus; losing blocks them so focus coming
        // back must go through requestFocus.
        if (gainFocus) {
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);            //获得焦点后允许子view先获取焦点
        } else {
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);         //丢失焦点后阻止子view获取焦点
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Default dispatch goes first; only an unhandled event reaches the key handlers here,
        // which add repeat tracking and D-pad routing.
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    handled = onKeyDown(event.getKeyCode(), event);
                    break;
                case KeyEvent.ACTION_UP:
                    handled = onKeyUp(event.getKeyCode(), event);
                    break;
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("54008", "--onKeyDown--" + keyCode);
        // keyState is 0 while a key is down and 1 after key-up. Holding a key sends repeated
        // downs: the first one finds 1 and clears keyRepeating, and each later one finds 0 and
        // sets it.
        if (keyState == 0) {
            keyRepeating = true;
        } else {
            keyRepeating = false;
        }
        keyState = 0;
        // The default handling runs first; direction handling runs only if that did not consume
        // the key.
        boolean handled = super.onKeyDown(keyCode, event);
        if (!handled) {
            handled = handleDirectionKey(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up resets the down flag. If the key had been repeating while a child held focus,
        // that child's holder gets onLongPressReleased.
        keyState = 1;
        //长按结束后通知当前焦点item
        if (hasFocus() && isKeyRepeating()) {
            // A null focused child or a holder that is not a BaseTabViewHolder throws; it is
            // caught and printed so key-up still finishes.
            try {
                BaseTabViewHolder curVH = (BaseTabViewHolder) findContainingViewHolder(getFocusedChild());
                curVH.onLongPressReleased();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        keyRepeating = false;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 处理方向键事件, return 是否消耗了点击事件
     *
     * @return true, 表示事件被消耗
     */
    private boolean handleDirectionKey(int keyCode, KeyEvent event) {
        // Keys that are not D-pad arrows map to -1 and return false, so other handlers still see
        // them.
        int dir = keyCodeToDirection(keyCode);
        if (dir == -1) // 非目标按键
            return false;
        // At the edge the key is consumed only if the border listener takes it; a false return
        // lets the system move focus out of the list.
        if (isAtBorder(dir)) {// 到达边界
            return inBorderKeyListener != null && inBorderKeyListener.onInBorderKeyEvent(dir, keyCode, event);
        }
        //这里使用下一个子view的定位获得.
        View nextFocus = getLayoutManager().onInterceptFocusSearch(getFocusedChild(), dir);
        //如果下一个mNextFocus没有找打则使用系统的findNextFocus可以找到最近的.
        if (nextFocus == null) {
            // An exception from the FocusFinder search is printed and treated as no target.
            try {
                nextFocus = findNextFocusView(dir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Not at the edge, the key is always consumed, even with no target, so focus stays in the
        // list; the focus handler hears the target or null first.
        if (nextFocus != null) {
            notifyFocusHandler(nextFocus, dir);
            nextFocus.requestFocus();
        } else {
            notifyFocusHandler((View) null, dir);
        }
        return true;
    }

    /**
     * 通知外部下一个焦点view（可能为null）
     */
    private void notifyFocusHandler(View currentView, int direction) {
        // The handler's boolean result is computed and discarded.
        if (focusHandler != null && focusHandler.onFocusMove(currentView, direction)) {
        }
    }

    public void setFocusHandler(FocusHandler focusHandler) {
        this.focusHandler = focusHandler;
    }

    /**
     * 布局方向判断，用于边界检测
     */
    private boolean refresh() {
        // True for a vertically scrolling layout. It decides which directions in isAtBorder also
        // need the first or last item to be on screen.
        return getLayoutManager().canScrollVertically();
    }

    /**
     * 判断当前焦点子view在指定方向上是否到达边界
     *
     * @param direction 方向
     * @return true，则表示到达了边界
     */
    private boolean isAtBorder(int direction) {
        // With no focused child, nothing counts as a border, so the key goes on to focus search.
        boolean result = false;
        final View focusedView = getFocusedChild();
        if (focusedView == null) {
            return false;
        }
        Rect outRect = new Rect();
        // Decoration insets, layout margins and padding are added up, so the edge test uses the
        // item's room and not the raw list bounds.
        getLayoutManager().calculateItemDecorationsForChild(focusedView, outRect);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) focusedView.getLayoutParams();
        switch (direction) {
            case FOCUS_LEFT:
                // Example: paddingLeft 20, leftMargin 0 and a left inset of 10 put the edge at 30,
                // so a left of 30 or less counts. In a horizontal list, item 0 must also be the
                // first visible.
                result = focusedView.getLeft() <= getPaddingLeft() + lp.leftMargin + outRect.left;
                if (!refresh()) {
                    return result && getFirstVisiblePosition() == 0;
                }
                break;
            case FOCUS_RIGHT:
                if (refresh()) {
                    // A vertical list allows 10 extra scaled pixels on the right, so an item up to
                    // that distance from the edge still counts as touching it.
                    result = getWidth() - focusedView.getRight() <= getPaddingRight() + lp.rightMargin + outRect.right + ScreenAdapter.toPx(10);
                } else {
                    result = getWidth() - focusedView.getRight() <= getPaddingRight() + lp.rightMargin + outRect.right;
                }
                if (!refresh()) {
                    // Along a horizontal list's scroll axis, the last adapter item must also be
                    // visible before right counts as the end.
                    return result && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
                }
                break;
            case FOCUS_UP:
                // Along a vertical list's scroll axis, reaching the top also needs adapter item 0
                // as the first visible.
                result = focusedView.getTop() <= getPaddingTop() + lp.topMargin + outRect.top;
                if (refresh()) {
                    return result && getFirstVisiblePosition() == 0;
                }
                break;
            case FOCUS_DOWN:
                // The bottom gap is measured against padding, margin and inset; a vertical list
                // also needs its last item visible.
                result = getHeight() - focusedView.getBottom() <= getPaddingBottom() + lp.bottomMargin + outRect.bottom;
                if (refresh()) {
                    return result && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
                }
                break;
        }
        return result;
    }

    /**
     * 查找下一个子view
     */
    private View findNextFocusView(int direction) {
        // Searches from the focused child, with this list as the root, for the nearest focusable
        // view in that direction; null means there is none.
        return FocusFinder.getInstance().findNextFocus(this, getFocusedChild(), direction);
    }

    /**
     * Gives -1 when the list has no focus, or when the list itself and not a child holds it.
     */
    public int getFocusAdapterPosition() {
        if (hasFocus()) {
            final View child = getFocusedChild();
            if (child != null) {
                return getChildAdapterPosition(child);
            }
        }
        return -1;
    }

    /**
     * Gives null under the same conditions as getFocusAdapterPosition.
     */
    public RecyclerView.ViewHolder getFocusViewHolder() {
        if (hasFocus()) {
            final View child = getFocusedChild();
            if (child != null) {
                return getChildViewHolder(child);
            }
        }
        return null;
    }


    public boolean isLastItemVisible() {
        ensureLayoutManager();
        // Partial visibility counts. With no items, -1 equals 0 minus 1, so an empty list reports
        // true.
        return layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }


    @Override
    public boolean isViewAboveBounds(View child) {
        ensureLayoutManager();
        return getChildAdapterPosition(child) == 0;
    }


    @Override
    public boolean isViewBelowBounds(View child) {
        ensureLayoutManager();
        // Only the last adapter position counts as below bounds.
        return layoutManager.getItemCount() - 1 == getChildAdapterPosition(child);
    }


    /*按键事件转换为方向*/
    private int keyCodeToDirection(int keyCode) {
        // Maps the four D-pad arrows to View focus directions; any other key gives -1, which
        // handleDirectionKey treats as not its key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
        }
        return -1;
    }


    /**
     * 设置到达边界时的key事件回调
     */
    public void setOnInBorderKeyEventListener(InBorderKeyListener listener) {
        // The listener decides whether an arrow key at the list's edge is consumed.
        inBorderKeyListener = listener;
    }

    /**
     * 立刻滚动到指定位置
     */
    public void moveToPosition(int position) {
        setCurrentPosition(position, false);
    }


    /**
     * 平滑滚动到指定位置
     */
    public void smoothMoveToPosition(int position) {
        setCurrentPosition(position, true);
    }

    /**
     * Example: fully visible items 3 to 7. A target of 5 is aligned at once; a target of 10 sets
     * pendingScroll and scrolls, and ScrollListener aligns it later. An invalid position does
     * nothing.
     */
    private void setCurrentPosition(int position, boolean smoothScroll) {
        if (!isValidPosition(position)) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        // Both values are -1 when no item is fully visible, so any valid target takes the
        // scroll-first branch.
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
        pendingSmoothScroll = smoothScroll;
        pendingPosition = position;
        // stopScroll halts a running scroll so the direct alignment or new scroll starts from a
        // still position.
        stopScroll();
        if (position >= firstItem && position <= lastItem) {
            if (selectedItemCentered) {
                centerItem(position, smoothScroll);
            } else {
                ensureItemVisible(position, smoothScroll);
            }
        } else {
            pendingScroll = true;
            if (smoothScroll) {
                smoothScrollToPosition(position);
            } else {
                scrollToPosition(position);
            }
        }
    }

    /**
     * 将指定位置的item滚动到视图中间
     *
     * @param position        位置
     * @param smoothScrolling 是否平滑滚动
     */
    private void centerItem(int position, boolean smoothScrolling) {
        // Nothing happens when the position has no laid-out view, so centerItem must only run once
        // the target is laid out.
        final View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            return;
        }
        if (layoutManager.canScrollHorizontally()) {
            // The canScrollHorizontally() branch works along the width and scrolls on x, the
            // other along the height and y. Example: width 1920, no padding and
            // getDecoratedMeasuredWidth(child) 200 give a target of 860. Then
            // getDecoratedLeft(child) 1200 gives a scroll of 340, and 860 gives none.
            final int targetCenterPosition = (getWidth() - getPaddingLeft() - getPaddingRight() - layoutManager.getDecoratedMeasuredWidth(child)) / 2;
            final int childLeft = layoutManager.getDecoratedLeft(child) - targetCenterPosition;
            if (childLeft != 0) {
                if (smoothScrolling) {
                    smoothScrollBy(childLeft, 0);
                } else {
                    scrollBy(childLeft, 0);
                }
            }
        } else {
            // Same computation on the vertical axis: a positive difference means the item sits
            // below center and content scrolls up by that amount.
            final int targetPosition = (getHeight() - getPaddingTop() - getPaddingBottom() - layoutManager.getDecoratedMeasuredHeight(child)) / 2;
            final int childPadding = layoutManager.getDecoratedTop(child) - targetPosition;
            if (childPadding != 0) {
                if (smoothScrolling) {
                    smoothScrollBy(0, childPadding);
                } else {
                    scrollBy(0, childPadding);
                }
            }
        }
    }


    /**
     * @param position        position of item
     * @param smoothScrolling set true if you want to smooth scroll
     */
    private void ensureItemVisible(int position, boolean smoothScrolling) {
        // Scrolls as little as possible to put the item inside the band left after removing the
        // start and end offsets; an item already inside causes no scroll.
        final View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            return;
        }

        if (layoutManager.canScrollHorizontally()) {
            final int childStart = layoutManager.getDecoratedLeft(child);
            final int childEnd = layoutManager.getDecoratedRight(child);
            final int childPadding;

            // The start edge is tested first, so an item larger than the space is start-aligned.
            // Example: getPaddingLeft() 0, getOffsetStart() 100 and childStart 40 give -60, a
            // scroll back by 60.
            if (childStart < layoutManager.getOffsetStart() + getPaddingLeft()) {
                //if it can be start aligned, then do so
                childPadding = childStart - layoutManager.getOffsetStart() - getPaddingLeft();
            } else if (childEnd > getWidth() - layoutManager.getOffsetEnd() - getPaddingRight()) {
                //if it can be end aligned, then do so
                childPadding = childEnd - (getWidth() - layoutManager.getOffsetEnd() - getPaddingRight());
            } else
                childPadding = 0;

            if (childPadding != 0) {
                if (smoothScrolling) {
                    smoothScrollBy(childPadding, 0);
                } else {
                    scrollBy(childPadding, 0);
                }
            }
        } else {    //vertical

            // End-side example for the vertical branch: height 1080, paddings 0, getOffsetEnd()
            // 100 and childEnd 1050 give 1050 minus 980, a scroll of 70.
            final int childStart = layoutManager.getDecoratedTop(child);
            final int childEnd = layoutManager.getDecoratedBottom(child);
            final int childPadding;

            if (childStart < layoutManager.getOffsetStart() + getPaddingTop()) {
                //if it can be start aligned, then do so
                childPadding = childStart - layoutManager.getOffsetStart() - getPaddingTop();
            } else if (childEnd > getHeight() - layoutManager.getOffsetEnd() - getPaddingBottom()) {
                //if it can be end aligned, then do so
                childPadding = childEnd - (getHeight() - layoutManager.getOffsetEnd() - getPaddingBottom());
            } else
                childPadding = 0;

            if (childPadding != 0) {
                if (smoothScrolling) {
                    smoothScrollBy(0, childPadding);
                } else {
                    scrollBy(0, childPadding);
                }
            }
        }

    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // Returns the field, so focus search and border tests use the tab layout manager created
        // by setOrientation.
        return layoutManager;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the three positions, both offsets and the centering flag; the focused flag and key
        // state are not saved.
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.selectPosition = selectPosition;
        savedState.activePosition = activePosition;
        savedState.lastActivePosition = lastActivePosition;
        savedState.offsetStart = selectedItemOffsetStart;
        savedState.offsetEnd = selectedItemOffsetEnd;
        savedState.selectedItemCentered = this.selectedItemCentered;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A null state is ignored, a foreign state goes to super unchanged, and any exception is
        // logged, not thrown.
        if (state == null) {
            //handle null state
            return;
        }
        try {
            if (state instanceof SavedState) {
                SavedState savedState = (SavedState) state;
                this.selectPosition = savedState.selectPosition;
                this.activePosition = savedState.activePosition;
                this.lastActivePosition = savedState.lastActivePosition;
                // The restored offsets and centering flag only go into the fields; they reach a
                // layout manager at the next setOrientation or setter call.
                this.selectedItemOffsetStart = savedState.offsetStart;
                this.selectedItemOffsetEnd = savedState.offsetEnd;
                this.selectedItemCentered = savedState.selectedItemCentered;
                super.onRestoreInstanceState(savedState.getSuperState());
            } else {
                super.onRestoreInstanceState(state);
            }
        } catch (Exception e) {
            Log.w(TAG, "onRestoreInstanceState failed", e);
        }
    }

    /**
     * if you donot want handle item click event, just override it
     *
     * @param item item view
     * @return result
     */
    public boolean canHandleClick(View item) {
        // Returning false makes the click listener ignore that item entirely.
        return true;
    }

    /**
     * Runs the alignment that setCurrentPosition put off because its target was off screen.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A smooth pending scroll is aligned only when the state returns to idle.
            // An instant one is aligned on the first onScrolled callback. pendingScroll is cleared
            // before aligning so the alignment's own scroll does not repeat it.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE && pendingSmoothScroll) {
                pendingScroll = false;
                if (selectedItemCentered) {
                    centerItem(pendingPosition, true);
                } else {
                    ensureItemVisible(pendingPosition, true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // An instant scroll reports onScrolled after its layout pass, which is when the target
            // has a view to align.
            if (pendingScroll && !pendingSmoothScroll) {
                pendingScroll = false;
                if (selectedItemCentered) {
                    centerItem(pendingPosition, false);
                } else {
                    ensureItemVisible(pendingPosition, false);
                }
            }
        }
    }

    /**
     * Lets a caller watch D-pad focus moves inside the list; see notifyFocusHandler.
     */
    public interface FocusHandler {
        /**
         * 方向键移动焦点时回调
         *
         * @param currentFocusView 下一个焦点view，可能为null
         * @param direction        方向
         */
        boolean onFocusMove(View currentFocusView, int direction);
    }

    /**
     * Combines both listener types so one instance can be set as click and focus listener.
     */
    private interface ItemClickListener extends
            OnClickListener, OnFocusChangeListener {
    }

    /**
     * Holds the tab positions, offsets and centering flag, wrapped around the parent view's saved
     * state.
     */
    protected static class SavedState implements Parcelable {

        /**
         * Marker used when a parcel holds no parent state; the Parcelable constructor maps it back
         * to null.
         */
        protected static final SavedState EMPTY_STATE = new SavedState();
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };


        private final Parcelable superState;
        private int selectPosition;
        private int activePosition;
        private int lastActivePosition;
        private int offsetStart;
        private int offsetEnd;
        private boolean selectedItemCentered;

        /**
         * Used only to build EMPTY_STATE.
         */
        private SavedState() {
            superState = null;
        }

        protected SavedState(Parcelable superState) {
            // A null parent state is rejected here, so onSaveInstanceState depends on super
            // returning non-null.
            if (superState == null) {
                throw new IllegalArgumentException("superState must not be null");
            }
            this.superState = superState != EMPTY_STATE ? superState : null;
        }

        protected SavedState(Parcel in) {
            selectPosition = in.readInt();
            activePosition = in.readInt();
            lastActivePosition = in.readInt();
            offsetStart = in.readInt();
            offsetEnd = in.readInt();
            // The flag travels as a one-element boolean array, so it is read back the same way.
            boolean[] selectedItemCenteredB = new boolean[1];
            in.readBooleanArray(selectedItemCenteredB);
            selectedItemCentered = selectedItemCenteredB[0];
            Parcelable parentState = in.readParcelable(SavedState.class.getClassLoader());
            // A missing parent state becomes EMPTY_STATE, so getSuperState never returns null for
            // a state read from a parcel.
            superState = parentState != null ? parentState : EMPTY_STATE;
        }

        public Parcelable getSuperState() {
            return superState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor: five ints, then a one-element
            // boolean array, then the parent state.
            dest.writeInt(selectPosition);
            dest.writeInt(activePosition);
            dest.writeInt(lastActivePosition);
            dest.writeInt(offsetStart);
            dest.writeInt(offsetEnd);
            dest.writeBooleanArray(new boolean[]{selectedItemCentered});
            dest.writeParcelable(superState, flags);
        }
    }
}
