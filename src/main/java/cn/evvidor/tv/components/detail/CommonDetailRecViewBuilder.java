/*
 * Builds the recommendation list on a detail screen: a vertical spannable-grid list whose adapter
 * and this builder both work with a DetailRecPresenter. The presenter takes rec data, goods and
 * content updates and answers through the DetailView callbacks here. Commands from other
 * components, via onCommand, switch the presenter's local-recommend mode or mark the adapter
 * pending. Key and focus listeners send UP at the list's top edge back to the header through
 * sendData. Pages arrive in onCommonData, are appended while the list is hidden, and are then
 * revealed; scrolling near the end requests the next page. Before a goods item opens, a blurred
 * screenshot is set as background, and it is cleared on resume and destroy.
 */
package cn.evvidor.tv.components.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.BasRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.BasViewHolder;
import cn.evvidor.core.common.components.BaseApiViewBuilder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.DetailTvRecyclerView;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailView;
import cn.evvidor.tv.background.BackgroundManager;
import cn.evvidor.tv.background.DetailContentViewModel;
import cn.evvidor.tv.entity.DetailCommonData;
import cn.evvidor.tv.entity.DetailCommonDataFather;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailContentData;
import cn.evvidor.tv.entity.DetailEventSeriesPramter;
import cn.evvidor.tv.entity.DetailFilmListBean;
import cn.evvidor.tv.entity.DetailGoodsListData;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailGoodsSonData;
import cn.evvidor.tv.entity.DetailInfoItemBean;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.ScreenshotUtils;
import cn.evvidor.core.common.focus.Logger;

import java.util.ArrayList;

/**
 * getView must run before any other method, because setupRecyclerView, called from it, creates the
 * presenter, adapter and view model that onCommand, loadRecData and every callback dereference.
 */
public class CommonDetailRecViewBuilder extends BaseApiViewBuilder implements DetailView {

    private DetailTvRecyclerView recyclerView;
    private DetailRecAdapter adapter;
    private HomeSpannableGridLayoutManager layoutManager;
    private View rootView;

    // ✅ 持有 Presenter
    private DetailRecPresenter presenter;

    private DetailContentViewModel viewModel;
    private BackgroundManager backgroundManager;
    /**
     * Bitmap currently handed to BackgroundManager; recycleBitmap recycles and nulls it, so
     * non-null means the background may still be showing it.
     */
    private Bitmap blurredBitmap = null;
    /**
     * The no-argument Handler binds to the constructing thread's looper; it is used only to post
     * and cancel backgroundRunnable.
     */
    private Handler handler = new Handler();

    public CommonDetailRecViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated with a null parent, so the returned view is the layout's own root, and rootView
        // is the child found by id inside it.
        View inflate = View.inflate(context, R.layout.detail_rec_view_layout, null);
        rootView = inflate.findViewById(R.id.root);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        setupRecyclerView();
        return inflate;
    }

    /**
     * Returns true for three commands; detail_series_click hands obj to the presenter and then
     * reaches return false, as does any unknown command.
     */
    public boolean onCommand(String command, Object obj) {
        switch (command) {
            case "detail_hideHeader":
                // Hiding the header turns on local-recommend mode, which onKeyDown and
                // showListAndFocus read, then jumps the list to the top.
                presenter.setLocalRecommend(true);
                scrollToTop();
                return true;
            case "detail_showHeader":
                presenter.setLocalRecommend(false);
                return true;
            case "detail_goods_update":
                // The flag is read by the next onCommonData through consumePending, which then
                // takes the showListAndFocus path.
                adapter.setPending(true);
                return true;
            case "detail_series_click":
                presenter.setSeriesItem(obj);
        }
        return false;
    }

    /**
     * Jumps without animation, then waits one posted frame so rows are laid out before position 1
     * is selected and default focus is requested.
     */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setSelection(1);
                recyclerView.requestDefaultFocus();
            }
        });
    }

    @Override
    public void setStyle(Object obj) {
        // Unchecked cast: a payload of any other type throws ClassCastException, and onEvent
        // currently does nothing with it.
        onEvent((DetailRecPayload) obj);
    }

    @Override
    public void setData(Object obj) {
        // A null obj passes the cast and is ignored by loadRecData.
        loadRecData((CommonDetailRecData) obj);
    }

    public void onEvent(DetailRecPayload event) {
    }

    /**
     * Series visibility drives the presenter's enabled flag directly; refreshWithSeriesFlag later
     * forces it back to true.
     */
    public void onSeriesParamChanged(DetailEventSeriesPramter pramter) {
        presenter.enabled = pramter.isSeriesVisible();
    }

    /**
     * 初始化 RecyclerView 配置
     */
    private void setupRecyclerView() {
        // 【核心】实例化 Presenter
        presenter = new DetailRecPresenter(this);
        // The host activity must be a BaseActivity; the view model is activity-scoped, so other
        // components of the same activity get the same instance.
        viewModel = ViewModelProviders.of(((BaseActivity) activity)).get(DetailContentViewModel.class);
        backgroundManager = BackgroundManager.getInstance();

        // 1. 设置 LayoutManager
        layoutManager = new HomeSpannableGridLayoutManager(
                TwoWayLayoutManager.Orientation.VERTICAL,
                120,
                120
        );
        recyclerView.setLayoutManager(layoutManager);

        // 2. 设置 Adapter
        adapter = new DetailRecAdapter();
        // The presenter is attached before the adapter is set on the list, so it is already
        // present when rows are bound.
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // 3. 点击事件处理
        recyclerView.setOnItemListener(new DetailTvRecyclerView.OnItemListener() {

            @Override
            public void onItemPreSelected(DetailTvRecyclerView parent, View itemView, int position) {
                Logger.logDebug("54007", "1---onKeyDown--" + position);
            }

            @Override
            public void onItemSelected(DetailTvRecyclerView parent, View itemView, int position) {
                Logger.logDebug("54007", "2---onKeyDown--" + position);
            }

            @Override
            public void onItemFocusChanged(DetailTvRecyclerView parent, View itemView, int position) {
                Logger.logDebug("54007", "3---onKeyDown--" + position);
                // Only a BasViewHolder whose item view really holds focus is refreshed, so focus
                // leaving an item does not call refreshData.
                RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof BasViewHolder) {
                    if (itemView.hasFocus()) {
                        ((BasViewHolder) viewHolder).refreshData();
                    }
                }
            }

            @Override
            public void onItemClick(DetailTvRecyclerView parent, View itemView, int position) {
                Logger.logDebug("54007", "onItemClick--" + position);
                // Rows from which no info item can be taken are ignored.
                DetailCommonData itemData = adapter.getItemAt(position);
                DetailInfoItemBean item = DetailUtils.getInfoItem(itemData);
                if (item == null) {
                    return;
                }
                // Goods rows need a login; when checkLoginOrRedirect fails the click stops.
                // Otherwise a blurred background is captured first, then the goods page opens with
                // the presenter's media and series ids.
                if (item.getViewtype() == 102) {
                    if (!DetailUtils.checkLoginOrRedirect(activity)) {
                        return;
                    }
                    updateBackground(0);
                    DetailUtils.openGoods(activity, presenter.getMediaid(), presenter.getSeriesId(),
                            item.getGoodsItem());
                } else if (item.getViewtype() == 103) {
                    DetailContentBean contentItem = item.getContentItem();
                    if (contentItem != null) {
                        // Content rows reset the list through refreshWithSeriesFlag(false), which
                        // re-enables the presenter and scrolls up, before asking the host to
                        // switch the detail to the clicked item; a missing item shows a short
                        // toast instead.
                        refreshWithSeriesFlag(false);
                        sendData("detail_updata_min", contentItem);
                    } else {
                        Toast.makeText(parent.getContext(), "数据为空", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.getViewtype() == 104) {
                    DetailFilmListBean filmItem = item.getFilmItem();
                    if (filmItem != null) {
                        // Same flow as content rows, but the film item is sent under its own local
                        // command.
                        refreshWithSeriesFlag(false);
                        sendData("detail_updata_min_local", filmItem);
                    } else {
                        Toast.makeText(parent.getContext(), "数据为空", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        // 4. 样式和焦点逻辑
        // 设置内边距
        recyclerView.setPadding(
                ScreenAdapter.toPx(80),
                ScreenAdapter.toPx(50),
                ScreenAdapter.toPx(80),
                ScreenAdapter.toPx(80));

        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setViewTopThreshold(ScreenAdapter.toPx(100));

        // 焦点到达列表边界时：向上且位于顶部则显示 Header，上下方向均消费
        recyclerView.setOnInBorderKeyEventListener(new InBorderKeyListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                Logger.logDebug("54007", keyCode + "--onInBorderKeyEvent--" + recyclerView.getFirstVisiblePosition());
                // UP at the border is always consumed, and the header is shown only when the first
                // visible position is 0 or 1. DOWN is consumed so focus cannot leave the list
                // downward; other directions return false and keep default handling.
                if (direction == View.FOCUS_UP) {
                    if (recyclerView.getFirstVisiblePosition() <= 1) {
                        showHeader();
                    }
                    return true; // 消费事件
                } else if (direction == View.FOCUS_DOWN) {
                    return true; // 消费事件
                }

                return false;
            }
        });

        recyclerView.setFocusHandler(new androidx.recyclerview.widget.BasRecyclerView.FocusHandler() {
            @Override
            public boolean onFocusSearch(View child, int direction) {
                Logger.logDebug("54007", child + "----onInBorderKeyEvent--" + direction);

                // A null child with direction 0 or FOCUS_UP means no focus target was found
                // upward, so the header is shown and the search is consumed.
                if (child == null && (direction == 0 || direction == View.FOCUS_UP)) {
                    showHeader();
                    return true; // 消费事件
                }
                return false;
            }
        });

        // 滚动到接近底部时加载下一页
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when no load is running, more pages exist, the list is
                // non-empty and the last visible position is within 104 of the end: with 300
                // items, a last visible position of 196 or more triggers it. setLoadingMore(true)
                // comes before the request so later scroll callbacks don't send the same page
                // again; the page size is 120.
                if (!adapter.isLoadingMore() && !adapter.isLastPage() &&
                        adapter.getItemCount() != 0 &&
                        layoutManager.getLastVisiblePosition() >= recyclerView.getAdapter().getItemCount() -
                                104) {
                    adapter.setLoadingMore(true);
                    presenter.requestRecommend(adapter.getCurrentPage() + 1, 120);
                }
            }
        });

    }

    /**
     * Jumps to position 0, scrolls a further 600 px up on the next frame so the header area is
     * reached, and then tells the host to show its header.
     */
    private void showHeader() {
        recyclerView.scrollToPosition(0);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollHeaderIntoView();
            }
        });
        sendData("detail_showHeader", "detail_showHeader");
    }

    private void scrollHeaderIntoView() {
        // The 600 px offset is raw pixels, not scaled through ScreenAdapter like the padding.
        recyclerView.smoothScrollBy(0, -600);
    }

    public boolean isListEmpty() {
        return adapter.getItemCount() <= 0;
    }

    /**
     * Only claims DPAD_DOWN in local-recommend mode while the list lacks focus, moving focus into
     * it; every other key returns false so the caller handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logDebug("54007", keyCode + "---111---" + "onKeyDown:---" + recyclerView.hasFocus());
        // localRecommend 为 true 且按下下键、列表没有焦点时，将焦点转给列表
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && presenter.getLocalRecommend() && !recyclerView.hasFocus()) {
            recyclerView.requestFocus(); // 转移焦点
            Logger.logDebug("54007", keyCode + "---222---" + "onKeyDown:---" + recyclerView.hasFocus());
            return true; // 消费事件
        }

        return false;
    }

    /**
     * 加载推荐列表数据
     */
    public void loadRecData(CommonDetailRecData recData) {
        // Null data and data without param data are both dropped, so the presenter always gets
        // both values together.
        if (recData != null) {
            if (recData.getParamData() == null) {
                return;
            }

            // 【核心】将 数据 和 参数 传递给 Presenter 处理
            presenter.setRecData(recData, recData.getParamData());
        }
    }

    public void updateGoodsSon(DetailGoodsSonData goodsSonData) {
        // Null or empty goods data clears the goods section instead of sending a request.
        if (goodsSonData == null || goodsSonData.isDataIsNull()) {
            clearGoodsList();
            return;
        }
        presenter.requestGoodsInfo(goodsSonData);
    }

    @Override
    public void onGoodsList(DetailGoodsListData goodsListData) {
        // Replies that do not match the presenter's current intent param are dropped first, so a
        // late reply can't overwrite the current goods; a null reply passes this check and clears
        // the section.
        if (goodsListData != null && goodsListData.isNoThisDetail(presenter.getIntentParam())) {
            return;
        }
        if (goodsListData == null || goodsListData.isDataIsNull()) {
            clearGoodsList();
            return;
        }
        presenter.updateGoodsListItem(goodsListData);
    }

    private void clearGoodsList() {
        presenter.updateGoodsListItem(null);
    }

    public void updateContent(DetailContentData contentData) {
        // Empty content is passed on as null, so the presenter clears its content rather than
        // keeping stale rows.
        if (contentData == null || contentData.isDataIsNull()) {
            presenter.updateContentData(null);
            return;
        }
        presenter.updateContentData(contentData);

    }

    @Override
    public void onCommonData(DetailCommonDataFather pageRes) {
        // The list is hidden while the page is appended, so intermediate scroll positions stay
        // invisible. A pending goods update reveals through showListAndFocus; page 1 scrolls up
        // and reveals on the next frame; later pages reveal at once and restore default focus. A
        // null page skips appending but still runs the reveal.
        recyclerView.setVisibility(View.INVISIBLE);
        if (pageRes != null) {
            adapter.appendPage(pageRes);
        }
        // Read after appending, so a pending flag set by detail_goods_update applies to this page.
        boolean isPending = adapter.consumePending();
        if (isPending) {
            showListAndFocus();
            return;
        }

        // 第一页：先滚动到顶部，再显示列表
        if (adapter.getCurrentPage() == 1) {
            scrollHeaderIntoView();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.requestDefaultFocus();
                }
            });
        }
    }

    @Override
    public void onCommonDataUpdate(DetailCommonDataFather pageRes) {
        // Sends the height size and the goods count, as a String, to the host; pageRes must be
        // non-null here.
        sendData("detail_recommendsize", pageRes.getHeightSize());
        sendData("detail_goodsize", String.valueOf(pageRes.getGoodsize()));
    }

    @Override
    public void onContentData(DetailContentData contentData) {
        // Published through the shared activity-scoped view model, so observers outside this
        // builder see the update.
        viewModel.updateContents(contentData);
    }

    @Override
    public void onGoodsListUpdate(DetailGoodsListData goodsListData) {
        viewModel.updateGoods(goodsListData);
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        // The host activity is returned as the lifecycle owner.
        return activity;
    }

    private void loadMockData() {
        ArrayList<DetailCommonData> mockList = new ArrayList<>();
        DetailLayout detailLayout = new DetailLayout();
        detailLayout.addGoodsItem(mockList, new DetailGoodsListItem(101, 13, "直播间商品"));
        for (int i = 0; i < 13; i++) {
            DetailGoodsListItem item = new DetailGoodsListItem();
            item.setCompType(102);
            item.setGoods_name("冬奥会吉娃娃盲盒" + i + "_填充满布局调试_填充满布局调试_填充满布局调试");
            item.setGoods_price("199");
            item.setImgurl_720("666");
            detailLayout.addGoodsItem(mockList, item);
        }
        sendData("detail_goodsize", String.valueOf(13));
        detailLayout.addContentItem(mockList, new DetailContentBean(100, 0, "相似直播间"));
        for (int i = 0; i < 9; i++) {
            DetailContentBean item = new DetailContentBean();
            item.setCompType(103);
            item.setName("字库设计·汉仪金陵刻经 " + i);
            item.setAbs("中国雕版印刷技艺");
            detailLayout.addContentItem(mockList, item);
        }

        DetailCommonDataFather detailCommonData = new DetailCommonDataFather();
        detailCommonData.setPage(1);
        detailCommonData.setList(mockList);
        adapter.appendPage(detailCommonData);
    }

    @Override
    public void onDestroy() {
        // Cancels any queued capture so it cannot run after teardown, and detaches the blurred
        // bitmap from BackgroundManager before it is recycled.
        super.onDestroy();
        viewModel.clear();
        handler.removeCallbacks(backgroundRunnable);
        if (blurredBitmap != null && backgroundManager != null) {
            backgroundManager.setBackground(null, false);
        }
        recycleBitmap();
    }

    public void refreshWithSeriesFlag(boolean selfAnim) {
        // Forces the presenter enabled whatever the last series visibility was, then resets the
        // list through onLoading.
        presenter.enabled = true;
        onLoading(selfAnim);
    }

    @Override
    public void onLoading(boolean selfAnim) {
        // Both branches reset the adapter; only selfAnim false also selects position 1 and
        // smooth-scrolls to the top on the next frame.
        if (selfAnim) {
            adapter.reset();
        } else {
            adapter.reset();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setSelectedPosition(1);
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * 更新背景：0 时截取模糊背景，其他值清除背景
     */
    public void updateBackground(int event) {
        // For 0: cancel any queued capture, clear the current background, recycle the old bitmap
        // and post a new capture, which then runs on a later message of the handler's looper. Any
        // other value, such as 8 from onResume, cancels and clears, and does nothing when
        // backgroundManager is null.
        if (event == 0) {
            handler.removeCallbacks(backgroundRunnable);
            if (blurredBitmap != null && backgroundManager != null) {
                backgroundManager.setBackground(null, false);
            }
            recycleBitmap();
            handler.post(backgroundRunnable);
        } else {
            if (backgroundManager != null) {
                handler.removeCallbacks(backgroundRunnable);
                backgroundManager.setBackground(null, false);
                recycleBitmap();
            }
        }
    }

    private Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            // The field is assigned before the null check, so recycleBitmap and onDestroy can find
            // the same bitmap that was handed to the manager.
            blurredBitmap = ScreenshotUtils.captureBlurredActivity(activity);
            if (blurredBitmap != null) {
                backgroundManager.setBackground(blurredBitmap, false);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Any value other than 0 takes the clearing branch, so resuming removes the blurred
        // background.
        updateBackground(8);
    }

    /**
     * 回收背景bitmap持有
     */
    private void recycleBitmap() {
        // Any Throwable is swallowed so recycling cannot break the caller; the field is nulled
        // only if recycle returns normally.
        try {
            if (blurredBitmap != null) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
        } catch (Throwable e) {
        }
    }

    private void showListAndFocus() {
        // Posted so the appended page is laid out before the jump to the top; selection and focus
        // happen only in local-recommend mode, otherwise the list is just shown.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
                recyclerView.setVisibility(View.VISIBLE);
                if (presenter.getLocalRecommend()) {
                    recyclerView.setSelection(1);
                    recyclerView.requestDefaultFocus();
                }
            }
        });


    }
}
