/*
 * Hosts the main component page. The base class builds components for the default page id, and
 * this activity decides which container each one goes into, adds a blurred background component,
 * and builds tab and top components itself from fastjson-parsed style and data. setContainer binds
 * the views, starts app startup and registers a native message listener. When message 1001 reports
 * a paid order, the order is looked up over HTTP and a success dialog is shown on the UI thread;
 * its confirm button opens UserTVActivity. Back must be pressed twice within two seconds to leave.
 */
package cn.evvidor.tv.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.core.common.components.ComponentKey;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.OrderBean;
import cn.evvidor.entry.OrderCallBackBean;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.startup.AppStartup;
import cn.evvidor.tv.components.TvComponentType;
import cn.evvidor.tv.components.background.BackgroundInfo;
import cn.evvidor.tv.components.background.BackgroundStyle;
import cn.evvidor.tv.components.tab.TvTabData;
import cn.evvidor.tv.components.tab.TvTabStyle;
import cn.evvidor.tv.components.top.TvTopData;
import cn.evvidor.tv.components.top.TvTopStyle;
import cn.evvidor.tv.components.user.dialog.OrderHintDialog;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.event.ListEvent;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.ui.PageIds;
import cn.evvidor.tv.ui.user.UserTVActivity;
import cn.evvidor.tv.utils.TopActivityUtils;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends BaseTvComponentActivity {


    private static final String TAG = "HomeActivity";
    private CTextView tvLoading;

    private long exitTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.cloud_epg_tv_home_root_layout;
    }

    @Override
    protected void setContainer(ViewGroup container) {
        // The passed container is replaced by the root_content lookup; that view goes to the base
        // class and becomes pageContainer, while root_bg becomes rootView.
        container = findViewById(R.id.root_content);
        super.setContainer(container);


        rootView = findViewById(R.id.root_bg);
        pageContainer = container;

        // Error views are bound here because onPrepare and onPageStart use load_error_lay and
        // reload_btn, which would still be null if those ran first.
        initErrorViews();
        tvLoading = findViewById(R.id.tv_loading);
        AppStartup.getInstance().start();
        // The returned id is kept in messageListenerId so onDestroy can unregister the listener.
        registerOrderPaidListener();
    }

    @Override
    public ViewGroup provideContainer(ComponentKey key) {
        // Background and point components are placed in root_bg; every other key, including null,
        // gets the page container.
        if (key == TvComponentType.TV_BACKGROUND_TYPE)
            return rootView;
        if (key == TvComponentType.TV_POINT_TYPE) return rootView;
        return pageContainer;
    }

    @Override
    protected boolean isLocalComponent() {
        return false;
    }

    @Override
    protected String provideLocalComponent() {
        return "Home-local-component";
    }

    @Override
    protected boolean shouldLoadLocalComponents() {
        return true;
    }


    /**
     * Every page id gets the same single extra component: a background with default data and the
     * common blur style.
     */
    @Override
    protected List<ComponentConfig> getExtraComponents(String pageId) {
        ComponentConfig component = new ComponentConfig(TvComponentType.TV_BACKGROUND_TYPE);
        component.setData(BackgroundInfo.DEFAULT);
        component.setStyle(BackgroundStyle.COMMON_BLUR);

        List<ComponentConfig> list = new ArrayList<>();
        list.add(component);
        return list;
    }

    @Override
    public ComponentConfig createComponent(TvComponentType type, JSONObject styleData, JSONObject localData) {
        // Tab and top types are built here; the base class builds the shared ones (list, point).
        if (type == TvComponentType.TV_TAB_TYPE) {
            ComponentConfig component = new ComponentConfig(TvComponentType.TV_TAB_TYPE);
            // Style and local data arrive as org.json objects and are converted through their JSON
            // text into the tab beans; the top branch below does the same with the top beans.
            TvTabStyle style = JSON.parseObject(styleData.toString(), TvTabStyle.class);
            component.setStyle(style);
            TvTabData data = JSON.parseObject(localData.toString(), TvTabData.class);
            component.setData(data);
            return component;
        } else if (type == TvComponentType.TV_TOP_TYPE) {
            ComponentConfig component = new ComponentConfig(TvComponentType.TV_TOP_TYPE);
            TvTopStyle style = JSON.parseObject(styleData.toString(), TvTopStyle.class);
            component.setStyle(style);
            TvTopData data = JSON.parseObject(localData.toString(), TvTopData.class);
            component.setData(data);
            return component;
        }
        return super.createComponent(type, styleData, localData);
    }

    @Override
    protected String getDefaultPageId() {
        return PageIds.getDefaultPageId();
    }

    @Override
    protected String getPageName() {
        return "101";
    }

    public void onEventMainThread(ListEvent event) {

    }

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast. For example, with a
        // press at t, a second press at t+1500 ms (1500 ≤ 2000) exits, while one at t+2500 shows
        // the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime <= 2 * 1000) {
            super.onBackPressed();
            return;
        }
        Toast.makeText(this, "再按返回键退出", Toast.LENGTH_SHORT).show();
        exitTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zero means no listener was registered, so no unregister call is made.
        if (messageListenerId != 0)
            JNIRequest.getInstance().unRegisterMessageListener(messageListenerId);
        AppInitializer.getInstance().release(this);
    }

    /**
     * Id returned by registerMessageListener; it stays 0 until registration happens.
     */
    private int messageListenerId = 0;

    /**
     * 主界面 监听支付状态
     */
    private void registerOrderPaidListener() {
        messageListenerId = JNIRequest.getInstance().registerMessageListener(new JNIRequest.JNIMessageListener() {

            @Override
            public void onMessage(int code, String response) {
                // Only code 1001 is handled; any other code leaves the switch with no action.
                switch (code) {
                    case 1001:
                        Log.d(TAG, "HomeActivity MessageLoginListener : 支付订单回调" + "  code = " + code + ",response = " + response + ", curThread " + Thread.currentThread().getName());
                        try {
                            OrderCallBackBean ocbBean = JSON.parseObject(response, OrderCallBackBean.class);
                            // An order lookup starts only when the order type equals the exact
                            // success text and an order number is present. A parse failure or a
                            // null order type throws inside the try, and the exception is caught
                            // and printed, so a bad message ends here.
                            if (ocbBean.getOrderType().equals("订单支付成功！") && ocbBean.getOrderType().contains("成功")) {
                                if (ocbBean.getOrderNo() != null) {
                                    fetchPaidOrder(ocbBean.getOrderNo());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Posts userId, tid (the app key), orderNo and token as JSON to the order-find path under the
     * terminal API base URL. A response whose data is non-null shows the dialog; a parse error is
     * caught, and a network failure is only logged.
     */
    private void fetchPaidOrder(String orderNo) {
        //根据订单id请求
        String orderUrl = EntryConfig.getTermApiUrl() + "/api/user/order/find";
        com.alibaba.fastjson.JSONObject body = (new com.alibaba.fastjson.JSONObject());
        body.put("userId", AppConfig.userId);
        body.put("tid", AppConfig.appKey);
        body.put("orderNo", orderNo);
        body.put("token", AppConfig.token);
        android.util.Log.d(TAG, "orderNo = " + orderNo);
        HttpManager.getInstance().postJson(orderUrl, body.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String response) {
                Logger.logDebug(TAG, "/api/user/order/find :" + response);
                try {
                    BaseResponseBean<OrderBean> orderResponse = JSON.parseObject(
                            response, new TypeReference<BaseResponseBean<OrderBean>>() {
                            });
                    if (orderResponse != null && orderResponse.getData() != null) {
                        OrderBean orderBean = orderResponse.getData();
                        // The HTTP callback may run off the UI thread, so the dialog work is
                        // posted to pageContainer, which runs it on the main thread.
                        pageContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                showPaymentDialog(orderBean);
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                Logger.logError(TAG, "auth error :");
            }

        });
    }

    private void showPaymentDialog(OrderBean order) {
        // 弹出支付成功弹窗
        OrderHintDialog.Builder paymentDialogBuilder = new OrderHintDialog.Builder(TopActivityUtils.getTopActivity());
        paymentDialogBuilder.setMessage("订单支付成功!");
        paymentDialogBuilder.setConfirmText("确认订单");
        paymentDialogBuilder.setImageUrl(order.getGoodsImg());
        paymentDialogBuilder.setOrder(order);
        paymentDialogBuilder.setListener(new OrderHintDialog.PassthroughCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirm opens UserTVActivity with channel 3 and column 10 in an IntentParamData,
                // nested in a Bundle under the two page-param keys, and then dismisses the dialog.
                // Cancel does nothing.
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, UserTVActivity.class);
                Bundle bundle = new Bundle();
                IntentParamData data = new IntentParamData();
                data.setChannelid("3");
                data.setColumnid("10");
                bundle.putSerializable("cloud_epg_bundle_intent_param_key", data);
                intent.putExtra("cloud_epg_page_bundle_param", bundle);
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        paymentDialogBuilder.create().show();
    }

    /*
     * 数据加载失败处理
     */
    private CTextView reload_btn;
    private FrameLayout load_error_lay;

    private void initErrorViews() {
        reload_btn = findViewById(R.id.retry_btn);
        load_error_lay = findViewById(R.id.load_error_lay);
        // The retry button calls retryLoad from the base class to start loading again.
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload
                retryLoad();
            }
        });
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The error layout is shown and the retry button takes focus, so it can be pressed at
        // once; onPageStart hides the layout again.
        load_error_lay.setVisibility(View.VISIBLE);
        reload_btn.requestFocus();
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // The loading text, and the error layout of an earlier failed load, are hidden once the
        // page has started.
        tvLoading.setVisibility(View.GONE);
        load_error_lay.setVisibility(View.GONE);
    }
}
