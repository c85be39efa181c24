/*
 * Shows one status-filtered list of the user's orders on a TV screen, inside an OrderBaseFragment
 * parent. The status flag passed to newInstance picks the empty-list text, the orderState sent to
 * /api/user/order/page, and the parent tab that UP focuses. onResume starts a first-page load when
 * the parent's static needRefresh flag for this status is set. loadOrders posts the JSON request,
 * refills the shared orders list in its callback and sends a message code to the handler, which
 * pushes the orders into the adapter and toggles the empty view. onViewCreated must run before any
 * load, since it creates the adapter, the views and the orders list.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.OrderBean;
import cn.evvidor.entry.OrderBeanPage;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.adapter.OrderAdapter;
import cn.evvidor.tv.components.user.holder.WrapContentGridLayoutManager;
import cn.evvidor.tv.components.user.widget.DataCallback;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.components.user.widget.UserTvRecyclerView;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements DataCallback.DetailCallback {

    private static final String TAG = "OrderFragment";

    /**
     * Defaults to flagAll and keeps that value when onCreate finds no arguments; every branch in
     * this class compares against the seven flag strings below.
     */
    private String statusFlag = flagAll;
    public static String flagAll = "flag_order_fragment_all";
    public static String flagConfirmed = "flag_order_fragment_confirmed";
    public static String flagUnpaid = "flag_order_fragment_unpaid";
    public static String flagPaid = "flag_order_fragment_paid";
    public static String flagUnreceived = "flag_order_fragment_unreceived";
    public static String flagAfterSale = "flag_order_fragment_after_sale";
    public static String flagCompleted = "flag_order_fragment_completed";
    /**
     * Tab indices passed to the parent's focusTab and setTabMarked. Their order differs from the
     * orderState codes sent in loadOrders: for example, paid is tab 0 but orderState 2.
     */
    public static final int TAB_PAID = 0;
    public static final int TAB_CONFIRMED = 1;
    public static final int TAB_UNPAID = 2;
    public static final int TAB_ALL = 3;
    public static final int TAB_UNRECEIVED = 4;
    public static final int TAB_AFTER_SALE = 5;
    public static final int TAB_COMPLETED = 6;

    private CRelativeLayout emptyLayout;
    private CTextView emptyTip;
    /**
     * Text shown in the empty layout; stays null when the flag matches none of the seven known
     * flags.
     */
    private String emptyTipText;

    private UserCTvRecyclerView recyclerView;
    private OrderAdapter adapter;
    Animation loadingAnimation;
    ImageView loadingView;
    /**
     * Filled by the HTTP callback and read by the handler; the same list object is handed to the
     * adapter on each update.
     */
    private List<OrderBean> orders;
    private final int pageSize = 35;

    public OrderFragment() {
    }

    /**
     * name is expected to be one of the flag strings; onCreate reads it back from the arguments
     * bundle under the key "name".
     */
    public static OrderFragment newInstance(String name) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            Logger.logError("start HistoryFragment params is invalid.");
            return;
        }
        // getString falls back to flagAll when the key is missing or mapped to null, so only an
        // explicitly empty string reaches the next check.
        statusFlag = args.getString("name", flagAll);
        if (TextUtils.isEmpty(statusFlag)) {
            Logger.logError("start HistoryFragment params is invalid.");
            return;
        }

        // Each known flag gets its own empty-order message; an unknown flag leaves emptyTipText
        // null.
        if (statusFlag.equals(flagAll)) {
            emptyTipText = getString(R.string.empty_order_D);
        } else if (statusFlag.equals(flagConfirmed)) {
            emptyTipText = getString(R.string.empty_order_B);
        } else if (statusFlag.equals(flagUnpaid)) {
            emptyTipText = getString(R.string.empty_order_C);
        } else if (statusFlag.equals(flagPaid)) {
            emptyTipText = getString(R.string.empty_order_E);
        } else if (statusFlag.equals(flagUnreceived)) {
            emptyTipText = getString(R.string.empty_order_G);
        } else if (statusFlag.equals(flagAfterSale)) {
            emptyTipText = getString(R.string.empty_order_F);
        } else if (statusFlag.equals(flagCompleted)) {
            emptyTipText = getString(R.string.empty_order_H);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.rl_empty);
        emptyTip = view.findViewById(R.id.tv_emptytip);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingView=(ImageView)view.findViewById(R.id.my_loading);
        // The linear interpolator keeps the animation's progress even across its 5000 ms duration
        // instead of easing in or out.
        loadingAnimation= AnimationUtils.loadAnimation(getActivity(),R.anim.img);
        LinearInterpolator lin=new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setDuration(5000);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        // With no item animator, replacing or appending items updates the rows without running
        // item animations.
        recyclerView.setItemAnimator(null);

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 1, 1);
        recyclerView.setLayoutManager(layoutManager);

        // 30 units between items, converted to pixels through ScreenAdapter, and no spacing on the
        // other axis.
        recyclerView.setItemSpacing(ScreenAdapter.toPx(30), ScreenAdapter.toPx(0));

        // The adapter is given the same status flag that selects this list's orderState in the
        // request.
        adapter = new OrderAdapter(getActivity(), statusFlag);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setInterceptKeyEvent(true);
        // UP at the list's top edge moves focus back to this list's own tab. Returning false
        // leaves the key unconsumed. The cast throws ClassCastException unless getParentFragment() returns an
        // OrderBaseFragment.
        recyclerView.setOnInBorderKeyEventListener(new UserTvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent ev) {
                Log.d(TAG, "keyCode" + keyCode + ",ev " + ev.getAction());
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (statusFlag.equals(flagAll)) {
                        emptyTipText = getString(R.string.empty_order_D);
                        ((OrderBaseFragment) getParentFragment()).focusTab(TAB_ALL);
                    } else if (statusFlag.equals(flagConfirmed)) {
                        emptyTipText = getString(R.string.empty_order_B);
                        ((OrderBaseFragment) getParentFragment()).focusTab(TAB_CONFIRMED);
                    } else if (statusFlag.equals(flagUnpaid)) {
                        emptyTipText = getString(R.string.empty_order_C);
                        ((OrderBaseFragment) getParentFragment()).focusTab(TAB_UNPAID);
                    } else if (statusFlag.equals(flagPaid)) {
                        emptyTipText = getString(R.string.empty_order_E);
                        ((OrderBaseFragment) getParentFragment()).focusTab(TAB_PAID);
                    } else if (statusFlag.equals(flagUnreceived)) {
                        emptyTipText = getString(R.string.empty_order_G);
                        ((OrderBaseFragment) getParentFragment()).focusTab(TAB_UNRECEIVED);
                    } else if (statusFlag.equals(flagAfterSale)) {
                        emptyTipText = getString(R.string.empty_order_F);
                        ((OrderBaseFragment) getParentFragment()).focusTab(TAB_AFTER_SALE);
                    } else if (statusFlag.equals(flagCompleted)) {
                        emptyTipText = getString(R.string.empty_order_H);
                        ((OrderBaseFragment) getParentFragment()).focusTab(TAB_COMPLETED);
                    }
                }
                return false;
            }
        });
        // Created last. loadOrders and the handler both use this list, so any load started before
        // this point would hit a null list.
        orders = new ArrayList<>();
    }


    @Override
    public void onEditModeChanged(boolean editMode) {
        // Passes the recycler view along so the adapter can apply the mode to the rows already
        // shown.
        adapter.setEditMode(editMode, recyclerView);
    }

    @Override
    public boolean onTvKey(int direction, int keyCode, KeyEvent event) {
        // Only the RIGHT key's ACTION_DOWN is consumed, and it moves selection to the first
        // visible item. Every other key returns false and is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
            return true;
        }
        return false;
    }

    @Override
    public void reload() {
        // 2002 matches no case in the handler, so this only re-runs updateEmptyView through the
        // handler's common tail.
        handler.sendEmptyMessage(2002);
    }

    @Override
    public void onDataLoaded(List<DetailContentBean> data) {
        adapter.appendItems(orders);
    }

    /**
     * Selection goes to whichever item is first visible now, the same as the RIGHT key in onTvKey.
     */
    public void scrollToTop() {
        recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
    }

    /**
     * The request always asks for pageNum 1 and pageSize 100. pageIndex only chooses the message
     * posted on success: 0 posts MSG_REFRESH_DONE, which replaces the rows, and any other value
     * posts MSG_LIST_UPDATED, which appends them.
     */
    public void loadOrders(final int pageIndex, int pageSize) {
        String url = EntryConfig.getTermApiUrl() + "/api/user/order/page";
        JSONObject params = new JSONObject();
        params.put("userId", Long.valueOf(AppConfig.userId));
        params.put("tid", AppConfig.appKey);
        params.put("token", AppConfig.token);
        params.put("pageNum", 1);
        params.put("pageSize", 100);
        // Flag to orderState: all 0, unpaid 1, paid 2, confirmed 3, unreceived 4, after-sale 5,
        // completed 6. An unrecognized flag sends no orderState at all.
        if (statusFlag.equals(flagAll)) {
            params.put("orderState", 0);
        } else if (statusFlag.equals(flagUnpaid)) {
            params.put("orderState", 1);
        } else if (statusFlag.equals(flagPaid)) {
            params.put("orderState", 2);
        } else if (statusFlag.equals(flagConfirmed)) {
            params.put("orderState", 3);
        } else if (statusFlag.equals(flagUnreceived)) {
            params.put("orderState", 4);
        } else if (statusFlag.equals(flagAfterSale)) {
            params.put("orderState", 5);
        } else if (statusFlag.equals(flagCompleted)) {
            params.put("orderState", 6);
        }
        // Keep the session token out of the log
        JSONObject loggedParams = (JSONObject) params.clone();
        loggedParams.remove("token");
        Log.d(TAG, EntryConfig.getTermApiUrl() + "/api/user/order/page :" + loggedParams.toJSONString());
        HttpManager.getInstance().postJson(url, params.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String response) {
                Logger.logDebug(TAG, response);
                try {
                    // The TypeReference keeps the nested generic types, so fastjson builds
                    // OrderBean elements rather than plain JSON objects.
                    BaseResponseBean<OrderBeanPage<OrderBean>> responseBean = JSON.parseObject(response, new TypeReference<BaseResponseBean<OrderBeanPage<OrderBean>>>() {
                    });
                    // The list is cleared only after parsing succeeds, so a parse exception leaves
                    // the previous orders in place. A null response or null data still clears the
                    // list and posts a result, which shows as empty.
                    orders.clear();
                    if (responseBean != null && responseBean.getData() != null) {
                        List<OrderBean> tmpOrders = responseBean.getData().getOrders();
                        // Only the paid list reports to the parent whether its tab should be
                        // marked: 1998 when it has at least one order, 1999 when it has none or
                        // the list is null.
                        if (statusFlag.equals(flagPaid)) {
                            if (tmpOrders != null && tmpOrders.size() > 0) {
                                handler.sendEmptyMessage(1998);
                            } else {
                                handler.sendEmptyMessage(1999);
                            }
                        }
                        if (tmpOrders != null) {
                            orders.addAll(tmpOrders);
                        }
                    }
                    handler.sendEmptyMessage(pageIndex == 0 ? OrderMessageCodes.MSG_REFRESH_DONE : OrderMessageCodes.MSG_LIST_UPDATED);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.logError(TAG, "/api/user/order/list :--->" + e.toString());
                }
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                // MSG_AUTH_ERROR has an empty case in the handler, so the only visible effect is
                // the empty-view refresh.
                Logger.logError(TAG, "auth error :");
                handler.sendEmptyMessage(OrderMessageCodes.MSG_AUTH_ERROR);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean value) {
        super.setUserVisibleHint(value);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload this list when the parent has marked its tab as stale
        if (statusFlag.equals(flagAll)) {
            if (OrderBaseFragment.needRefreshAll) {
                loadFirstPage();
                OrderBaseFragment.needRefreshAll = false;
            }
        } else if (statusFlag.equals(flagConfirmed)) {
            if (OrderBaseFragment.needRefreshConfirmed) {
                // Refocuses this list's tab in the parent only when isVisible() is true.
                if (isVisible()) ((OrderBaseFragment) getParentFragment()).focusTab(TAB_CONFIRMED);
                loadFirstPage();
                OrderBaseFragment.needRefreshConfirmed = false;
            }
        } else if (statusFlag.equals(flagUnpaid)) {
            if (OrderBaseFragment.needRefreshUnpaid) {
                if (isVisible()) ((OrderBaseFragment) getParentFragment()).focusTab(TAB_UNPAID);
                loadFirstPage();
                OrderBaseFragment.needRefreshUnpaid = false;
            }
        } else if (statusFlag.equals(flagPaid)) {
            if (OrderBaseFragment.needRefreshPaid) {
                if (isVisible()) ((OrderBaseFragment) getParentFragment()).focusTab(TAB_PAID);
                loadFirstPage();
                OrderBaseFragment.needRefreshPaid = false;
            }
        } else if (statusFlag.equals(flagUnreceived)) {
            if (OrderBaseFragment.needRefreshUnreceived) {
                if (isVisible()) ((OrderBaseFragment) getParentFragment()).focusTab(TAB_UNRECEIVED);
                loadFirstPage();
                OrderBaseFragment.needRefreshUnreceived = false;
            }
        } else if (statusFlag.equals(flagAfterSale)) {
            if (OrderBaseFragment.needRefreshAfterSale) {
                if (isVisible()) ((OrderBaseFragment) getParentFragment()).focusTab(TAB_AFTER_SALE);
                loadFirstPage();
                OrderBaseFragment.needRefreshAfterSale = false;
            }
        } else if (statusFlag.equals(flagCompleted)) {
            if (OrderBaseFragment.needRefreshCompleted) {
                if (isVisible()) ((OrderBaseFragment) getParentFragment()).focusTab(TAB_COMPLETED);
                loadFirstPage();
                OrderBaseFragment.needRefreshCompleted = false;
            }
        }
    }

    /**
     * pageIndex 0 makes the response replace the adapter's rows instead of appending to them.
     */
    public void loadFirstPage() {
        loadOrders(0, pageSize);
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * fragment, and adapter and view updates run there rather than on the thread that delivers the
     * HTTP callback. Returning false lets Handler also call its own handleMessage, which does
     * nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case OrderMessageCodes.MSG_AUTH_ERROR:
                        break;
                    case 1998:
                        // Marks or unmarks the paid tab in the parent, which is reached only when
                        // the fragment still has a parent.
                        if (getParentFragment() != null) {
                            ((OrderBaseFragment) getParentFragment()).setTabMarked(TAB_PAID, true);
                        }
                        break;
                    case 1999:
                        if (getParentFragment() != null) {
                            ((OrderBaseFragment) getParentFragment()).setTabMarked(TAB_PAID, false);
                        }
                        break;
                    case OrderMessageCodes.MSG_LIST_UPDATED:
                        if (orders != null) {
                            adapter.appendItems(orders);
                        }
                        break;
                    case OrderMessageCodes.MSG_REFRESH_DONE:
                        // The focused child is read before the list is reset. If the list held
                        // focus and the new data is not empty, selection returns to item 0 in a
                        // posted runnable, so it runs after this message is finished.
                        final View focusChild = recyclerView.getFocusedChild();
                        recyclerView.jumpToPosition(0);
                        // The large negative scroll pushes any offset left after jumpToPosition
                        // back to the top.
                        recyclerView.scrollBy(0, -10000);
                        adapter.replaceItems(orders);
                        if (focusChild != null && adapter.getItemCount() > 0) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setSelection(0);
                                }
                            });
                        }
                        break;
                    case 2004:
                        if (orders != null) {
                            orders.addAll(orders);
                            adapter.appendItems(orders);
                        }
                        break;
                    case 2005:
                        // arg1 carries an item count, and the last item is selected only when the
                        // adapter holds exactly that many. For example, pos 35 with 35 items
                        // selects position 34, while 34 or 36 items selects nothing.
                        final int pos = msg.arg1;
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (adapter.getItemCount() < 1 || adapter.getItemCount() != pos) {
                                        return;
                                    }
                                    recyclerView.setSelection(pos - 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        updateEmptyView();
                        break;


                }
                // Runs for every non-null message, matched or not, so each load result or failure
                // re-evaluates the empty view.
                updateEmptyView();
            }
            return false;
        }
    });

    /**
     * Hides the list and shows the empty layout when the adapter has no items, and does the
     * reverse otherwise. The tip text is set either way.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        emptyTip.setText(emptyTipText);
    }

}
