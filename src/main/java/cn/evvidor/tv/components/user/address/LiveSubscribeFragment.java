/*
 * Shows the user's live-stream appointments in a vertical TV recycler list and swaps it for an
 * empty layout whenever the adapter holds no items. loadAppointments asks the native HttpRequest
 * layer for one page, parses the reply with fastjson into the shared appointmentData field, and
 * posts a message code to handler. The handler then reads that same field to replace or append
 * adapter items. onViewCreated has to run before any message arrives, because the handler uses the
 * adapter, the recycler view, both layouts and the appointments list that onViewCreated creates.
 */
package cn.evvidor.tv.components.user.address;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.adapter.SubscribeAdapter;
import cn.evvidor.tv.components.user.holder.WrapContentGridLayoutManager;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.components.user.widget.DataCallback;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.ReserveBean;
import cn.evvidor.tv.entity.ReserveBeanFather;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class LiveSubscribeFragment extends Fragment implements
		DataCallback.DetailCallback {

	private static final String TAG = "LiveSubscribeFragment";

	private CRelativeLayout emptyLayout;
	private UserCTvRecyclerView recyclerView;
	private SubscribeAdapter adapter;

	/**
	 * Collects the pages that arrive through case 2004, and case 2002 empties it.
	 */
	private List<ReserveBean> appointments;

	/**
	 * Holds the most recently parsed reply. The network callback writes it and the handler reads
	 * it, so each message works on whatever reply was stored last.
	 */
	private ReserveBeanFather appointmentData;

	/**
	 * Page size sent with the first-page request, page index 0.
	 */
	private final int pageSize = 35;

	private RelativeLayout recyclerParent;

	/**
	 * Created along with the fragment, so it is bound to the looper of the thread that builds the
	 * fragment. Every branch falls through to refreshEmptyState, including code 2000, which has no
	 * case of its own, so list and empty-layout visibility match the adapter after any message.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg == null) {
				return false;
			}
			switch (msg.what) {
			// first page loaded: replace the items
			case OrderMessageCodes.MSG_REFRESH_DONE:
				// Read before the items change. Focus moves to the first item only when a child
				// had focus, and the selection is posted so it runs after the list has taken the
				// new items.
				View oldView = recyclerView.getFocusedChild();
				if (appointmentData.getLiveAppointment() != null) {
					adapter.replaceItems(appointmentData.getLiveAppointment());
				} else {
					adapter.clearItems();
				}
				if (oldView != null && adapter.getItemCount() > 0) {
					recyclerView.post(new Runnable() {

						@Override
						public void run() {
							recyclerView.setSelection(0);
						}
					});
				}
				break;
			// Only this path also adds the page to the appointments list, which onDataLoaded later
			// hands to the adapter. Pages delivered as MSG_LIST_UPDATED or MSG_REFRESH_DONE never
			// reach that list.
			case 2004:
				if (appointmentData.getLiveAppointment() != null) {
					appointments.addAll(appointmentData.getLiveAppointment());
					adapter.appendItems(appointmentData.getLiveAppointment());
				}
				break;
			// further page loaded: append the items
			case OrderMessageCodes.MSG_LIST_UPDATED:
				if (appointmentData.getLiveAppointment() != null) {
					adapter.appendItems(appointmentData.getLiveAppointment());
				}
				break;
			// remove all subscriptions
			case 2002:
				// Sends the delete-all request and clears the local items at once, without waiting
				// for the server reply.
				deleteCollect(true, 0L);
				adapter.clearItems();
				appointments.clear();
				break;
			// select the last item when the item count equals arg1
			case 2005:
				// arg1 is treated as an expected item count. With arg1 5 and 5 items, index 4 is
				// selected; with 4 items, nothing changes.
				final int position = msg.arg1;
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						try {
							int itemCount = adapter.getItemCount();
							if (itemCount >= 1 && adapter.getItemCount() == position) {
									recyclerView.setSelection(position - 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				refreshEmptyState();
				break;
			default:
				break;
			}
			refreshEmptyState();
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	ImageView loadingView;
	Animation loadingAnimation;

	/**
	 * An item count of 0 or less hides both the list and its parent and shows the empty layout;
	 * any other count does the reverse.
	 */
	private void refreshEmptyState() {
		if (adapter.getItemCount() <= 0) {
			recyclerView.setVisibility(View.GONE);
			recyclerParent.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			recyclerParent.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	public static LiveSubscribeFragment newInstance() {
		LiveSubscribeFragment fragment = new LiveSubscribeFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// newInstance sets no arguments, so a fragment made there logs an error and returns here.
		Bundle bundle = getArguments();
		if (bundle == null) {
			Logger.logError("start HistoryFragment params is invalid.");
			return;
		}

		String bundleString = bundle.getString("name", "flag_room_collect");
		if (TextUtils.isEmpty(bundleString)) {
			Logger.logError("start HistoryFragment params is invalid.");
		} else {
			if (bundleString.equals("flag_room_collect")) {
			} else if (bundleString.equals("flag_history")) {
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_sub, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 空布局
		emptyLayout = (CRelativeLayout) view.findViewById(R.id.rl_empty);

		recyclerParent = (RelativeLayout) view
				.findViewById(R.id.recyclerview_parent);
		recyclerView = (UserCTvRecyclerView) view
				.findViewById(R.id.recyclerview);
		loadingView = (ImageView) view.findViewById(R.id.my_loading);
		// The spinner animation comes from the resource, but its interpolator is forced to linear
		// and its duration to 5000 ms, whatever the resource set.
		loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.img);
		LinearInterpolator interpolator = new LinearInterpolator();
		loadingAnimation.setInterpolator(interpolator);
		loadingAnimation.setDuration(5000L);
		recyclerView.setHasFixedSize(true);
		recyclerView.setSelectFirstVisiblePosition(false);
		recyclerView.setSelectedItemAtCentered(true);
		// With no item animator, replaced or appended items appear without change animations.
		recyclerView.setItemAnimator(null);

		WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(
				TwoWayLayoutManager.Orientation.VERTICAL, 1, 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemSpacing(ScreenAdapter.toPx(30),
				ScreenAdapter.toPx(0));

		adapter = new SubscribeAdapter(getActivity());
        adapter.setHasStableIds(true);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new SubscribeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ReserveBean item, int position) {
			}
		});

		// Created before loadFirstPage so that the 2004 and 2002 cases have a list to add to or
		// clear.
		appointments = new ArrayList<>();


		loadFirstPage();
	}

	@Override
	public void onEditModeChanged(boolean editMode) {
		adapter.setEditMode(editMode, recyclerView);
	}

	@Override
	public boolean onTvKey(int direction, int keyCode, KeyEvent event) {

		// Only a key-down of DPAD right is consumed, and it moves the selection to the first
		// visible item. Every other key returns false so the host can handle it.
		if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN){
			recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
			return true;
		}

		return false;
	}

	@Override
	public void reload() {
		// Runs the delete-all branch through the handler.
		handler.sendEmptyMessage(2002);
	}

	@Override
	public void onDataLoaded(List<DetailContentBean> data) {
		// Appends the whole accumulated list; the data argument is not read.
		adapter.appendItems(appointments);
	}

	public void loadAppointments(final int page, final int pageSize) {
		HttpRequest.getInstance().excute(
				"getRequestComcaLiveAppointmentList", page, pageSize,
				new HttpResponseListener() {
					@Override
					public void onSuccess(String response) {
						Logger.logDebug("tqk",
								"getRequestComcaLiveAppointmentList--->>" + response);
						try {
							appointmentData = JSON.parseObject(response,
									ReserveBeanFather.class);
							// A reply with no live appointment list sends 2000, which only
							// refreshes the empty state. Page 0 replaces the items and any other
							// page appends them.
							if (appointmentData.getLiveAppointment() == null) {
								handler.sendEmptyMessage(2000);
							} else {
								handler.sendEmptyMessage(page == 0 ? OrderMessageCodes.MSG_REFRESH_DONE : OrderMessageCodes.MSG_LIST_UPDATED);
							}

						} catch (Exception e) {
							// A parse failure is only logged, so no message is sent and the list
							// stays as it was.
							Log.d(TAG, "error = " + e.toString());
						}
					}
					@Override
					public void onError(String error) {
						Log.d(TAG, "error = " + error);
					}
				});
	}

	public void deleteCollect(Boolean isAll, Long id) {
		// Both callbacks are empty, so the result of the delete is never checked here.
		HttpRequest.getInstance().excute("deleteTopicCollect", isAll, id,
				new HttpResponseListener() {

					@Override
					public void onError(String error) {

					}

					@Override
					public void onSuccess(String response) {
						
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (!isVisibleToUser) {
			if (adapter != null) {
				adapter.getItemCount();
			}
		}
	}

	public void loadFirstPage() {
		// Requests page index 0, which the success callback maps to the replace branch.
		loadAppointments(0, pageSize);
	}

}
