/*
 * Shows one content order's details on a TV screen and, while the order is unpaid, a payment QR
 * code with a 30-minute countdown. onCreate binds the views, reads the order number from the
 * intent, and posts it to the terminal API along with the stored user id, app key and token. The
 * parsed response is stored in orderBean, and refreshOrderView redraws every field on the main
 * thread. For a pending order, the QR URL is encoded into a bitmap off the main thread and then
 * shown. A native message listener reloads the detail on a pay callback and flags the order lists
 * for refresh; onDestroy unregisters the listeners and cancels the timer.
 */
package cn.evvidor.tv.ui.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.OrderBean;
import cn.evvidor.entry.OrderDetailBean;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.address.VodOrderFragment;
import cn.evvidor.tv.components.user.bean.UserLoginBean;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.PriceUtils;
import cn.evvidor.tv.utils.QrCodeUtils;
import cn.evvidor.core.common.focus.Logger;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.math.BigDecimal;

/**
 * 点播订单详情页面
 */
public class VodOrderDetailActivity extends BaseActivity {

    public static final int REQUEST_ORDER_DETAIL = 1000;
    public static final int REQUEST_PAY_QR = 1001;
    /**
     * 支付回调
     */
    public final static int MESSAGE_PAY_CALLBACK = 1007;
    public static final int REQUEST_CODE_LOGIN = 1002;
    /**
     * Extra key for the order number. loadOrderFromIntent casts the extra to String, so a value of
     * any other type throws there; the exception is only logged and no request is sent.
     */
    public static final String INTENT_PARAM_ORDER = "intent_param_order";
    private static final String LOG_TAG = "VodOrderDetailActivity";

    // "订单编号"
    private TextView orderNumberView;
    // "下单时间"
    private TextView createTimeView;
    // "付款时间"
    private TextView payTimeView;
    // 价格
    private TextView amountView;
    // 联系电话
    private TextView customerServicePhoneView;
    //"订单状态"
    private TextView orderStatusView;
    //"付款状态"
    private TextView paymentStatusView;
    // "支付方式",
    private TextView payTypeView;
    // 提示信息
    private TextView hintView;
    // 支付信息
    private LinearLayout payLayout;
    // 二维码
    private ImageView qrCodeView;

    // 支付区域文字
    private TextView payLayoutTxtView;

    // 支付倒计时
    private TextView payCountDownView;
    /**
     * Labels shown beside the countdown text; they are hidden once the code expires, so only the
     * expiry message remains.
     */
    private TextView payCountDownView1;
    private TextView payCountDownView2;

    // 商品信息
    private LinearLayout orderGoodsLayout;

    // 内容名称
    private TextView contentNameView;
    // 价格名称
    private TextView priceNameView;
    // 天数
    private TextView priceDayView;
    // 价格
    private TextView priceIntView;

    private ImageView loadingView;
    private RelativeLayout emptyLayout;
    private TextView backReturnHintView;

    /**
     * Last order returned by the server. It is written in the HTTP callback and read on the main
     * thread by refreshOrderView and loadPayQrCode. It is null until a response arrives, and while
     * it is null refreshOrderView draws nothing.
     */
    private OrderBean orderBean;
    /**
     * Sent again on every reload, including the one triggered by a pay callback.
     */
    private String orderNo = "";
    /**
     * State code from the last refresh, rendered by the switch in refreshOrderView as 0 expired, 1
     * pending, 2 paid and 3 refunded.
     */
    private int orderState;
    /**
     * Listener ids from JNIRequest; 0 means nothing is registered, and onDestroy skips
     * unregistering in that case.
     */
    private int messageListenerId = 0;
    private int payListenerId = 0;
    /**
     * Single timer for the QR validity window, shared by startCountDown and onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vod_order_detail);

        // Views are bound before the request is sent, so refreshOrderView, reached from the
        // request's callback, finds the fields set.
        this.initViews();
        this.loadOrderFromIntent();
        this.checkLogin();
        // The pay listener is registered after the first request; a pay callback later repeats
        // loadOrderDetail with the same orderNo.
        registerPayListener();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        hintView = findViewById(R.id.order_hint);
        orderNumberView = findViewById(R.id.order_number);
        createTimeView = findViewById(R.id.create_time);
        amountView = findViewById(R.id.amount);
        orderStatusView = findViewById(R.id.order_status);
        paymentStatusView = findViewById(R.id.payment_status);
        payTypeView = findViewById(R.id.pay_type);
        payTimeView = findViewById(R.id.pay_time);
        customerServicePhoneView = findViewById(R.id.customer_service_phone);
        payLayout = findViewById(R.id.pay_layout);
        payLayoutTxtView = findViewById(R.id.pay_layout_txt);

        qrCodeView = findViewById(R.id.iv_qrcode_pay);

        payCountDownView = findViewById(R.id.pay_count_down);
        payCountDownView1 = findViewById(R.id.pay_count_down_1);
        payCountDownView2 = findViewById(R.id.pay_count_down_2);

        orderGoodsLayout = findViewById(R.id.order_goods_lay);
        contentNameView = findViewById(R.id.content_name);
        priceNameView = findViewById(R.id.price_name);
        priceIntView = findViewById(R.id.price_int);
        priceDayView = findViewById(R.id.price_day);

        loadingView = findViewById(R.id.my_loading);
        emptyLayout = findViewById(R.id.rl_empty);
        backReturnHintView = findViewById(R.id.back_return_hint);


    }


    /**
     * 界面加载成功后，读取数据
     */
    private void loadOrderFromIntent() {
        try {
            if (getIntent() != null) {
                orderNo = (String) getIntent().getSerializableExtra(INTENT_PARAM_ORDER);
                this.loadOrderDetail();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
        }
    }

    /***
     * 刷新订单界面为后台实时数据
     * `orderBean`变量有值后,在主线程刷新UI
     */
    private void refreshOrderView() {
        // Each call rewrites every field, so the method can run again after a pay callback and
        // replace the earlier state.
        if (orderBean != null) {
            Log.d(LOG_TAG, "executeUI: orderBean = " + orderBean);
            this.orderNumberView.setText(orderBean.getOrderNo());

            if (orderBean.getCreateTime() != null) {
                this.createTimeView.setText(DeviceUtils.formatTime(orderBean.getCreateTime()));
            } else {
                this.createTimeView.setText("未获取下单时间");
            }
     
            // Amounts are in cents: 1990 becomes 19.90 before PriceUtils formats it. A zero amount
            // leaves the view with whatever text it already had.
            if (orderBean.getAmount() != 0) {
                BigDecimal amtBd = BigDecimal.valueOf(Long.valueOf(orderBean.getAmount())).divide(new BigDecimal(100));
                this.amountView.setText("￥" + PriceUtils.formatPrice(amtBd));
            }

            //支付方式
            this.payTypeView.setText(orderBean.getPayType() == 1 ? "微信" : "未知");
            if (orderBean.getPayTime() != null) {
                this.payTimeView.setText(DeviceUtils.formatTime(orderBean.getPayTime()));
            } else {
                this.payTimeView.setText("未获取付款时间");
            }

            // The payment area is hidden on every refresh and reopened only in the pending case
            // below, so reloading after payment removes the QR code.
            payLayout.setVisibility(View.GONE);
            payLayoutTxtView.setVisibility(View.GONE);


            //商品信息
            this.contentNameView.setText(orderBean.getContentName());
            // A null or empty price name hides its view instead of leaving a blank line.
            if (TextUtils.isEmpty(orderBean.getPriceName())) {
                this.priceNameView.setVisibility(View.GONE);
            } else {
                this.priceNameView.setVisibility(View.VISIBLE);
                this.priceNameView.setText(orderBean.getPriceName());
            }

            // The price is in cents like the amount, and the day count gets the 天 suffix, so 30
            // shows as 30天.
            BigDecimal prcBd = BigDecimal.valueOf(Long.valueOf(orderBean.getPrice())).divide(new BigDecimal(100));
            this.priceIntView.setText("￥" + PriceUtils.formatPrice(prcBd));
            this.priceDayView.setText(orderBean.getPriceDay() + "天");
            //显示返回提示
            backReturnHintView.setVisibility(View.VISIBLE);

            this.orderState = orderBean.getOrderState();

            hintView.setText("订单详情");

            // A state outside 0 to 3 matches no case and leaves both status views with their
            // previous text and colour.
            switch (this.orderState) {
                case 0: //已过期
                    this.orderStatusView.setText("已过期");
                    this.orderStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_green));
                    this.paymentStatusView.setText("已支付");
                    this.paymentStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_green));
                    break;
                // The pending case blanks the pay type and pay time set above and shows the QR
                // area; loadPayQrCode then starts the countdown and renders the code.
                case 1: //待支付: 显示支付二维码
                    this.orderStatusView.setText("待支付");
                    this.orderStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_oringe));
                    this.paymentStatusView.setText("待支付");
                    this.paymentStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_oringe));
                    this.payTypeView.setText("- -");
                    this.payTimeView.setText("- -");
                    payLayoutTxtView.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.VISIBLE);
                    this.loadPayQrCode();
                    break;
                case 2: //已支付
                    this.orderStatusView.setText("已支付");
                    this.orderStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_green));
                    this.paymentStatusView.setText("已支付");
                    this.paymentStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_green));
                    break;
                case 3: //已退款
                    this.orderStatusView.setText("已退款");
                    this.orderStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_green));
                    this.paymentStatusView.setText("已支付");
                    this.paymentStatusView.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color_green));

                    break;
            }
        }
    }

    private void loadPayQrCode() {
        long cTime = orderBean.getCreateTime();
        // Creation time and server time are subtracted directly and treated as milliseconds, as
        // the 30-minute comparison below assumes.
        long curTime = DetailUtils.getServerTime();
        long time = curTime - cTime;

        Log.d(LOG_TAG, "cTime = " + cTime + ", curTime = " + curTime + ",time =  " + time + ", " + time / 1000 + ", 秒  ");

        // The code is valid for 1,800,000 ms after creation. For an order created 25 minutes ago,
        // time = 1,500,000, so the countdown starts at 300,000 ms and shows 5:00. After 31 minutes
        // the expiry text appears at once. The URL is still built and the QR image still drawn in
        // both cases.
        if (time > 1000 * 60 * 30) {//大于三十分钟

            this.payCountDownView1.setVisibility(View.GONE);
            this.payCountDownView2.setVisibility(View.GONE);
            this.payCountDownView.setText("二维码已失效");
        } else {
            this.startCountDown(1000 * 60 * 30 - time);
        }

        // The QR code encodes this URL, with the order number and AppConfig.token as query
        // parameters.
        final StringBuffer buffer = new StringBuffer();
        buffer.append(EntryConfig.getWxApiUrl());
        buffer.append("/api/wx/contentno/authorize");
        buffer.append("?" + "orderNo=");
        buffer.append(orderBean.getOrderNo());
        buffer.append("&" + "loginToken=");
        buffer.append(AppConfig.token);
        Log.d(LOG_TAG, "OrderDetailActivity payUrl orderNo = " + orderBean.getOrderNo());

        this.emitPayUrl(buffer);
    }

    // 发送二维码内容URL
    private void emitPayUrl(final StringBuffer buffer) {
        // The URL is emitted on an io thread and encoded into a bitmap on the computation
        // scheduler. The result is then delivered to showQrCode on the Android main thread, so QR
        // generation never blocks the UI.
        Observable.create((ObservableOnSubscribe<String>) emitter -> emitter.onNext(buffer.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                //生成二维码图片
                .map(this::createQrBitmap)
                //转到主线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                //完成后,在主线程展示二维码
                .subscribe(this::showQrCode);
    }

    // 根据URL生成二维码图片
    private Bitmap createQrBitmap(final String payUrl) throws Exception {
        // The image is square, 465 units per side, scaled to the screen by
        // DimenUtils.scaleWidthDefault.
        return QrCodeUtils.createQrBitmap(payUrl, DimenUtils.scaleWidthDefault(465), DimenUtils.scaleWidthDefault(465));
    }

    // 显示二维码图片
    private void showQrCode(Bitmap bitmap) throws Exception {
        if (qrCodeView != null) {
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    private void startCountDown(long time) {
        // Cancelling first means a second refresh of a pending order restarts the countdown from
        // the new remaining time, instead of running two timers that write to the same view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once per second until time ms have passed. onFinish then shows the same expiry
        // text that loadPayQrCode shows for an order that is already too old.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The divisors give days, hours, minutes and seconds. Within the 30-minute window
                // the first two are always 0. Example: 65,000 ms shows "1:05" and 1,200,000 ms shows
                // "20:00".
                long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                // Seconds are zero-padded but minutes are not, so 545,000 ms shows as 9:05.
                if (seconds < 10) {
                    payCountDownView.setText(minutes + ":" + "0" + seconds);
                } else {
                    payCountDownView.setText(minutes + ":" + seconds);
                }

                Log.d(LOG_TAG, "cTime **8  time=  " + time);

            }

            @Override
            public void onFinish() {
                payCountDownView1.setVisibility(View.GONE);
                payCountDownView2.setVisibility(View.GONE);
                payCountDownView.setText("二维码已失效");
            }
        }.start();
    }

    private void checkLogin() {
        // By this point the order request has already been sent; a native layer that is not ready
        // only produces a toast.
        if (!AppInitializer.jniReady) {
            Toast.makeText(this, "未登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    private void loadOrderDetail() {

        final String url = EntryConfig.getTermApiUrl() + "/api/user/order/content/find";
        //inflating post request parameter
        JSONObject object = new JSONObject();
        // The body carries the stored user id, the app key as tid, the token and the order number
        // as one JSON object.
        object.put("userId", AppConfig.userId);
        object.put("tid", AppConfig.appKey);
        object.put("token", AppConfig.token);
        object.put("orderNo", orderNo);

        Log.d(LOG_TAG, "orderNo = " + orderNo);
        //post http request
        HttpManager.getInstance().postJson(url, object.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, final String result) {
                Logger.logDebug(LOG_TAG, "/api/user/order/find :" + result);
                try {
                    // If parsing throws, or the parsed body is null, the error is printed and
                    // orderBean and the screen stay as they were. A body whose data is null sets
                    // orderBean to null, and the posted refresh then draws nothing.
                    OrderDetailBean userOrderBean = JSON.parseObject(result, OrderDetailBean.class);
                    orderBean = userOrderBean.getData();
                    AsyncHandler.getInstance().runOnMainThread(this::refreshOrderUi);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            private void refreshOrderUi() {
                refreshOrderView();
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                // A network failure is only logged; the screen keeps whatever it last showed.
                Logger.logError(LOG_TAG, "auth error :");
            }
        });
    }

    // 注册消息监听器
    private void registerPayListener() {
        // The anonymous listener holds a reference to this activity, so its id is kept and
        // onDestroy unregisters it.
        payListenerId = JNIRequest.getInstance().registerMessageListener(new JNIRequest.JNIMessageListener() {
            @Override
            public void onMessage(int code, String response) {
                // Only MESSAGE_PAY_CALLBACK is handled; any other code is ignored.
                switch (code) {
                    case MESSAGE_PAY_CALLBACK: {
                        Log.d(LOG_TAG, "MessageLoginListener : 支付订单回调  code = " + code + ",response = " + response);
                        try {
                            UserLoginBean loginBean = JSON.parseObject(response, UserLoginBean.class);
                            // The detail is fetched again so a paid order replaces the QR area,
                            // and the order lists are told to reload. If the response does not
                            // parse as UserLoginBean, the exception is printed and neither step
                            // runs.
                            loadOrderDetail();//重新去获取数据
                            markOrderListsForRefresh();//重新获取接口的字段为true
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });
    }


    /**
     * 设置所有接口需要重新获取
     */
    private void markOrderListsForRefresh() {
        // Static flags on VodOrderFragment, one per order list; all four are set, so every list is
        // fetched again.
        VodOrderFragment.needRefreshAll = true;
        VodOrderFragment.needRefreshUnpaid = true;
        VodOrderFragment.needRefreshPaid = true;
        VodOrderFragment.needRefreshAfterSale = true;
    }
    @Override
    protected void onDestroy() {
        // Releasing both listeners and cancelling the timer stops callbacks and ticks from
        // touching this activity's views after it is destroyed.
        super.onDestroy();

        if (messageListenerId != 0) {
            JNIRequest.getInstance().unRegisterMessageListener(messageListenerId);
        }

        if (payListenerId != 0) {
            JNIRequest.getInstance().unRegisterMessageListener(payListenerId);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
