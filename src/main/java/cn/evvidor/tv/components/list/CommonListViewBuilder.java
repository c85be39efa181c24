/*
 * Builds a three-pane list screen: a vertical channel menu, a vertical column menu, and a paged
 * content grid three items wide, plus a clock refreshed every minute. Selection flows one way.
 * setChannels picks a channel, and that selection fetches the channel's columns into setColumns. A
 * column selection schedules a delayed query on the worker thread. The ListViewModel's paged list
 * and network state then drive the grid and the loading and empty views. The query reads the media
 * list URL stored by setData. getView creates every view and registers the time receiver, so it
 * has to run before setChannels, setColumns or destroy.
 */
package cn.evvidor.tv.components.list;

import android.animation.TimeInterpolator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.FocusCenterGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.TvRecyclerView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.animation.AtanInterpolator;
import cn.evvidor.core.common.components.BaseApiViewBuilder;
import cn.evvidor.core.common.executor.ExecutorManager;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.ScrollConstraintLayout;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.ui.BaseTvComponentActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class CommonListViewBuilder extends BaseApiViewBuilder<ListEvent2, CommonListData> {
    private final TimeInterpolator scrollInterpolator = new AtanInterpolator();
    private final TimeInterpolator linearInterpolator = new LinearInterpolator();
    private ListChannelAdapter channelAdapter;
    private ListColumnAdapter columnAdapter;
    private ListDataAdapter contentAdapter;
    private ListViewModel listViewModel;
    private CommonTabRecyclerView channelMenu;
    private CommonTabRecyclerView columnMenu;
    private TvRecyclerView contentList;
    private FocusCenterGridLayoutManager contentLayoutManager;
    private com.bumptech.glide.RequestManager glideManager;
    private ProgressBar loadingBar;
    private TextView loadingText, noContentText;
    private TextView timeText;
    private ImageView noContentImage;
    private ScrollConstraintLayout rootLayout;
    private ListChannelDataEntity selectedChannel;
    private ListColumnDataEntity selectedColumn;
    /**
     * Set after the first selectColumn call, so setSelection runs once per builder; later column
     * lists only move the active and selected positions.
     */
    private boolean columnSelectionDone = false;
    /**
     * Preferred channel and column ids from setChannelId and setColumnId. Each new list is
     * searched for them, falling back to position 0. Because columnId is never cleared, every
     * channel switch searches for the same column id again.
     */
    private String channelId;
    private String columnId;
    private final ListDataAdapter.OnItemClickListener contentItemListener = this::onContentClick;
    /**
     * A single runnable instance, so onColumnSelected can remove the pending one from the worker
     * queue before posting it again.
     */
    private final Runnable columnSelectRunnable = this::loadColumnContent;
    /**
     * Channel id and column id captured on the main thread when a column is selected.
     */
    private volatile String[] pendingQuery;
    private String mediaListUrl = "";
    private String channelListUrl = "";
    private String columnListUrl = "";
    /**
     * Built in getView just before registerTimeReceiver, which needs it in place.
     */
    private IntentFilter timeFilter;
    public CommonListViewBuilder(Context context) {
        super(context);
    }

    @Override
    public void setStyle(ListEvent2 o) {
        handleEvent(o);
    }

    @Override
    public void setData(CommonListData o) {
        setListUrls(o);
    }


    public void handleEvent(ListEvent2 event) {

    }

    /**
     * Opens the component page for the clicked item with type "104", its media id, its sub id as a
     * string and its grid index. The activity must be a BaseTvComponentActivity or the cast fails.
     */
    private void onContentClick(View view, ListDataItem item, int index) {
        ((BaseTvComponentActivity) activity).openComponentPage(activity, "", "104", item.getMediaid(), item.getSubid() + "", index);
    }

    @Override
    public View getView() {
        // The Glide manager is created first because initContentList passes it to the adapter.
        // rootLayout is assigned before the init methods because they look up their views inside
        // it.
        glideManager = Glide.with(activity);
        View view = View.inflate(context, R.layout.cloud_epg_tv_channel_list_layout, null);
        rootLayout = (ScrollConstraintLayout) view;
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLp);
        initChannelMenu();
        initColumnMenu();
        initContentList();
        loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
        loadingText = (TextView) view.findViewById(R.id.loadingText);
        noContentText = (TextView) view.findViewById(R.id.noContentText);
        noContentImage = (ImageView) view.findViewById(R.id.noContentImg);
        timeText = view.findViewById(R.id.tv_time);
        // ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime. The
        // text is set right away so the clock is not blank until the first tick.
        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        registerTimeReceiver(context);
        timeText.setText(DeviceUtils.getTimeText());
        return view;
    }

    private void initContentList() {
        contentList = rootLayout.findViewById(R.id.contentList);
        contentAdapter = new ListDataAdapter(glideManager, contentItemListener, item -> loadMore(item));
        contentList.setAdapter(contentAdapter);
        contentLayoutManager = new FocusCenterGridLayoutManager(context, 3);
        contentList.setLayoutManager(contentLayoutManager);
        contentList.setHasFixedSize(true);
        contentList.setInterceptKeyEvent(true);
        contentList.setOnInBorderKeyEventListener((direction, keyCode, keyEvent) -> CommonListViewBuilder.this.onContentKeyBorder(direction, keyCode, keyEvent));
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Image requests pause while the grid drags or settles and resume once it is idle,
                // so covers load only where the scroll stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        glideManager.pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        glideManager.resumeRequests();
                        break;
                }
            }
        });
        // The model is scoped to the activity: the factory runs only when that activity has no
        // ListViewModel yet. Builders on the same activity therefore share one model and its
        // data-source factory on the background executor.
        ViewModelProvider viewModelProvider = ViewModelProviders.of(activity, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                ListDataSourceFactoryImpl factory = new ListDataSourceFactoryImpl(ExecutorManager.getInstance().getBackgroundExecutor());
                return (T) new ListViewModel(factory);
            }
        });

        listViewModel = viewModelProvider.get(ListViewModel.class);
        // Both observers follow the activity lifecycle. Each new paged list replaces the adapter's
        // list, and each state change updates the loading and empty views.
        listViewModel.pagedList.observe(activity, listDataItems -> CommonListViewBuilder.this.submitPagedList(listDataItems));
        listViewModel.networkState.observe(activity, state -> CommonListViewBuilder.this.updateState(state));

        contentList.addItemDecoration(new SpacingItemDecoration(0, 20, 40, 20));
    }

    /**
     * A load-more request from the adapter retries the current data source. The returned value
     * is always null.
     */
    private Object loadMore(Object item) {
        listViewModel.retry();
        return null;
    }

    /**
     * Down at the border is always consumed, and it also retries the current data source when the
     * last item is reached. Up is consumed; other keys pass through.
     */
    private boolean onContentKeyBorder(int direction, int keyCode, KeyEvent keyEvent) {
        if (ViewUtils.isDownKeyDown(keyEvent)) {
            // For example, with 30 items loaded, a down press while position 29 is visible
            // retries; with position 26 last visible, the press is consumed without a retry.
            if ((contentLayoutManager.findLastVisibleItemPosition()) == (contentAdapter.getItemCount() - 1)) { //最后一个再向下
                listViewModel.retry();
            }
            return true;
        } else return ViewUtils.isUpKeyDown(keyEvent);
    }

    private void submitPagedList(androidx.paging.PagedList<ListDataItem> items) {
        contentAdapter.submitList(items);
    }

    /**
     * RUNNING shows the loading views and SUCCESS hides all four. Any other state, null included,
     * shows the empty-content image and text.
     */
    private void updateState(ListResultState state) {
        if (state == ListResultState.RUNNING) {
            noContentText.setVisibility(View.GONE);
            noContentImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        } else if (state == ListResultState.SUCCESS) {
            noContentText.setVisibility(View.GONE);
            noContentImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        } else {
            noContentText.setVisibility(View.VISIBLE);
            noContentImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from loadColumnContent on the worker thread. It sends the media list URL from setData
     * and the app-wide AppConfig.channelId together with the chosen channel and column ids.
     */
    private void requestContent(String channelId, String columnId) {
        listViewModel.setQuery(mediaListUrl, AppConfig.channelId, channelId, columnId);
    }

    private void initChannelMenu() {
        channelMenu = rootLayout.findViewById(R.id.channelMenu);
        channelMenu.setOrientation(RecyclerView.VERTICAL);
        channelMenu.addItemDecoration(new SpacingItemDecoration(0, 20, 0, 0));
        channelMenu.setSelectedItemCentered(true); //正向居中滚动
        channelAdapter = new ListChannelAdapter();
        channelMenu.setAdapter(channelAdapter);
        channelMenu.setOnInBorderKeyEventListener((direction, keyCode, keyEvent) -> CommonListViewBuilder.this.onChannelKeyBorder(direction, keyCode, keyEvent));
        channelMenu.setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(CommonTabRecyclerView tabRecyclerView, BaseTabViewHolder tabViewHolder, int index) {
                // Re-selecting the active channel is ignored, so moving focus back onto it does
                // not fetch its columns again.
                if (channelMenu.getActivePosition() == index) return;
                channelMenu.setActivePosition(index);
                CommonListViewBuilder.this.onChannelSelected(index);
            }
        });
    }

    /**
     * Right moves focus to the selected column only when columns exist, and the key is consumed
     * either way. Down and up are consumed; left passes through.
     */
    private boolean onChannelKeyBorder(int direction, int keyCode, KeyEvent keyEvent) {
        if (ViewUtils.isRightKeyDown(keyEvent)) {
            if (columnAdapter.getItemCount() > 0) {
                columnMenu.focusSelectedItem();
            }
            return true;
        } else if (ViewUtils.isDownKeyDown(keyEvent)) {

            return true;
        } else return ViewUtils.isUpKeyDown(keyEvent);
    }

    /**
     * A null channel from the adapter still overwrites selectedChannel, so a column picked
     * afterwards schedules no query. Otherwise the columns are requested through fetch with the
     * app-wide channel id and the channel's own id, and the result is delivered to setColumns.
     */
    private void onChannelSelected(int index) {
        ListChannelDataEntity entity = channelAdapter.getChannel(index);
        selectedChannel = entity;
        if (selectedChannel != null) {
            fetch("List-Column-Api", 20, CommonListViewBuilder.this::setColumns,
                    new String[]{AppConfig.channelId, selectedChannel.getChannelid()});
        }
    }

    /**
     * Removing the pending runnable before posting again debounces selection. For example,
     * scrolling through five columns within 500 ms triggers one load, for the last column.
     */
    private void onColumnSelected(int index) {
        selectedColumn = columnAdapter.getColumn(index);
        pendingQuery = (selectedChannel == null || selectedColumn == null) ? null
                : new String[]{selectedChannel.getChannelid(), selectedColumn.getColumnid()};
        AsyncHandler.getInstance().removeWorkerCallbacks(columnSelectRunnable);
        AsyncHandler.getInstance().runOnWorkerThreadDelayed(columnSelectRunnable, 500); //防止用户快速滚动选中不必要的请求
    }

    /**
     * Runs on the worker thread once the delay expires, using the ids captured at selection. A
     * null channel or column is skipped.
     */
    private void loadColumnContent() {
        String[] query = pendingQuery;
        // Reading the field once keeps both ids from the same selection, even if the main thread
        // stores a new array meanwhile.
        if (query == null) return;
        requestContent(query[0], query[1]);

    }

    private void initColumnMenu() {
        columnMenu = rootLayout.findViewById(R.id.columnMenu);
        columnMenu.setOrientation(RecyclerView.VERTICAL);
        columnMenu.addItemDecoration(new SpacingItemDecoration(0, 20, 0, 0));
        columnMenu.setSelectedItemCentered(true);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        columnAdapter = new ListColumnAdapter();
        columnMenu.setAdapter(columnAdapter);
        columnMenu.setOnInBorderKeyEventListener((direction, keyCode, keyEvent) -> CommonListViewBuilder.this.onColumnKeyBorder(direction, keyCode, keyEvent));
        columnMenu.setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(CommonTabRecyclerView tabRecyclerView, BaseTabViewHolder tabViewHolder, int index) {
                // Same reselection guard as the channel menu: the active column is not loaded
                // twice by a tab event.
                if (index == columnMenu.getActivePosition()) return;
                columnMenu.setActivePosition(index);
                CommonListViewBuilder.this.onColumnSelected(index);
            }
        });
    }

    /**
     * Left returns focus to the selected channel. Right is blocked while the grid is empty or the
     * last load did not succeed; otherwise it passes on so focus can enter the grid. Up and down
     * are consumed.
     */
    private boolean onColumnKeyBorder(int direction, int keyCode, KeyEvent keyEvent) {
        if (ViewUtils.isLeftKeyDown(keyEvent)) {
            channelMenu.focusSelectedItem();
            return true;
        } else if (ViewUtils.isRightKeyDown(keyEvent)
                && (contentAdapter.getItemCount() == 0
                || !listViewModel.isSuccess())) {
            return true;
        } else return ViewUtils.isDownKeyDown(keyEvent) || ViewUtils.isUpKeyDown(keyEvent);
    }

    /**
     * A null list is ignored. The preferred columnId picks the start position, or 0 when it is
     * absent; for example, columns with ids x, y, z and columnId "z" select index 2. The selection
     * is posted so it runs on the UI thread after the menu has taken the new data.
     */
    public final void setColumns(List<ListColumnDataEntity> columns) {
        if (columns == null) return;
        columnAdapter.setColumns(columns);
        columnAdapter.notifyDataSetChanged();
        int foundPosition = 0;
        for (int i = 0; i < columns.size(); i++) {
            ListColumnDataEntity entity = columns.get(i);
            if (entity.getColumnid().equals(columnId)) {
                foundPosition = i;
                break;
            }
        }
        final int index = foundPosition;
        columnMenu.post(() -> {
            selectColumn(index);
        });
    }

    /**
     * An empty column list leaves the menu untouched. Unlike a tab event, this path calls
     * onColumnSelected even for the already active position, so each new column list reloads the
     * content.
     */
    private void selectColumn(int position) {
        if (columnAdapter.getItemCount() <= 0) {
            return;
        }
        if (!columnSelectionDone) {
            columnMenu.setSelection(position);
            columnSelectionDone = true;
        }
        columnMenu.setActivePosition(position);
        columnMenu.setSelectPosition(position);
        columnMenu.scrollToPosition(position);
        CommonListViewBuilder.this.onColumnSelected(position);
    }

    /**
     * A null list is ignored. The adapter update runs inside a post on the channel menu, and the
     * selection is posted again on the column menu so it runs after that update.
     */
    public final void setChannels(final List<ListChannelDataEntity> channels) {
        if (channels == null) return;
        channelMenu.post(() -> {
            channelAdapter.setChannels(channels);
            channelAdapter.notifyDataSetChanged();
            int foundPosition = 0;
            for (int i = 0; i < channels.size(); i++) {
                ListChannelDataEntity entity = channels.get(i);
                if (entity.getChannelid().equals(channelId)) {
                    foundPosition = i;
                    break;
                }
            }
            final int index = foundPosition;
            columnMenu.post(() -> {
                selectChannel(index);
            });

        });
    }

    /**
     * Sets the positions directly instead of going through the tab listener. The reselection guard
     * is skipped, so columns are fetched even for an already active position.
     */
    private void selectChannel(int position) {
        channelMenu.setActivePosition(position);
        channelMenu.setSelectPosition(position);
        onChannelSelected(position);
    }

    /**
     * Only mediaListUrl is read by this builder's own query; the channel and column URLs are
     * exposed through the getters below.
     */
    public void setListUrls(CommonListData listData) {
        mediaListUrl = listData.getMediaListIntUrl();
        channelListUrl = listData.getChannelListIntUrl();
        columnListUrl = listData.getColumnListIntUrl();
    }

    public String getChannelListUrl() {
        return channelListUrl;
    }

    public String getColumnListUrl() {
        return columnListUrl;
    }


    /**
     * Unregisters the clock receiver before the base teardown. An exception, such as the one for a
     * receiver that was never registered, is caught and printed.
     */
    @Override
    public void destroy() {
        unregisterTimeReceiver(context);
        super.destroy();
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (timeText != null) {
                    timeText.setText(DeviceUtils.getTimeText());
                }
            }
        }
    };

    /**
     * Registration errors are caught and printed, leaving the clock at the text set in getView.
     */
    public final void registerTimeReceiver(Context context) {
        try {
            context.registerReceiver(timeTickReceiver, timeFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterTimeReceiver(Context context) {
        try {
            context.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
