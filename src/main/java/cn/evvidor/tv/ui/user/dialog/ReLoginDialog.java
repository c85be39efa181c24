/*
 * Shows a full-screen login dialog with a QR code over a blurred screenshot of the activity below.
 * Each call to show() requests a login token over HTTP. On a reply with code 200 it builds an
 * authorize URL ending in that token, renders it as a QR bitmap off the main thread and puts it in
 * the image view. A protocol button opens WebViewActivity on the service URL through the activity
 * set with setActivity.
 */
package cn.evvidor.tv.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.evvidor.core.common.widgets.CButton;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.LoginToken;
import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.ui.user.WebViewActivity;
import cn.evvidor.tv.utils.QrCodeUtils;
import cn.evvidor.tv.utils.ScreenshotUtils;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class ReLoginDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private CButton protocolButton;
    private Activity activity;
    private Bitmap bitmap;
    private ImageView bgImage;
    private ImageView qrCodeImage;
    private static final String TAG = "ReLoginDialog";

    public ReLoginDialog(Context context) {
        super(context,R.style.FullScreenDialog);
        this.context = context;
        initViews();
    }
    private ReLoginDialog(Context context, int themeResId) {
        super(context,R.style.FullScreenDialog);
        this.context = context;
        initViews();
    }
    public ReLoginDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
    /**
     * Uses the activity from setActivity, or casts the constructor context to Activity when none
     * was set. A null bitmap leaves the layout's background unchanged.
     */
    public ReLoginDialog captureBackground() {
        if(activity!=null) {
            bitmap = ScreenshotUtils.captureBlurredActivity(activity);
        }else{
            bitmap = ScreenshotUtils.captureBlurredActivity((Activity) context);
        }
        if(bitmap!=null) {
            bgImage.setImageBitmap(bitmap);
        }
        return this;
    }
    /**
     * The dialog registers itself as the protocol button's click listener, so onClick compares the
     * view against protocolButton.
     */
    private void initViews() {
        setContentView(R.layout.relogin_dialog_layout);
        bgImage = findViewById(R.id.dialog_bg);
        protocolButton = findViewById(R.id.btn_protocol_re);
        protocolButton.setOnClickListener(this);
        qrCodeImage = findViewById(R.id.iv_qrcode_re);
    }

    // 在后台线程生成二维码，回到主线程显示
    private void generateQrCode(final String content) {
        // The URL is emitted on an io thread, and the bitmap is drawn on the computation
        // scheduler, keeping QR encoding off the UI thread. Only the final observeOn to the main
        // thread makes it legal to touch qrCodeImage in showQrCode.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitUrl(content,emitter);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(url -> {
                    return createQrBitmap(url);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(qrBitmap -> {
                    showQrCode(qrBitmap);
                });
    }

    /**
     * Passes the URL on as the single item of the stream.
     */
    private static void emitUrl(String longUrl, ObservableEmitter emitter) throws Exception {
        emitter.onNext(longUrl);
    }

    private static Bitmap createQrBitmap(String longUrl) throws Exception {
       // Both sides use the same scaled value, so the QR bitmap is always square.
       return QrCodeUtils.createQrBitmap(longUrl, DimenUtils.scaleWidthDefault(465),DimenUtils.scaleWidthDefault(465));
    }

    private void showQrCode(Bitmap qrBitmap) throws Exception {
        if (qrCodeImage != null){
            qrCodeImage.setImageBitmap(qrBitmap);
        }
    }

    private void requestLoginToken(){
        HttpRequest.getInstance().excute("getLoginToken", new HttpResponseListener() {

            @Override
            public void onSuccess(String body) {
                Log.e("qrlogin"," getLoginToken");
                try {
                    // Any reply code other than 200 shows nothing. Any exception while parsing or
                    // building the URL is caught and printed, so the QR image keeps whatever it
                    // showed before.
                    LoginToken loginToken = JSON.parseObject(body,LoginToken.class);
                    if (200 == loginToken.getCode()) {
                        // The URL is the configured WX API base, then "/api/wx/authorize", the
                        // login path, the access-token key, the key-value separator and the token
                        // last, so the token is the value of that key.
                        StringBuilder longUrl = new StringBuilder();
                        longUrl.append(EntryConfig.getWxApiUrl());
                        longUrl.append("/api/wx/authorize");
                        longUrl.append(AppInitializer.LOGIN_PATH);
                        longUrl.append(AppInitializer.ACCESS_TOKEN_KEY);
                        longUrl.append(AppInitializer.KEY_VALUE_SEPARATOR);
                        longUrl.append(loginToken.getData());
                        Log.d(TAG, "longUrl created");
                        generateQrCode(longUrl.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Errors are only logged; there is no retry, and the QR image stays as it was
                // until the next show().
                Log.e(TAG, errorMsg);
                Log.e("qrlogin"," getLoginToken error "+errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // activity is used directly, so setActivity must have been called with a non-null activity
        // before the button can be clicked.
        if (v==protocolButton){
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("actionUrl", WebViewActivity.SERVICE_URL);
            activity.startActivity(intent);
        }
    }

    @Override
    public void show() {
        super.show();
        // The token is requested after super.show(), so the dialog is already visible while the QR
        // code loads, and every showing fetches a fresh token.
        requestLoginToken();
    }
}
