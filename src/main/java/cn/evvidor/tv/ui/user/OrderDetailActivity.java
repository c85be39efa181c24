package cn.evvidor.tv.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.Logger;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.ExpressRecordBean;
import cn.evvidor.entry.OrderBean;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.ui.user.dialog.ExpressDialog;
import cn.evvidor.tv.ui.user.dialog.RefundReasonDialog;
import cn.evvidor.tv.utils.PriceUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品订单详情（OrderAdapter 以 "intent_param_order" 传入订单号）：订单信息、物流（ExpressDialog）、
 * 申请售后（RefundReasonDialog，选定原因后转客服）与联系客服（CustomerActivity）。
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_PARAM_ORDER = "intent_param_order";
    private static final String TAG = "OrderDetailActivity";
    /** 订单状态 0..9 的文字，与订单列表（OrderAdapter）一致 */
    private static final String[] STATE_TEXTS = {"已过期", "待支付", "待确认", "待发货", "待收货", "确认收货",
            "申请退款", "申请退货", "已退款", "已完成"};

    private TextView orderNumberView;
    private TextView goodsNameView;
    private TextView goodsCountView;
    private TextView amountView;
    private TextView orderStatusView;
    private TextView createTimeView;
    private TextView payTimeView;
    private ImageView goodsImage;

    private String orderNo = "";
    private String corpId;
    private List<ExpressRecordBean> expressRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderNumberView = findViewById(R.id.order_number);
        goodsNameView = findViewById(R.id.goods_name);
        goodsCountView = findViewById(R.id.goods_count);
        amountView = findViewById(R.id.amount);
        orderStatusView = findViewById(R.id.order_status);
        createTimeView = findViewById(R.id.create_time);
        payTimeView = findViewById(R.id.pay_time);
        goodsImage = findViewById(R.id.goods_img);
        findViewById(R.id.btn_express).setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);
        findViewById(R.id.btn_customer).setOnClickListener(this);
        findViewById(R.id.btn_express).requestFocus();

        orderNo = getIntent().getStringExtra(INTENT_PARAM_ORDER);
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        String url = EntryConfig.getTermApiUrl() + "/api/user/order/find";
        JSONObject params = new JSONObject();
        params.put("userId", AppConfig.userId);
        params.put("tid", AppConfig.appKey);
        params.put("token", AppConfig.token);
        params.put("orderNo", orderNo);
        Log.d(TAG, "orderNo = " + orderNo);
        HttpManager.getInstance().postJson(url, params.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String response) {
                Logger.logDebug(TAG, "/api/user/order/find :" + response);
                try {
                    JSONObject data = JSON.parseObject(response).getJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    OrderBean order = data.toJavaObject(OrderBean.class);
                    corpId = data.getString("corpId");
                    JSONArray express = data.getJSONArray("express");
                    expressRecords = express == null ? null : express.toJavaList(ExpressRecordBean.class);
                    AsyncHandler.getInstance().runOnMainThread(() -> showOrder(order));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                Logger.logError(TAG, "/api/user/order/find failed");
            }
        });
    }

    private void showOrder(OrderBean order) {
        orderNumberView.setText("订单编号：" + order.getOrderNo());
        goodsNameView.setText(order.getGoodsName());
        goodsCountView.setText("数量 x" + order.getGoodsCount());
        amountView.setText("￥" + PriceUtils.formatPrice(BigDecimal.valueOf(order.getAmount()).divide(new BigDecimal(100))));
        int state = order.getOrderState();
        orderStatusView.setText(state >= 0 && state < STATE_TEXTS.length ? STATE_TEXTS[state] : "");
        if (order.getCreateTime() != null) {
            createTimeView.setText("下单时间：" + DeviceUtils.formatTime(order.getCreateTime()));
        }
        payTimeView.setText(order.getPayTime() != null ? "付款时间：" + DeviceUtils.formatTime(order.getPayTime()) : "付款时间：- -");
        if (order.getGoodsImg() != null) {
            ImageLoader.getInstance().loadImage(this, order.getGoodsImg(), goodsImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_express) {
            ExpressDialog dialog = new ExpressDialog(this);
            dialog.setExpressRecords(expressRecords);
            dialog.captureBackground().show();
        } else if (v.getId() == R.id.btn_refund) {
            RefundReasonDialog dialog = new RefundReasonDialog(this);
            dialog.setListener(reason -> openCustomer());
            dialog.captureBackground().show();
        } else if (v.getId() == R.id.btn_customer) {
            openCustomer();
        }
    }

    private void openCustomer() {
        Intent intent = new Intent(this, CustomerActivity.class);
        intent.putExtra("ORDER_ID", orderNo);
        intent.putExtra("GOOD_CORP", corpId);
        startActivity(intent);
    }
}
