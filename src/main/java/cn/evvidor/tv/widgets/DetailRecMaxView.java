/*
 * Overlay list of recommended content. Up or Down shows it, focuses the selected item and starts a
 * 5000 ms hide timer, and Back hides it. When the timer fires and focus has not moved for that
 * long, the focused item is reported as chosen; otherwise the timer restarts. A click reports its
 * item at once, and every report hides the view and calls the DetailContentLoadedCallback with
 * true. setContentList replaces the items and puts the presenter's current content first when it
 * is not already in the list.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.GridSpacingDecoration;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailContentLoadedCallback;
import cn.evvidor.tv.components.detail.DetailContentAdapter;
import cn.evvidor.tv.components.detail.DetailMaxRecHolder;
import cn.evvidor.tv.entity.DetailContentBean;

import java.util.ArrayList;
import java.util.List;

public class DetailRecMaxView extends AddPreRelativeLayout {

    private View rootView;

    private GridSpacingDecoration itemDecoration;
    private DetailHVRecyclerView recyclerView;
    private Context context;

    /**
     * Owned list refilled in place by setContentList and handed to the adapter through setItems.
     */
    private List<DetailContentBean> contentList = new ArrayList<DetailContentBean>();

    private DetailContentAdapter adapter;

    private final int hideDelayMs = 5000;

    /**
     * Lets prependContent insert at most once per setContentList call, which clears the flag
     * before calling it.
     */
    private boolean loadPending = false;

    private DetailContentLoadedCallback listener;

    public DetailRecMaxView(Context context) {
        super(context);
        initView(context);
    }

    public DetailRecMaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailRecMaxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.detailrec_max_view, this);

        rootView = findViewById(R.id.recMaxRoot);
        recyclerView = (DetailHVRecyclerView) findViewById(R.id.recyclerView);

        itemDecoration = new GridSpacingDecoration(
                ScreenAdapter.toPx(30),
                ScreenAdapter.toPx(90),
                90,
                90);

        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setOrientation(1);
        recyclerView.setSelectedItemCentered(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new DetailContentAdapter(getContext());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemListener(new DetailHVRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(DetailHVRecyclerView parent, BaseTabViewHolder vh, int position) {
                // A click cancels any pending hide so the timer cannot report a second selection
                // after this one.
                AsyncHandler.getInstance().removeMainCallbacks(hideRunnable);
                DetailMaxRecHolder holder = (DetailMaxRecHolder) vh;
                notifySelected(holder.getContent());
            }
        });
    }

    /**
     * Shows a short toast when the list is empty, so every failed check is visible to the user.
     */
    public boolean hasContent() {
        if (contentList != null && contentList.size() > 0)
            return true;

        Toast.makeText(context, "推荐列表为空", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The argument must not be null, since addAll throws on null. The inherited presenter's
     * current content is inserted before the adapter gets the list.
     */
    public void setContentList(List<DetailContentBean> list) {
        loadPending = false;

        contentList.clear();
        contentList.addAll(list);

        if (presenter != null && presenter.getContent() != null)
            prependContent(presenter.getContent());

        adapter.setItems(contentList);
    }

    /**
     * Duplicates are found by comparing getMediaidNew values. For example, with list [A, B], data
     * matching B leaves it unchanged, while a new item C gives [C, A, B].
     */
    public void prependContent(DetailContentBean data) {
        if (data == null)
            return;
        // 只在首次调用时把内容插入列表头部
        if (!loadPending) {
            loadPending = true;
            if (contentList != null) {
                boolean isAdd = false;
                for (int i = 0; i < contentList.size(); i++) {
                    if (contentList.get(i).getMediaidNew().equals(data.getMediaidNew())) {
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    contentList.add(0, data);
                }
            }
        }
    }


    /**
     * Back always hides the view and returns true. Up or Down returns true whenever content
     * exists, but shows the list only when the adapter has items; any other key returns false.
     */
    public boolean handleKey(int keyCode, KeyEvent event, String from) {
        // 键事件处理
        if (ViewUtils.isBackKeyDown(event)) {
            AsyncHandler.getInstance().removeMainCallbacks(hideRunnable);
            setVisibility(View.GONE);
            return true;
        } else if ((ViewUtils.isUpKeyDown(event) || ViewUtils.isDownKeyDown(event)) && hasContent()) {
            if (adapter.getItemCount() > 0) {
                setVisibility(View.VISIBLE);
                // Focus is posted so it runs after the view has become visible and been laid out.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.focusSelectedItem();
                    }
                });
                // The old timer is removed before a new one is scheduled, so repeated key presses
                // keep at most one hide pending.
                AsyncHandler.getInstance().removeMainCallbacks(hideRunnable);
                AsyncHandler.getInstance().runOnMainThreadDelayed(hideRunnable, hideDelayMs);
            }
            return true;
        }

        return false;
    }

    /**
     * Idle means the last focus change is older than hideDelayMs. For example, focus at 10000 and
     * now at 16000 gives 10000 < 11000, which is idle.
     */
    public boolean isIdle() {
        return recyclerView.getFocusTime() < System.currentTimeMillis() - hideDelayMs;
    }

    /**
     * If the user moved focus within the last 5000 ms, the timer is rescheduled instead of
     * reporting, so the report waits until browsing stops.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isIdle()) {
                BaseTabViewHolder holder = recyclerView.getItemFocusHolder();
                if (holder != null) {
                    DetailMaxRecHolder contentHolder =
                            (DetailMaxRecHolder) holder;
                    notifySelected(contentHolder.getContent());
                }
            } else {
                AsyncHandler.getInstance().removeMainCallbacks(hideRunnable);
                AsyncHandler.getInstance().runOnMainThreadDelayed(hideRunnable, hideDelayMs);
            }
        }
    };

    /**
     * The view is hidden before the callback, so a listener that shows it again is not overridden.
     */
    private void notifySelected(DetailContentBean vo) {
        setVisibility(View.GONE);

        if (listener != null)
            listener.onContentLoaded(true, vo);
    }

    public void setListener(DetailContentLoadedCallback listener) {
        this.listener = listener;
    }
}
