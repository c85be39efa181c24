/*
 * Shows a strip of episodes for a detail page, together with its count, loading state and
 * reservation state, and decides which episode starts out active. The usual order is setPresenter
 * and setType, then setSeriesLogic to choose the active index, then loadSeries to fill the adapter
 * and move to that index. setSeriesLogic assigns each video item a cumulative end time, and
 * findResumeIndex maps the server clock onto those times to pick an item and a seek offset.
 * Reservation queries answer asynchronously; the item is updated, the list is redrawn on the
 * view's thread, and onOrderState runs if that item is still active. onContent clears the list,
 * shows the loading state and returns to position 0 before new data arrives.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.GridSpacingDecoration;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailContentCallback;
import cn.evvidor.tv.api.appointment.OrderManager;
import cn.evvidor.tv.api.appointment.ToggleCallback;
import cn.evvidor.tv.components.detail.DetailSeriesAdapter;
import cn.evvidor.tv.components.detail.DetailSeriesHolder;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.components.detail.LoadingEnum;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailMessage;
import cn.evvidor.tv.entity.DetailSeriesBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.entity.LiveAuthenBean;
import cn.evvidor.tv.utils.DetailUtils;

import java.util.List;

/**
 * The list's active position is the current episode; the select position is the one that gets
 * focus, and most methods set both to the same index.
 */
public class DetailSeriesView extends CRelativeLayout implements DetailContentCallback {

	private final String tag2 = "DetailSeriesView";
	private Context context;
	private DetailHVRecyclerView recyclerView;
	private DetailSeriesAdapter adapter;
    private TextView liveNumber;
    private LinearLayout seriesRoot;
    private GridSpacingDecoration itemDecoration;
    private boolean isLargeType;
    private View titleView;
    private LoadingView loadingView;

	public DetailSeriesView(Context context) {
		super(context);
		initView(context);
	}

	public DetailSeriesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DetailSeriesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inflates the layout and wires the list. isLargeType is still false here, so the small-screen
	 * spacing applies until setType changes it.
	 */
	private void initView(Context context) {
		this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_series_view, this);

        titleView = (View) findViewById(R.id.recyclerViewTitle);
		liveNumber = (TextView) findViewById(R.id.liveNumber);
		seriesRoot = (LinearLayout) findViewById(R.id.seriesFRoot);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

		recyclerView = (DetailHVRecyclerView) findViewById(R.id.recyclerView);
		itemDecoration = new GridSpacingDecoration(ScreenAdapter.toPx(23), ScreenAdapter.toPx(16),100,100);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setOrientation(0);

		recyclerView.setSelectedItemCentered(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);

        DetailSeriesView.this.adapter = new DetailSeriesAdapter(getContext());
        recyclerView.setAdapter(adapter);

        recyclerView.setFocusHandler(new CommonTabRecyclerView.FocusHandler(){
            @Override
            public boolean onFocusMove(View newFocus, int direction) {
				return false;
            }
        });

        recyclerView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

	public void setOnItemListener(DetailHVRecyclerView.OnItemClickListener listener) {
		recyclerView.setOnItemListener(listener);
	}

	public void onItemChosen(DetailHVRecyclerView recyclerView, DetailSeriesHolder holder, int position) {
		holder.onFocusLost();
	}

	/**
	 * Both the selection and focus follow the new active position. Focus is moved only when the
	 * list already holds it, so this never takes focus from another view.
	 */
	public void scrollToPosition(int position) {
		recyclerView.changeActivePosition(position,true);
		recyclerView.setSelectPosition(recyclerView.getActivePosition());
		if (recyclerView.hasFocus()) {
            recyclerView.focusSelectedItem();
        }
	}

	public void setOnBorderKeyListener(InBorderKeyListener listener) {
		recyclerView.setOnInBorderKeyEventListener(listener);
	}

	private Runnable onOrderState;

	/** Run when a queried reservation state lands on the active item. */
	public void setOnOrderStateListener(Runnable listener) {
		onOrderState = listener;
	}

    public boolean hasMultipleSeries() {
        return adapter.getItemCount() > 1;
    }

	/**
	 * A dynamic page always hides the strip. Otherwise it shows only with more than one episode.
	 * The returned count check holds either way.
	 */
	public boolean updateVisibility(boolean isDinamicPage) {
		boolean result = hasMultipleSeries();
		if(isDinamicPage){
			setVisibilityNew(View.GONE);
		} else {
			setVisibilityNew(result ? View.VISIBLE : View.GONE);
		}
		return result;
	}

	/**
	 * Empty input shows the error state and clears the list, then returns null. Otherwise each
	 * item's position is set to its list index; selectNextItem and scrollToPosition depend on
	 * that. The bean's active position is clamped to 0 when out of range, so 5 on a 3-item list
	 * becomes 0. The index is applied again in a post so it takes effect after the adapter lays
	 * out the new items.
	 */
	public DetailSeriesItem loadSeries(final DetailSeriesBean bean) {
		if (bean == null || bean.getLists() == null || bean.getLists().size() <= 0 || bean.isDataIsNull()) {
			liveNumber.setText("(0)");
			seriesRoot.setVisibility(View.GONE);
			loadingView.setLoadingState(LoadingEnum.DATA_ERROR);
			adapter.setSeries(null, isLargeType);
			return null;
		}
		loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);

		List<DetailSeriesItem> series = bean.getLists();
		for (int i = 0; i < series.size(); i++) {
			DetailSeriesItem item = series.get(i);
			item.setPosition(i);
			if (presenter != null) {
				item.setContentDataPramter(presenter.getContent());
			}
		}
		liveNumber.setText("（" + series.size() + "）");
		seriesRoot.setVisibility(View.VISIBLE);
		adapter.setSeries(series, isLargeType);
		DetailSeriesItem item = null;
		if (bean.getActivePosition() >= bean.getLists().size()) {
            bean.setActivePosition(0);
        }
		recyclerView.setSelectPosition(bean.getActivePosition());
		recyclerView.setActivePosition(bean.getActivePosition());
        item = bean.getLists().get(bean.getActivePosition());
        recyclerView.post(new Runnable(){

            @Override
            public void run() {
                recyclerView.changeActivePosition(bean.getActivePosition(), true);
            }
        });
		return item;
	}

	/**
	 * Large screens redraw at once and refocus in a post. Small screens act only when the pay type
	 * differs from currentPayType: they copy the new type onto every item, keep the active index
	 * across the full redraw and restore it in a post.
	 */
	public void updatePayType(LiveAuthenBean authorityResult, final int currentPayType) {
		if (authorityResult == null) {
			return;
		}
		if (isLargeType) {// 大屏
			adapter.notifyDataSetChanged();
			if (recyclerView.hasFocus()) {
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						recyclerView.focusSelectedItem();
					}
				});
			}
		} else {
			if (authorityResult.getPayTypeNew() != currentPayType) {
				List<DetailSeriesItem> series = adapter.getSeries();
				if (series == null) {
					return;
				}
				for (int i = 0; i < series.size(); i++) {
					DetailSeriesItem item = series.get(i);
					item.setPaytype(authorityResult.getPayTypeNew());
				}
				final int position = recyclerView.getActivePosition();
				adapter.notifyDataSetChanged();
				recyclerView.post(new Runnable() {

					@Override
					public void run() {
						recyclerView.setActivePosition(position);
						if (recyclerView.hasFocus()) {
							recyclerView.focusSelectedItem();
						}
					}
				});
			}
		}
	}

	public void refreshSelection() {
		recyclerView.setSelectPosition(recyclerView.getActivePosition());
		recyclerView.focusSelectedItem();
	}

	/**
	 * Smooth scrolling happens only when force is false; a true value leaves the list where it is.
	 */
	public void scrollToActivePosition(boolean force) {
		if (!force) {
			recyclerView.smoothMoveToPosition(recyclerView.getActivePosition());
		}
	}

	/**
	 * Focuses the selected item as well as reporting, but only when the loading view shows success
	 * and this view is visible.
	 */
	public boolean isDataLoaded() {
        boolean result = loadingView.getLoadingEnum() == LoadingEnum.DATA_SUCCESS;
        if(result && getVisibility() == View.VISIBLE) {
            recyclerView.focusSelectedItem();
        }
		return result;
	}

	/**
	 * Call before loadSeries, because the flag is passed to the adapter when items are set. Large
	 * screens hide the title and widen the spacing. A false value leaves the current spacing
	 * unchanged.
	 */
	public void setType(boolean isLargeScreen) {
        isLargeType = isLargeScreen;
		if (isLargeType) {
			titleView.setVisibility(View.GONE);
			itemDecoration.setSpacing(ScreenAdapter.toPx(92),ScreenAdapter.toPx(16), 60, 60);
		}
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * True once more than 3000 ms have passed since the list's recorded focus time.
	 */
	public boolean isFocusExpired() {
		return recyclerView.getFocusTime() < System.currentTimeMillis() - 3000;
	}

	// 设置系列剧逻辑
	public void setSeriesLogic(final DetailSeriesBean bean) {
		// Items still pending a reservation get an asynchronous state query. Until an active item
		// is found, a live-order or non-video item becomes active. Each video item before it
		// stores the running total of durations as its end time: durations 600 and 900 give 600
		// and 1500, and videoLastPosition becomes 1. A match with the detail message, or with the
		// presenter's sub id when there is no message, overrides this, and the last match wins.
		// With no pick, findResumeIndex decides.
		if (bean == null || bean.getLists() == null || (bean.getLists().size() == 0) || bean.isDataIsNull()) {
			return;
		}
		int activePosition = -1;
		long pointer = 0;
		for (int i = 0; i < bean.getLists().size(); i++) {
			DetailSeriesItem item = bean.getLists().get(i);
				if(checkOrderLive(item)) {
					requestOrder(item);
				} else if (activePosition < 0) {
					if (DetailUtils.isLiveOrder(item) || !DetailUtils.isVideo(item)) {
						activePosition = i;
					} else {
						pointer += item.getDurationNew();
						item.setPlayertime(pointer);
						bean.setVideoLastPosition(i);
                    }
                }
			if (bean.getDetailMessage() != null ? isMatchingMessage(bean.getDetailMessage(), 0, item.getSeriesid()) : (presenter.getSubId() != null && item.getSeriesid() != null && presenter.getSubId().equals(item.getSeriesid()))) {
				activePosition = i;
			}
		}
		activePosition = activePosition < 0 ? findResumeIndex(bean) : activePosition;
		bean.setActivePosition(activePosition);
	}

	/**
	 * 解决视频续播放问题
	 *
	 */
	private int findResumeIndex(DetailSeriesBean seriesResult) {
		// Server milliseconds are turned into seconds. When the total time of the video run is
		// under a day (86400 s) and nonzero, the clock is taken modulo that total so the run
		// repeats. The first item whose end time is past the clock wins, and its seek is how far
		// into it the clock is. Example: ends 600 and 1500, with clock % 1500 = 700, gives item 1
		// and seek 900 − (1500 − 700) = 100. Otherwise the result is 0.
		if (seriesResult == null || seriesResult.getLists() == null || seriesResult.getLists().size() < seriesResult.getVideoLastPosition()) {
			return 0;
		}
		long playerTime = DetailUtils.getServerTime() / 1000;
		List<DetailSeriesItem> series = seriesResult.getLists();
		long maxTime = series.get(seriesResult.getVideoLastPosition()).getPlayertime();
		if (maxTime < 1 * 86400 && playerTime != 0 && maxTime != 0) {
			playerTime = playerTime % maxTime;
		}
		for (int i = 0; i < series.size(); i++) {
			DetailSeriesItem item = series.get(i);
			if (item.getPlayertime() > playerTime) {
				long seekTime = item.getDurationNew() - (item.getPlayertime() - playerTime);
				item.setSeektime(seekTime > 0 ? seekTime : 0);

				return i;
			}
		}
		return 0;
	}

	private void setOrderState(DetailSeriesItem item, int orderState) {
		item.setIsOrder(orderState);
	}

	/**
	 * Refreshes the item's pending-reservation flag and returns it. Only with callback true is the
	 * order state flipped between 0 and 1, sent to the presenter and the list redrawn.
	 */
	public boolean updateOrderLive(DetailSeriesItem item, boolean callback) {
		if (item == null) {
			return false;
		}
		if(DetailUtils.isReservationPending(item)){
			item.setAorderLive(true);
			if(callback){
				setOrderState(item, item.getIsOrder() == 0 ? 1 : 0);
				presenter.orderSeries(item, callback);
				adapter.notifyDataSetChanged();
			}
			return true;
		}else{
			item.setAorderLive(false);
		}
		return false;
	}

	/**
	 * Check only: refreshes the flag but never toggles or sends anything.
	 */
	public boolean checkOrderLive(DetailSeriesItem item) {
		boolean isOrderLive = updateOrderLive(item, false);
		return isOrderLive;
	}

	private DetailTaoBaoPresenter presenter;

	public void setPresenter(DetailTaoBaoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onContent(DetailContentBean detailContent) {
		// New content makes the old episodes stale, so the list is emptied and put back in the
		// loading state before the next loadSeries.
		loadingView.setLoadingState(LoadingEnum.DATA_LOADING);
		resetSeries();
		smoothRecyclerView();
	}

	private void smoothRecyclerView() {
		// Posted so the reset to position 0 runs after the emptied adapter has been laid out.
		recyclerView.post(new Runnable() {

			@Override
			public void run() {
				recyclerView.setSelectPosition(0);
				recyclerView.setActivePosition(0);
				recyclerView.smoothMoveToPosition(0);
			}
		});
	}

	public void resetSeries() {
		adapter.setSeries(null, true);
	}

	private void requestOrder(final DetailSeriesItem item) {

		// The answer may land after the list and the header were drawn, so both are redrawn on the
		// view's thread once the item holds it.
		ToggleCallback callback = new ToggleCallback() {

			@Override
			public void onToggle(boolean success) {
				if (success) {
					// Failure is stored as not ordered, the same as a negative answer.
					item.setIsOrder(1);
				} else {
					item.setIsOrder(0);
				}
				post(new Runnable() {
					@Override
					public void run() {
						refreshAdapter();
						if (onOrderState != null && item == getActiveData()) {
							onOrderState.run();
						}
					}
				});
			}
		};
		OrderManager.queryOrderState(presenter.getMediaIdAsLong(), item.getSeriesidNew(), callback);
	}

	public DetailSeriesItem getActiveData() {
		return adapter.getItem(recyclerView.getActivePosition());
	}

	/**
	 * Looks for the nearest item that is not pending a reservation, first after data and then from
	 * the start, wrapping round. With 4 items and data at 2, the order checked is 3, 0, 1. It
	 * scrolls there and returns it, or returns data unchanged when none is found.
	 */
	public DetailSeriesItem selectNextItem(DetailSeriesItem data) {
        if(data != null) {
            DetailSeriesItem item = null;
            List<DetailSeriesItem> series = adapter.getSeries();
            if(series != null && data.getPosition() < series.size()) {
                item = findUnorderedItem(series, data.getPosition() + 1, series.size());
                if(item == null) {//查找前面未预约的item
                    item = findUnorderedItem(series, 0, data.getPosition());
                }
            }
            if(item != null) {//找到下一个未预约的item
                scrollToPosition(item.getPosition());
                return item;
            }
        }
       return data;
    }

    /**
     * Scans the half-open range [fromPos, toPos) and returns the first item without the
     * pending-reservation flag, or null.
     */
    private DetailSeriesItem findUnorderedItem(List<DetailSeriesItem> series, int fromPos, int toPos) {
        if(series != null && fromPos < series.size()) {
            for(int i = fromPos; i < toPos; i++) {
                DetailSeriesItem item = series.get(i);
                if(!item.isAorderLive()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Redraws the whole list, not just the given item.
     */
    public void refreshAdapterForItem(DetailSeriesItem item) {
        adapter.notifyDataSetChanged();
    }

	/**
	 * On small screens with one episode or none, a VISIBLE request is ignored, but requests to
	 * hide still apply.
	 */
	public void setVisibilityNew(int visibility) {
		//判断大屏
		if(isLargeType){
			setVisibility(visibility);
		} else {
			//判断小屏, 视频多个选集， 可见， 否则，不可见
			if(hasMultipleSeries()){
				setVisibility(visibility);
			} else if(visibility == View.VISIBLE) {

			} else {
				setVisibility(visibility);
			}
		}

	}

	/**
	 * Only messages for the media the presenter currently shows are passed on to the presenter.
	 */
	public void handleDetailMessage(DetailMessage message) {
		if (presenter.getMediaId() != null && message.getMediaid() != null && presenter.getMediaId().equals(message.getMediaid())) {
			presenter.scheduleSeriesUpdate(message);
		}
	}

	/**
	 * True only when the message type equals page and its sid equals the series id; a null message
	 * or sid gives false.
	 */
	private boolean isMatchingMessage(DetailMessage message, int page, String series) {
		if (message != null && message.getSid() != null && message.getType() == page && message.getSid().equals(series)) {
			return true;
		}
		return false;
	}

}
