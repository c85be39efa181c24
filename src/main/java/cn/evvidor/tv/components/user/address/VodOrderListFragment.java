/*
 * Lists the user's orders for one tab (all, unpaid, paid or after-sale), chosen by the "name"
 * argument, and shows a per-tab message when the list is empty. loadOrders posts a request whose
 * orderState, 0 to 3, matches the tab. Its callback refills the shared orders list and sends a
 * code to handler, where results reach the adapter and the empty view is updated. onResume loads
 * only when this tab's static refresh flag in OrderBaseFragment is set, then clears that flag, and
 * onViewCreated itself loads nothing. Pressing up at the list border asks the parent
 * OrderBaseFragment to select this tab's index.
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

import androidx.annotation.NonNull;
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
import cn.evvidor.tv.components.user.adapter.OrderAdapter2;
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

import okhttp3.Call;

public class VodOrderListFragment extends Fragment implements DataCallback.DetailCallback {

    /**
     * Tab identifiers passed as the "name" argument; each one picks an empty-tip string, an
     * orderState value and a refresh flag in OrderBaseFragment, and all are compared with equals.
     */
    public static String allOrdersFlag = "flag_order_fragment_vod_all";
    public static String unpaidOrdersFlag = "flag_order_fragment_vod_unpaid";
    public static String paidOrdersFlag = "flag_order_fragment_vod_paid";
    public static String afterSaleOrdersFlag = "flag_order_fragment_vod_after_sale";
    public static final int TAB_ALL = 0;
    public static final int TAB_UNPAID = 1;
    public static final int TAB_PAID = 2;
    public static final int TAB_AFTER_SALE = 3;
    private static final String TAG = "VodOrderListFragment";
    private CRelativeLayout emptyLayout;
    private CTextView emptyTipView;
    private String emptyTip;
    private UserCTvRecyclerView recyclerView;
    ImageView loadingView;
    Animation loadingAnimation;
    /**
     * Passed by reloadOrders, but loadOrders sends its own fixed size of 100 instead.
     */
    private final int pageSize = 35;
    private OrderAdapter2 adapter;
    /**
     * The all-orders default stays in place when there are no arguments or no "name" key; an empty
     * name replaces it, and then no equals chain matches.
     */
    private String orderFlag = allOrdersFlag;
    /**
     * Shared by the loadOrders callback, which clears and refills it, and by the handler, which
     * passes it to the adapter. It is created in onViewCreated and is null until then.
     */
    private List<OrderBean> orders;
    /**
     * All adapter and view changes go through this handler, so network callbacks only fill the
     * orders list and post a code. MSG_LIST_UPDATED appends the list, MSG_REFRESH_DONE replaces it
     * and 2005 selects a row. Returning false also lets the Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case OrderMessageCodes.MSG_LIST_UPDATED:
                        if (orders != null) {
                            adapter.appendItems(orders);
                        }
                        break;
                    case OrderMessageCodes.MSG_REFRESH_DONE:
                        // Focus is read before the replace so the check reflects whether the list
                        // held focus beforehand; only then is row 0 selected, after layout through
                        // post.
                        View focusedChild = recyclerView.getFocusedChild();
                        adapter.replaceItems(orders);
                        if (focusedChild != null&&adapter.getItemCount()>0) {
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
                        // arg1 acts as an item count: the last row is selected only when the
                        // adapter holds exactly that many items. Example: arg1 = 5 with 5 items
                        // selects position 4, while 6 items leaves the selection alone.
                        final int position = msg.arg1;
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (adapter.getItemCount() >= 1 && adapter.getItemCount() == position) {
                                        recyclerView.setSelection(position - 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        updateEmptyView();
                        break;
                }
                // Runs after every non-null message, including codes that match no case, so the
                // empty layout follows the adapter's current count.
                updateEmptyView();
            }
            return false;
        }
    });

    /**
     * A count of zero or below hides the list and shows the empty layout; the tip text is set from
     * emptyTip on every call.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        emptyTipView.setText(emptyTip);
    }

    /**
     * Stores the tab flag under "name", which onCreate reads back into orderFlag.
     */
    public static VodOrderListFragment newInstance(String name) {
        VodOrderListFragment historyFragment = new VodOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        historyFragment.setArguments(bundle);
        return historyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, orderFlag keeps its all-orders default; with an empty name, orderFlag
        // becomes empty. In both cases emptyTip stays null.
        if (arguments == null) {
            Logger.logError("start HistoryFragment params is invalid.");
            return;
        }
        orderFlag = arguments.getString("name", allOrdersFlag);
        if (TextUtils.isEmpty(orderFlag)) {
            Logger.logError("start HistoryFragment params is invalid.");
            return;
        }
        // Each tab gets its own empty message, and an unrecognised flag leaves emptyTip null.
        if (orderFlag.equals(allOrdersFlag)) {
            emptyTip = getString(R.string.empty_order_D);
        } else if (orderFlag.equals(unpaidOrdersFlag)) {
            emptyTip = getString(R.string.empty_order_C);
        } else if (orderFlag.equals(paidOrdersFlag)) {
            emptyTip = getString(R.string.empty_order_E);
        } else if (orderFlag.equals(afterSaleOrdersFlag)) {
            emptyTip = getString(R.string.empty_order_F);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyLayout = view.findViewById(R.id.rl_empty);
        emptyTipView = view.findViewById(R.id.tv_emptytip);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingView = view.findViewById(R.id.my_loading);
        loadingAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.img);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setDuration(5000);

        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setItemAnimator(null);
        // Vertical list built with the values 1 and 1; item spacing is 30 and 0 design units,
        // converted to pixels by ScreenAdapter.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(
                TwoWayLayoutManager.Orientation.VERTICAL, 1, 1);
        recyclerView.setLayoutManager(layoutManager);
        int pageMargin = ScreenAdapter.toPx(30);
        recyclerView.setItemSpacing(pageMargin, ScreenAdapter.toPx(0));
        // The adapter receives orderFlag, so it has to be built after onCreate has set the flag.
        adapter = new OrderAdapter2(requireContext(), orderFlag);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // Key events at the list border reach the listener below, which returns false so the list
        // still handles them.
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setOnInBorderKeyEventListener(new UserTvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                Log.d(TAG, "keyCode" + keyCode + ",ev " + event.getAction());
                // Up at the border asks the parent to select this tab's index, 0 to 3 in flag
                // order, and re-sets the same empty tip. The cast needs the parent fragment to be
                // an OrderBaseFragment.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (orderFlag.equals(allOrdersFlag)) {
                        emptyTip = getString(R.string.empty_order_D);
                        ((OrderBaseFragment) getParentFragment()).selectTab(0);
                    } else if (orderFlag.equals(unpaidOrdersFlag)) {
                        emptyTip = getString(R.string.empty_order_C);
                        ((OrderBaseFragment) getParentFragment()).selectTab(1);
                    } else if (orderFlag.equals(paidOrdersFlag)) {
                        emptyTip = getString(R.string.empty_order_E);
                        ((OrderBaseFragment) getParentFragment()).selectTab(2);
                    } else if (orderFlag.equals(afterSaleOrdersFlag)) {
                        emptyTip = getString(R.string.empty_order_F);
                        ((OrderBaseFragment) getParentFragment()).selectTab(3);
                    }
                }
                return false;
            }
        });
        // Created here, after the adapter, so loadOrders must not run before onViewCreated.
        orders = new ArrayList<>();
    }

    /**
     * Appends whatever the orders list holds right now; the dataList argument is not read.
     */
    @Override
    public void onDataLoaded(List<DetailContentBean> dataList) {
        adapter.appendItems(orders);
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        // Edit mode is handed to the adapter together with the list view.
        adapter.setEditMode(editMode, recyclerView);
    }

    @Override
    public boolean onTvKey(int direction, int keyCode, KeyEvent event) {
        // A right key-down selects the first visible item and consumes the event; any other key or
        // action returns false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int focusedItemPosition = recyclerView.getFirstVisiblePosition();
            recyclerView.setSelection(focusedItemPosition);
            return true;
        }
        return false;
    }

    @Override
    public void reload() {
        // Sends code 2002 to the handler without starting a load; whichever branch it takes,
        // updateEmptyView runs afterwards.
        handler.sendEmptyMessage(2002);
    }

    /**
     * Selects the first visible item, the same move as a right key press in onTvKey.
     */
    public void scrollToTop() {
        int focusedItemPosition = recyclerView.getFirstVisiblePosition();
        recyclerView.setSelection(focusedItemPosition);
    }

    /**
     * Always requests page 1 with up to 100 orders. pageIndex 0 leads to MSG_REFRESH_DONE, which
     * replaces the list; any other value leads to MSG_LIST_UPDATED, which appends. A null order
     * list counts as empty. A parse error posts nothing. A failed request posts MSG_AUTH_ERROR,
     * which matches no case and only refreshes the empty view.
     */
    public void loadOrders(final int pageIndex, int pageSize) {
        //查询用户账号下，订单列表
        String url = EntryConfig.getTermApiUrl() + "/api/user/order/content/page";
        JSONObject params = new JSONObject();
        params.put("userId", AppConfig.userId);
        params.put("tid", AppConfig.appKey);
        params.put("token", AppConfig.token);
        params.put("pageNum", 1);
        params.put("pageSize", 100);
        // orderState follows tab order: all 0, unpaid 1, paid 2, after-sale 3. An unrecognised
        // flag sends no orderState.
        if (orderFlag.equals(allOrdersFlag)) {
            params.put("orderState", 0);
        } else if (orderFlag.equals(unpaidOrdersFlag)) {
            params.put("orderState", 1);
        } else if (orderFlag.equals(paidOrdersFlag)) {
            params.put("orderState", 2);
        } else if (orderFlag.equals(afterSaleOrdersFlag)) {
            params.put("orderState", 3);
        }

        // the token is left out of the log
        JSONObject logParams = (JSONObject) params.clone();
        logParams.remove("token");
        Log.d(TAG, EntryConfig.getTermApiUrl() + "/api/user/order/content/page :" + logParams.toJSONString());
        HttpManager.getInstance().postJson(url, params.toJSONString(), new
                HttpCallback() {
                    @Override
                    public void onResponse(Call call, String json) {
                        Logger.logDebug(TAG, json);
                        try {
                            // The anonymous TypeReference keeps the nested generic type, so
                            // fastjson builds OrderBean items.
                            BaseResponseBean<OrderBeanPage<OrderBean>> responseInfo = JSON.parseObject(json, new TypeReference<BaseResponseBean<OrderBeanPage<OrderBean>>>() {
                            });
                            // Clearing comes after a successful parse. On a page-0 load, a
                            // response without orders replaces the adapter's items with an empty
                            // list, which updateEmptyView turns into the empty state.
                            orders.clear();
                            if (responseInfo != null && responseInfo.getData() != null) {
                                OrderBeanPage<OrderBean> orderBeanOrderPage = responseInfo.getData();
                                List<OrderBean> orderList = orderBeanOrderPage.getOrders();
                                if (orderList != null) {
                                    orders.addAll(orderList);
                                }
                            }
                            handler.sendEmptyMessage(pageIndex == 0 ? OrderMessageCodes.MSG_REFRESH_DONE : OrderMessageCodes.MSG_LIST_UPDATED);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Logger.logError(TAG, "/api/user/order/list :--->" + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call call) {
                        Logger.logError(TAG, "auth error :");
                        handler.sendEmptyMessage(OrderMessageCodes.MSG_AUTH_ERROR);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each tab checks and clears only its own static flag in OrderBaseFragment, so setting a
        // flag elsewhere causes one reload at this tab's next resume.
        if (orderFlag.equals(allOrdersFlag)) {
            if (OrderBaseFragment.needRefreshAll) {
                reloadOrders();
                OrderBaseFragment.needRefreshAll = false;
            }
        } else if (orderFlag.equals(unpaidOrdersFlag)) {
            if (OrderBaseFragment.needRefreshUnpaid) {
                reloadOrders();
                OrderBaseFragment.needRefreshUnpaid = false;
            }
        } else if (orderFlag.equals(paidOrdersFlag)) {
            if (OrderBaseFragment.needRefreshPaid) {
                reloadOrders();
                OrderBaseFragment.needRefreshPaid = false;
            }
        } else if (orderFlag.equals(afterSaleOrdersFlag)) {
            if (OrderBaseFragment.needRefreshAfterSale) {
                reloadOrders();
                OrderBaseFragment.needRefreshAfterSale = false;
            }
        }
    }

    /**
     * Page 0 makes the response replace the adapter's items instead of appending to them.
     */
    public void reloadOrders() {
        loadOrders(0, pageSize);
    }
}
