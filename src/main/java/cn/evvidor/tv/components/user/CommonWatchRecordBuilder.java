/*
 * Shows play records and favorites on a TV screen, with a two-entry vertical tab list beside a
 * five-column record grid. getView inflates the layout and initViews binds the views and posts
 * message 0. The handler then runs loadRecords, which starts both database reads on a worker
 * thread and sets up the tabs. setupTabs posts a redraw one second later, and showTab reads
 * whatever lists exist by then, showing the grid or posting the empty-state message. Deleting and
 * clearing run on a worker thread through handleRecordAction, and clearing rereads both tables and
 * posts the redraw. currentTab is shared by all of these: it picks the table that delete and clear
 * change.
 */
package cn.evvidor.tv.components.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.FocusCenterGridLayoutManager;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.core.common.widgets.CTvRecyclerView;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.db.DatabaseManager;
import cn.evvidor.tv.entity.VideoRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw BaseWatchRecordViewBuilder, so setStyle and setData receive Object and cast it
 * to the expected type.
 */
public class CommonWatchRecordBuilder extends BaseWatchRecordViewBuilder {


    /**
     * Tab indices double as handler message codes. watchTab loads records, collectTab shows the
     * empty state, and reloadMessage redraws the favorites tab when it is current, else tab 0.
     */
    private final int watchTab = 0;
    private final int collectTab = 1;
    private final int reloadMessage = 2;

    private View rootView;
    private CRelativeLayout loadingLayout;
    private CRelativeLayout titleLayout;
    private ImageView coverImageView;
    private TextView nameView;
    private CTextView titleView;
    private LinearLayout noDataLayout;
    private TextView noDataView;
    private CTvRecyclerView recordRecyclerView;
    private CommonTabRecyclerView tabRecyclerView;
    private StringMenuAdapter tabAdapter;


    /**
     * Titles indexed like the tabs; loadRecords appends both titles on each call.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Written by worker threads in loadRecords and clearRecords and read by showTab on the
     * handler's thread; null until the first read stores a list.
     */
    private List<VideoRecord> watchRecords;
    private List<VideoRecord> collectRecords;
    /**
     * Points at watchRecords or collectRecords without copying; showTab leaves it unchanged when
     * currentTab is neither 0 nor 1.
     */
    private List<VideoRecord> currentRecords = new ArrayList<>();
    /**
     * Stays -1 until showTab runs; while -1, deleteRecord and clearRecords change no table and
     * showEmptyState sets no text.
     */
    private int currentTab = -1;

    private WatchRecordAdapter recordAdapter;
    private FocusCenterGridLayoutManager layoutManager;
    /**
     * Adapter callbacks forward to this builder: clicks go to onItemClick, and delete or clear
     * actions go to handleRecordAction.
     */
    private WatchRecordAdapter.ItemClickListener itemClickListener = position -> onItemClick(position);
    private WatchRecordAdapter.VidCallback recordActionListener = action -> handleRecordAction(action);

    /**
     * Handler(Callback) binds to the looper of the thread that constructs this builder, so
     * messages posted from worker threads are handled back on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case watchTab:
                    loadRecords();
                    break;
                // Posted by showTab when the chosen list is null or empty.
                case collectTab:
                    showEmptyState();
                    break;
                case reloadMessage:
                    // 重新加载显示
                    // A cleared favorites tab stays on favorites; otherwise tab 0 is shown.
                    showTab(currentTab == collectTab ? collectTab : watchTab);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which is empty on a
            // plain Handler.
            return false;
        }
    });

    public CommonWatchRecordBuilder(Context context) {
        super(context);
    }

    @Override
    public void setStyle(Object style) {
        // A style of any other type throws ClassCastException here; null passes the cast and
        // reaches the empty hook.
        onWatchRecordEvent((WatchRecordEvent) style);
    }

    @Override
    public void setData(Object data) {
        // Same cast rule as setStyle: any type other than CommonWatchRecordData throws
        // ClassCastException.
        onWatchRecordData((CommonWatchRecordData) data);
    }

    public void onWatchRecordEvent(WatchRecordEvent event) {
    }

    public void onWatchRecordData(CommonWatchRecordData data) {
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the caller attaches the view; initViews must run afterwards
        // because it looks everything up in rootView.
        rootView = View.inflate(context, R.layout.user_watch_record_layout, null);

        initViews();
        return rootView;
    }

    /**
     * Needs rootView from getView. The message it posts is handled only after the current call
     * returns, so loading begins once the view has been handed out.
     */
    public void initViews() {
        tabRecyclerView = (CommonTabRecyclerView) rootView.findViewById(R.id.user_watch_tab_rv);
        titleLayout = (CRelativeLayout) rootView.findViewById(R.id.user_watch_title_rl);
        titleView = (CTextView) rootView.findViewById(R.id.user_watch_title);
        recordRecyclerView = (CTvRecyclerView) rootView.findViewById(R.id.user_watch_rv);
        loadingLayout = (CRelativeLayout) rootView.findViewById(R.id.user_watch_loadingBar_rl);
        coverImageView = (ImageView) rootView.findViewById(R.id.user_watch_imag);
        nameView = (TextView) rootView.findViewById(R.id.user_watch_name);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.user_watch_no_data_rl);
        noDataView = (TextView) rootView.findViewById(R.id.user_watch_no_data_name);

        handler.sendEmptyMessage(watchTab);

    }

    /**
     * Shows the loading bar and starts both reads, then sets up the tabs without waiting for the
     * reads; showTab hides the bar later.
     */
    public void loadRecords() {
        loadingLayout.setVisibility(View.VISIBLE);
        AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                watchRecords = DatabaseManager.getInstance().getPlayRecords();
                collectRecords = DatabaseManager.getInstance().getFavorites();
            }
        });

        // Added in tab order, so position 0 is the watch-record title and 1 the favorites title,
        // matching watchTab and collectTab.
        tabTitles.add(context.getResources().getString(R.string.watch_record));
        tabTitles.add(context.getResources().getString(R.string.collect_record));
        setupTabs();
    }


    /**
     * The orientation, spacing and centring are configured only on the first call, while
     * tabAdapter is null. Items, adapter and both listeners are set on every call.
     */
    public void setupTabs() {

        if (tabAdapter == null) {
            tabAdapter = new StringMenuAdapter();

            tabRecyclerView.setOrientation(LinearLayout.VERTICAL);
            tabRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 20, 0, 0));
            tabRecyclerView.setSelectedItemCentered(true);
        }

        tabAdapter.setItems(tabTitles);
        tabRecyclerView.setAdapter(tabAdapter);

        tabRecyclerView.setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(CommonTabRecyclerView rv, BaseTabViewHolder holder, int position) {
                // Selecting the already active tab returns early, so showTab is not rerun for it.
                if (position == tabRecyclerView.getActivePosition()) {
                    return;
                }
                tabRecyclerView.setActivePosition(position);
                // Title is the watch_user string followed by the tab title; for position 1 it ends
                // with the collect_record string.
                titleView.setText(context.getResources().getString(R.string.watch_user) + tabTitles.get(position));
                showTab(position);
            }
        });

        //处理删除事件
        tabAdapter.setMenuKeyListener(new StringMenuAdapter.MenuKeyListener() {
            @Override
            public void onMenuKey() {
                // recordAdapter exists only after showTab has shown a non-empty list, so the menu
                // key does nothing before that.
                if (recordAdapter != null) {
                    recordAdapter.showDeleteDialog(null);
                }
            }
        });

        // One second later the redraw runs; with currentTab still -1 it shows tab 0, and a list
        // the worker thread has not stored yet is still null and shows the empty state.
        handler.sendEmptyMessageDelayed(reloadMessage, 1000);
    }

    //删除或清空处理
    private void handleRecordAction(String vid) {
        // The action is a record id, or the string -1000, which clears the current tab's table;
        // both paths run off the handler's thread.
        AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if ("-1000".equals(vid)) {
                    clearRecords();
                } else {
                    deleteRecord(vid);
                }
            }
        });
    }

    public void clearRecords() {
        // The table follows currentTab. With -1 no table is cleared, but tab 0 is still redrawn.
        // Both lists are read again, so the redraw shows what the tables now hold.
        if (currentTab == watchTab) {
            DatabaseManager.getInstance().clearPlayRecords();
        } else if (currentTab == collectTab) {
            DatabaseManager.getInstance().clearFavorites();
        }
        watchRecords = DatabaseManager.getInstance().getPlayRecords();
        collectRecords = DatabaseManager.getInstance().getFavorites();

        // Posting instead of calling showTab moves the redraw from the worker thread onto the
        // handler's thread.
        handler.sendEmptyMessage(reloadMessage);
    }

    /**
     * Deletes one row from the current tab's table; unlike clearRecords it neither rereads the
     * lists nor posts a redraw.
     */
    private void deleteRecord(String vid) {
        if (currentTab == watchTab) {
            DatabaseManager.getInstance().deletePlayRecord(vid);
        } else if (currentTab == collectTab) {
            DatabaseManager.getInstance().deleteFavorite(vid);
        }
    }

    private static void onItemClick(int index) {
    }

    /**
     * Sets currentTab first, so later deletes and clears act on this tab's table. It then hides
     * the loading bar and either shows the chosen list or posts the empty-state message.
     */
    private void showTab(int index) {
        currentTab = index;
        loadingLayout.setVisibility(View.GONE);

        if (currentTab == watchTab) {
            currentRecords = watchRecords;
        } else if (currentTab == collectTab) {
            currentRecords = collectRecords;
        }

        if (currentRecords != null && currentRecords.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recordRecyclerView.setVisibility(View.VISIBLE);
            coverImageView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);

            // The adapter, the five-column focus-centred grid and the spacing are created on the
            // first non-empty list only; later calls just swap the records, so the decoration is
            // added once.
            if (recordAdapter == null) {
                recordAdapter = new WatchRecordAdapter(context, currentRecords, itemClickListener, recordActionListener);
                recordRecyclerView.setAdapter(recordAdapter);
                layoutManager = new FocusCenterGridLayoutManager(context, 5);
                recordRecyclerView.setLayoutManager(layoutManager);
                recordRecyclerView.setHasFixedSize(true);
                recordRecyclerView.addItemDecoration(new SpacingItemDecoration(20, 40, 20, 20));
            } else {
                recordAdapter.setRecords(currentRecords);
            }
        } else {
            // A null or empty list shows the empty state of the current tab.
            handler.sendEmptyMessage(collectTab);
        }

        // Focus goes back to the tab list after every switch, including an empty one.
        tabRecyclerView.requestFocus();
    }


    /**
     * Hides the grid, cover and name and shows the no-data text for the current tab; when
     * currentTab is -1 the text is left as it was.
     */
    public void showEmptyState() {
        noDataLayout.setVisibility(View.VISIBLE);
        coverImageView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        recordRecyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);

        if (currentTab == watchTab) {
            noDataView.setText(context.getResources().getString(R.string.no_watch_record));
        } else if (currentTab == collectTab) {
            noDataView.setText(context.getResources().getString(R.string.no_collect_record));
        }
    }
}
