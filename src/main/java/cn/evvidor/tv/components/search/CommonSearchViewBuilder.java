/*
 * Builds the search screen: an on-screen keyboard, a three-column result grid, loading and
 * no-result views, and a clock. Each non-empty text change stores the keyword and reschedules
 * searchRunnable on the worker thread with a 500 ms delay, so only the last change in a burst
 * calls viewModel.search with searchUrl and AppConfig.channelId. The view model's pagedList feeds
 * the adapter, and its resultState drives updateState, which switches among the loading, result
 * and no-content views. getView registers a minute-tick receiver for the clock, and destroy
 * unregisters it.
 */
package cn.evvidor.tv.components.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.core.common.executor.ExecutorManager;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CConstraintLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.widgets.keyboard.KeyboardView;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

import com.bumptech.glide.Glide;

/**
 * 搜索组件视图
 */

public class CommonSearchViewBuilder extends BaseViewBuilder {
    /**
     * Set in getView; initKeyboard and initResultList find their views in it, so they must run
     * after inflation.
     */
    private View rootView;
    /**
     * Created in getView and passed to the adapter; the scroll listener pauses it while the list
     * moves and resumes it when idle.
     */
    private com.bumptech.glide.RequestManager requestManager;
    /**
     * onBorderKey uses it to check whether the last item is visible.
     */
    private FocusCenterGridLayoutManager layoutManager;

    private TvRecyclerView resultList;
    private SearchAdapter adapter;
    /**
     * Scoped to the activity through ViewModelProviders, so the factory runs only when the
     * activity has no SearchViewModel yet.
     */
    private SearchViewModel viewModel;

    //输入键盘
    private KeyboardView keyboard;

    private TextView timeText;
    private TextView loadingText;
    private TextView noContentText;
    private TextView resultText;
    private TextView resultCountText;
    private TextView searchMsgText;

    private ProgressBar loadingBar;
    private ImageView noContentImage;
    private ImageView searchMsgImage;

    private CConstraintLayout searchMsgLayout;

    /**
     * Written on each text change and read by searchRunnable when it fires, so a delayed search
     * uses the newest text, not the text present when it was scheduled.
     */
    private String keyword;

    /**
     * Built in getView right before registerTimeReceiver, which passes it to registerReceiver.
     */
    private IntentFilter timeTickFilter;
    /**
     * 搜索点击事件
     */
    private SearchAdapter.OnItemClickListener onItemClickListener = (View view, SearchDataItem item, int position) -> {
        // Delegates to onItemClick, which opens the item page with its mediaid, its subid as text
        // and its position.
        onItemClick(view, item, position);
    };

    /**
     * A single instance, so removeWorkerCallbacks can cancel the pending search by identity.
     */
    private final Runnable searchRunnable = ()->{
        searchCurrentKeyword();
    };

    /**
     * 组件接收事件
     */
    public void onEvent(SearchEvent event){


    }

    /**
     * 点击事件处理
     */

    private void onItemClick(View view, SearchDataItem item, int position) {
        ((BaseTvComponentActivity) activity).openComponentPage(activity,"",
                "104", item.getMediaid(),
                item.getSubid() + "", position);
    }

    /**
     * 重新加载
     *
     * @param param null
     * @return any
     */
    private Object retryLoad(Object param) {
        // Passed to SearchAdapter as its retry action; param is ignored and null is returned to
        // fit the Function shape.
        viewModel.refresh();
        return null;
    }

    /**
     * Replaced by applyData and read by search on the worker thread each time a search runs.
     */
    private String searchUrl = "";

    public CommonSearchViewBuilder(Context context) {
        super(context);
    }

    @Override
    public void setStyle(Object event) {
        // Any other event type throws ClassCastException.
        onEvent((SearchEvent) event);
    }

    @Override
    public void setData(Object data) {
        // Anything but CommonSearchData throws ClassCastException here.
        applyData((CommonSearchData)data);
    }

    @Override
    public View getView() {
        // Glide.with(activity) ties image requests to the activity lifecycle.
        requestManager = Glide.with(activity);
        rootView = View.inflate(context, R.layout.cloud_epg_common_search_comp_layout, null);
        // Makes the root fill its parent in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);

        timeText = rootView.findViewById(R.id.tv_time);
        loadingBar = rootView.findViewById(R.id.loadingBar);
        loadingText = rootView.findViewById(R.id.loadingText);
        noContentText = rootView.findViewById(R.id.noContentText);
        noContentImage = rootView.findViewById(R.id.noContentImg);
        searchMsgText = rootView.findViewById(R.id.search_msg_text);
        searchMsgImage = rootView.findViewById(R.id.search_msg_img);
        resultText = rootView.findViewById(R.id.search_result_tv2);
        resultCountText = rootView.findViewById(R.id.search_result_tv4);
        searchMsgLayout = rootView.findViewById(R.id.search_msg_lay);
        // Both helpers look up views in rootView, so they run after inflation.
        initKeyboard();
        initResultList();

        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        // If registration throws, it is logged inside registerTimeReceiver and getView still
        // returns the view.
        registerTimeReceiver(context);
        // Set now, since the system sends ACTION_TIME_TICK only once a minute and the clock would
        // otherwise stay blank until then.
        timeText.setText(DeviceUtils.getTimeText());
        return rootView;
    }

    private void initKeyboard() {
        keyboard = rootView.findViewById(R.id.search_view_keyboard);
        keyboard.switchKeyboard(0);
        keyboard.setTabsVisible(false);
        keyboard.setTextChangeListener(new KeyboardTextListener() {
            @Override
            public void onTextChanged(String text) {

                // Stored before the branch so a search that is already pending reads the new text.
                keyword = text;
                // Empty text passes null to submitList and hides loading and no-content views,
                // leaving only the hint image and text.
                if (TextUtils.isEmpty(text)) {
                    // Cancels a pending search so clearing the text does not later run a search
                    // with an empty keyword.
                    AsyncHandler.getInstance().removeWorkerCallbacks(searchRunnable);
                    searchMsgLayout.setVisibility(View.INVISIBLE);
                    adapter.submitList((androidx.paging.PagedList) null);
                    noContentText.setVisibility(View.GONE);
                    noContentImage.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    searchMsgImage.setVisibility(View.VISIBLE);
                    searchMsgText.setVisibility(View.VISIBLE);
                } else {
                    searchMsgLayout.setVisibility(View.VISIBLE);
                    resultText.setText(text);
                    searchMsgImage.setVisibility(View.GONE);
                    searchMsgText.setVisibility(View.GONE);
                    // Each keystroke restarts the wait: three letters typed 200 ms apart run one
                    // search, 500 ms after the third.
                    scheduleSearch(0);
                }
            }

            @Override
            public void onTextSubmitted(String text) {

            }
        });
    }

    private void initResultList() {
        resultList = rootView.findViewById(R.id.search_content_list);
        // this::retryLoad is the adapter's retry action, which refreshes the view model.
        adapter = new SearchAdapter(requestManager,onItemClickListener, this::retryLoad);
        resultList.setAdapter(adapter);
        // The grid has three columns.
        layoutManager = new FocusCenterGridLayoutManager(context, 3);
        resultList.setLayoutManager(layoutManager);
        resultList.setHasFixedSize(true);
        resultList.setInterceptKeyEvent(true);
        // Border key events go to onBorderKey, which handles Down and Up.
        resultList.setOnInBorderKeyEventListener((direction, keyCode, event) -> onBorderKey(direction, keyCode, event));
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling share one branch. Any other value leaves requestManager
                // untouched.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        requestManager.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        requestManager.pauseRequests();
                        break;
                }
            }
        });

        // The factory builds a SearchViewModel whose repository runs requests on the shared
        // background executor.
        viewModel = ViewModelProviders.of(activity,
                new ViewModelProvider.Factory() {
                    @Override
                    public <T extends ViewModel> T create(Class<T> modelClass) {
                        return (T) new SearchViewModel(new SearchRepositoryImpl(ExecutorManager.getInstance().getBackgroundExecutor()));
                    }
                }).get(SearchViewModel.class);

        // Both observers follow the activity lifecycle, so updates reach the views only while it
        // is active.
        viewModel.pagedList.observe(activity, this::submitList);
        viewModel.resultState.observe(activity,this::updateState);

        resultList.addItemDecoration(new SpacingItemDecoration(0,20,40,20));
    }

    /**
     * Down is always consumed and refreshes only when findLastVisibleItemPosition() equals
     * getItemCount() - 1. Up also returns true, and any other key returns false.
     */
    private boolean onBorderKey(int direction, int keyCode, KeyEvent event) {
        // E.g. with 9 items, Down refreshes only when position 8 is the last visible; at position
        // 5 it is consumed and nothing happens.
        if (ViewUtils.isDownKeyDown(event)) {
            if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                viewModel.refresh();
            }
            return true;
        }
        return ViewUtils.isUpKeyDown(event);
    }

    private void submitList(androidx.paging.PagedList pagedList) {
        adapter.submitList(pagedList);
    }

    /**
     * Example: SUCCESS with total 25 shows "(25)" and the list. FAILED, or any other status, shows
     * "(0)" and the no-content views.
     */
    private void updateState(SearchResultState state) {
        if (state.status == SearchResultState.Status.RUNNING) {
            resultCountText.setText("");
            noContentText.setVisibility(View.GONE);
            noContentImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            // The list is hidden while loading, so old results do not show during a new search.
            resultList.setVisibility(View.GONE);
        } else if (state.status == SearchResultState.Status.SUCCESS) {
            resultCountText.setText("(" + state.total + ")");
            noContentText.setVisibility(View.GONE);
            noContentImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        } else {
            resultCountText.setText("(0)");
            noContentText.setVisibility(View.VISIBLE);
            noContentImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current searchUrl and AppConfig.channelId with the keyword.
     */
    private void search(String keyword) {
        viewModel.search(searchUrl,AppConfig.channelId, keyword);
    }

    /**
     * Reads the field when it runs, not when it was scheduled.
     */
    private void searchCurrentKeyword() {
        search(this.keyword);
    }

    /**
     * Removing before posting keeps at most one search pending; the time argument is not used, and
     * the delay is 500 ms.
     */
    private void scheduleSearch(int time) {
        AsyncHandler.getInstance().removeWorkerCallbacks(searchRunnable);
        AsyncHandler.getInstance().runOnWorkerThreadDelayed(searchRunnable, 500L);
    }

    public void applyData(CommonSearchData data){
        // The value is copied as given, so a null URL from the data is kept as null.
        this.searchUrl = data.getSearchIntUrl();
    }

    @Override
    public void destroy() {
        // Unregistered before super.destroy so the receiver stops updating timeText.
        unregisterTimeReceiver(context);
        super.destroy();
    }

    /**
     * 注册系统广播接收
     *
     * @param context
     */
    public final void registerTimeReceiver(Context context) {
        try {
            // Errors are printed and swallowed, so registration failure never stops getView.
            context.registerReceiver(this.timeReceiver, this.timeTickFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消注册系统广播接收
     *
     * @param context
     */
    public final void unregisterTimeReceiver(Context context) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch lets destroy run even if getView never ran.
            context.unregisterReceiver(this.timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收时间更新
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any other action delivered to this receiver.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (timeText != null) {
                    timeText.setText(DeviceUtils.getTimeText());
                }
            }
        }
    };
}
