/*
 * Builds the TV top bar: it inflates the layout, handles clicks, focus and keys on four entry
 * layouts, keeps a clock text updated by the system minute tick, shows a rolling message, and asks
 * the server for pending orders to show or hide the order entry. getView must run first, because
 * it fills the view fields and registers the time receiver that destroy unregisters. applyStyle
 * must come before applyData, since the showMsg flag it stores decides whether applyData shows the
 * subtitle. columnId is written by the order-tips response and read when the order entry is
 * clicked.
 */
package cn.evvidor.tv.components.top;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.widgets.CFrameLayout;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.R;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.components.BaseTvViewBuilder;
import cn.evvidor.tv.components.top.bean.TopOrderRequest;
import cn.evvidor.tv.components.top.bean.TopOrderResponse;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.event.LoginStateEvent;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.ComponoentClickLogBean;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.ui.user.UserTVActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;
import cn.evvidor.tv.widgets.MarqueeTextSurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class TvTopViewBuilder extends BaseTvViewBuilder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * These views are found in getView and stay null until it runs.
     */
    private CImageView searchView, settingView, userView, orderView, orderTipView;
    private CFrameLayout searchLayout, settingLayout,orderLayout;
    private CImageView logoView,userLayout;
    private CTextView timeView,fastFocusView;
    private MarqueeTextSurfaceView msgView;
    /**
     * Set by applyStyle and read only by applyData, so a style change takes effect on the next
     * data push.
     */
    private boolean showMsg = false;
    private IntentFilter timeTickFilter;
    /**
     * Reset to 0 at the start of each order-tips refresh and set to 10 when the server reports
     * orders to confirm; the order click passes it as the column id.
     */
    private int columnId;

    private View rootView;

    @Override
    public void setStyle(Object styleObj) {
        applyStyle((TvTopStyle) styleObj);
    }

    @Override
    public void setData(Object dataObj) {
        applyData((TvTopData) dataObj);
    }

    public TvTopViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated without a parent, so the layout params are set by hand: full width, a height of
        // 90 adapted units, and 100 units of padding on each side.
        rootView = View.inflate(context, R.layout.cloud_epg_tv_top_comp_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.toPx(90));
        rootView.setPadding(ScreenAdapter.toPx(100),0,ScreenAdapter.toPx(100),0);
        rootView.setLayoutParams(lp);
        fastFocusView = rootView.findViewById(R.id.top_fast_focus_tv);
        logoView = rootView.findViewById(R.id.tv_top_logo);
        userView = rootView.findViewById(R.id.tv_top_user);
        searchView = rootView.findViewById(R.id.tv_top_search);
        settingView = rootView.findViewById(R.id.tv_top_setting);
        orderView = rootView.findViewById(R.id.tv_top_order);
        orderTipView = rootView.findViewById(R.id.tv_top_tip);
        timeView = rootView.findViewById(R.id.tv_top_time);
        msgView = rootView.findViewById(R.id.tv_top_msg);
        userLayout = rootView.findViewById(R.id.tv_top_user_lay);
        searchLayout = rootView.findViewById(R.id.tv_top_search_lay);
        settingLayout = rootView.findViewById(R.id.tv_top_setting_lay);
        orderLayout = rootView.findViewById(R.id.tv_top_order_lay);
        // Listeners go on the layouts rather than the icons inside them, and onClick tells the
        // entries apart by comparing the view with each layout field.
        userLayout.setOnClickListener(this::onClick);
        settingLayout.setOnClickListener(this::onClick);
        searchLayout.setOnClickListener(this::onClick);
        orderLayout.setOnClickListener(this::onClick);
        userLayout.setOnFocusChangeListener(this::onFocusChange);
        settingLayout.setOnFocusChangeListener(this::onFocusChange);
        searchLayout.setOnFocusChangeListener(this::onFocusChange);
        orderLayout.setOnFocusChangeListener(this::onFocusChange);
        // fastFocusView gets only a focus listener, because its job is to pass focus on to another
        // entry.
        fastFocusView.setOnFocusChangeListener(this::onFocusChange);
        userLayout.setOnKeyListener(this::onKey);
        settingLayout.setOnKeyListener(this::onKey);
        searchLayout.setOnKeyListener(this::onKey);
        orderLayout.setOnKeyListener(this::onKey);

        // The clock is refreshed by ACTION_TIME_TICK, which the system sends once a minute and
        // which can only be received by a dynamically registered receiver.
        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        registerTimeReceiver(context);
        // Fills the clock at once, since the first tick can arrive up to a minute later.
        timeView.setText(DeviceUtils.getTimeText());
        // Shows the user portrait when the native layer is ready and the logged-out drawable
        // otherwise; the cast assumes the builder's context is an Activity.
        if(AppInitializer.jniReady){
            ImageLoader.getInstance().loadUserIcon((Activity) context, AppConfig.portraitUrl, userView);
        }else{
            ImageLoader.getInstance().loadDrawable((Activity)context,R.drawable.home_user_logout, userView);
        }
        // The request is asynchronous, so the order entry keeps its layout visibility until the
        // response arrives.
        refreshOrderTips();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Each entry passes its own page type string and an index of 0, 1 or 2 to the host
        // activity.
        if (view == userLayout) {
            ((BaseTvComponentActivity)activity).openPageByType(context,"","202",0);
        } else if (view == searchLayout) {
            ((BaseTvComponentActivity)activity).openPageByType(context,"","107",1);
        } else if (view == settingLayout) {
            ((BaseTvComponentActivity)activity).openPageByType(context,"","201",2);
        } else if (view ==  orderLayout) {
            // The order entry logs its click with sequence 3, following the indices of the other
            // three entries, before opening the user page.
            ComponoentClickLogBean clickLogBean = new ComponoentClickLogBean();
            clickLogBean.setComponentseq(3);
            clickLogBean.setLocalid(DeviceUtils.getLocalId());
            LogReporter.reportPageJumpLog(2, JSON.toJSONString(clickLogBean));

            Intent intent = new Intent();
            intent.setClass(activity, UserTVActivity.class);
            Bundle bundle = new Bundle();
            IntentParamData intentParamData = new IntentParamData();
            intentParamData.setChannelid("3");
            // The column id goes as a string, for example "10" when orders wait for confirmation
            // and "0" otherwise.
            intentParamData.setColumnid("" + columnId);
            bundle.putSerializable("cloud_epg_bundle_intent_param_key", intentParamData);
            intent.putExtra("cloud_epg_page_bundle_param", bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus landing on fastFocusView is forwarded to the rightmost visible entry: the order
        // layout when shown, otherwise the setting layout.
        if(view == fastFocusView){
            //使用最右的控件获取焦点
            if(orderLayout.getVisibility()==View.VISIBLE){
                orderLayout.requestFocus();
            }else{
                settingLayout.requestFocus();
            }
        }else{
            if(hasFocus){
                // Focused entries grow to 1.1 times their size and go back to normal when focus
                // leaves.
                ViewScaleUtils.scaleView(view,1.1f );
            }else{
                ViewScaleUtils.resetScale(view);
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // D-pad down is consumed for both press and release, so the default focus search never
        // moves focus; on press the bar asks for the tab's default focus instead. Other keys are
        // left to the system.
        if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
            if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                sendData("tab_request_default_focus",null);
            }else{
                if(keyEvent.getAction() == KeyEvent.ACTION_UP){
                }
            }
            return true;
        }
        return false;
    }

    public void applyStyle(TvTopStyle topStyle) {
        // A null style leaves every visibility unchanged.
        if (topStyle == null) {
            return;
        }
        if (topStyle.getStyle().isShowTime()) {
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        if (topStyle.getStyle().isShowLogo()) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
        if (topStyle.getStyle().isShowSearch()) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
        }
        if (topStyle.getStyle().isShowSetting()) {
            settingView.setVisibility(View.VISIBLE);
        } else {
            settingView.setVisibility(View.GONE);
        }
        // The message view is not touched here; the flag only changes what the next applyData
        // does.
        if (topStyle.getStyle().isShowMsg()) {
            showMsg = true;
        } else {
            showMsg = false;
        }
    }

    public void applyData(TvTopData topData) {
        if (topData == null) {
            return;
        }
        // The background image is passed on as a blur update rather than drawn by the bar.
        if(!TextUtils.isEmpty(topData.getBgImage())){
            sendData("tv_background_update_blur",topData.getBgImage());
        }
        if (!TextUtils.isEmpty(topData.getLogoImage())) {
            ImageLoader.getInstance().loadImage(activity, topData.getLogoImage(), logoView,R.drawable.index_logo);
        }
        // The marquee starts 2000 ms after the text is set, and onPause stops it.
        if (showMsg) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(topData.getRollingSubtitle());
            msgView.setSleepTime(topData.getRollingInterval());
            msgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msgView.startMarquee();
                }
            }, 2000);

        } else {
            msgView.setVisibility(View.GONE);
        }
    }

    /**
     * rootView is only set by getView, so hide and show need it to have run first.
     */
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Guards against a pause arriving before getView has found the message view.
        if (msgView != null) {
            msgView.stopMarquee();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the order count each time the page resumes, so the tip reflects orders
        // handled on other pages.
        refreshOrderTips();
    }

    @Override
    public void destroy() {
        // Unregisters before the base teardown; if the receiver was never registered, the
        // IllegalArgumentException this throws is caught and logged.
        unregisterTimeReceiver(context);
        super.destroy();
    }

    /**
     * Created with the builder, so it exists before getView registers it.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // The null check covers a tick arriving before getView has found the clock view.
                if(timeView !=null){
                    timeView.setText(DeviceUtils.getTimeText());
                }
            }
        }
    };


    /**
     * Picks the same icon as getView, but from the event's login flag: true loads the portrait,
     * false the logged-out drawable.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if(event.getLoginStatus()){
            ImageLoader.getInstance().loadUserIcon((Activity) context, AppConfig.portraitUrl, userView);
        }else{
            ImageLoader.getInstance().loadDrawable((Activity)context,R.drawable.home_user_logout, userView);
        }
    }

    /**
     * 刷新待确认订单提示
     **/
    private void refreshOrderTips() {
        // Cleared before the request, so a failed or empty response leaves the order click with
        // column id 0 rather than an older 10.
        columnId = 0;
        // Posts a JSON body holding the app key, user id and token to the tips path under the
        // terminal API base.
        String url = EntryConfig.getTermApiUrl()+"/api/user/order/tips";
        TopOrderRequest request = new TopOrderRequest();
        request.setTid(AppConfig.appKey);
        request.setUserId(AppConfig.userId);
        request.setToken(AppConfig.token);

        String postRequest = JSON.toJSONString(request);
        HttpManager.getInstance()
                .postJson(url,postRequest, new HttpCallback() {
                    @Override
                    public void onResponse(okhttp3.Call call, String s) {
                        try {
                            Log.d("refreshOrder",s);
                            // The TypeReference keeps the generic parameter, so getData returns a
                            // TopOrderResponse rather than a raw JSON object.
                            BaseResponseBean<TopOrderResponse> responseBean = JSON.parseObject(s, new TypeReference<BaseResponseBean<TopOrderResponse>>(){});
                            if(responseBean!=null && responseBean.getCode()==200 && responseBean.getData() != null){
                                // Only toConfirmCount decides: a count of 2 sets columnId to 10
                                // and shows the entry, while 0 hides it; toPayCount is not read.
                                if(responseBean.getData().getToConfirmCount()>0){
                                    columnId = 10;
                                    setOrderTipVisible(true);
                                }else{
                                    setOrderTipVisible(false);
                                }
                            }else{
                                setOrderTipVisible(false);
                            }
                        }catch (Throwable e) {
                            e.printStackTrace();
                            setOrderTipVisible(false);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call) {
                        setOrderTipVisible(false);
                    }
                });
    }

    private void setOrderTipVisible(boolean show){
        // The view changes are posted to the main thread because the callers are HTTP callbacks.
        AsyncHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(show ){
                    orderLayout.setVisibility(View.VISIBLE);
                    // With the order entry shown, pressing right on the setting entry moves to it;
                    // when hidden, right points back to the setting layout itself so focus stays
                    // put.
                    settingLayout.setNextFocusRightId(R.id.tv_top_order_lay);
                }else{
                    // Moves focus off the order entry before hiding it, so focus is not left on a
                    // view that is gone.
                    if(orderLayout.hasFocus()){
                        settingLayout.requestFocus();
                    }
                    orderLayout.setVisibility(View.GONE);
                    settingLayout.setNextFocusRightId(R.id.tv_top_setting_lay);
                }
            }
        });
    }

    public final void registerTimeReceiver(Context context) {
        try {
            // Registration errors are logged and swallowed, so getView goes on without a clock
            // receiver.
            context.registerReceiver(timeReceiver, timeTickFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterTimeReceiver(Context context) {
        try {
            context.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
