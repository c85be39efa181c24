/*
 * Fetches a goods token through the native HTTP bridge and builds QR code bitmaps of order and
 * payment URLs for the detail page. requestGoodsToken sends the "getGoodsToken" request with the
 * numeric video id and parses the JSON reply into a GoodsToken. Every failure is reported to the
 * callback as a GoodsToken built with false; the one exception is a null or empty id, which
 * returns with no callback at all. The create methods build query-string URLs on a configured base
 * URL and log each one with the access token masked by maskToken. They then render a square QR
 * bitmap 320 design pixels wide. The only shared state is the lazily created instance.
 */
package cn.evvidor.tv.components.detail;

import android.graphics.Bitmap;
import android.util.Log;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.GoodsToken;
import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.tv.api.GoodsTokenCallback;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.utils.QrCodeUtils;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;

public class DetailGoodsQrHelper {

    private static DetailGoodsQrHelper instance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static DetailGoodsQrHelper getInstance(){
        if(instance == null){
            instance = new DetailGoodsQrHelper();
        }
        return instance;
    }

    /**
     * 商品二维码 token接口
     */
    public void requestGoodsToken(String videoId, GoodsTokenCallback callback) {
        // A null or empty id returns before any request is made, so the callback is never invoked
        // in this case.
        if (videoId == null || videoId.equals("")) {
            return;
        }
        // One failed result is shared by every error path below: a null parse result, a parse
        // exception, a network error and a synchronous throw.
        final  GoodsToken fallback = new GoodsToken(false);
        try {
            // Long.valueOf throws NumberFormatException for a non-numeric id such as "abc". The
            // outer catch turns that into the fallback result.
            HttpRequest.getInstance().excute("getGoodsToken", Long.valueOf(videoId), new HttpResponseListener() {
                @Override
                public void onSuccess(String info) {
                    try {
                        Logger.logDebug("54007", "--getGoodsToken response received");
                        GoodsToken goodsToken = JSON.parseObject(info,GoodsToken.class);
                        if(goodsToken == null) {
                            //异常处理
                            callback.onGoodsTokenResult(fallback);
                        } else {
                            // The success flag is decided only by whether data is present, and it
                            // overrides any success value that came from the JSON.
                            if(goodsToken.getData() == null) {
                                goodsToken.setSuccess(false);
                            } else {
                                goodsToken.setSuccess(true);
                            }
                            callback.onGoodsTokenResult(goodsToken);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing also ends in the fallback result.
                        e.printStackTrace();
                        callback.onGoodsTokenResult(fallback);
                    }
                }

                @Override
                public void onError(String error) {
                    Log.e("getGoodsToken", "error---->>>" + error);
                    //异常处理
                    callback.onGoodsTokenResult(fallback);
                }
            });
        } catch (Throwable e) {
            // Catches Throwable so that a failure inside excute itself, or in the id conversion,
            // still reaches the callback.
            callback.onGoodsTokenResult(fallback);
        }
    }

    /**
     * Passes an empty videoId, so on the source "1" path the URL ends up holding
     * "&videoId=&goodsCount=…" with no video value.
     */
    public Bitmap createGoodsQr(DetailGoodsListItem goods,String token, int goodsCount) {
        return createGoodsQrFromItem(goods, "", token, goodsCount);
    }

    /**
     * 创建商品二维码
     */
    public Bitmap createGoodsQrFromItem(DetailGoodsListItem goods, String videoId, String accessToken, int goodsCount) {
        StringBuffer strbuf = new StringBuffer();
        // Items whose source is null or "1" get an order-authorize URL on the WX API base. For
        // example, token T, goods 88, video 5 and count 2 give base +
        // "/api/wx/order/authorize?accessToken=T&goodsId=88&videoId=5&goodsCount=2". Any other
        // source encodes the item's own source URL.
        if (goods.getSource() == null || goods.getSource().equals("1")) {
            strbuf.append(EntryConfig.getWxApiUrl());
            strbuf.append("/api/wx/order/authorize?accessToken=");
            strbuf.append(accessToken);
            strbuf.append("&goodsId=");
            strbuf.append(goods.getGoods_id());
            strbuf.append("&videoId=");
            strbuf.append(videoId);
            strbuf.append("&goodsCount=");
            strbuf.append(goodsCount);
        } else {
            String sourceurl = goods.getSourceurl();
            // A missing or empty source URL falls back to the fixed shop address, so a QR code is
            // still produced.
            if (sourceurl == null || sourceurl.equals("")) {
                sourceurl = "https://www.goods-shop.example/";
            }
            strbuf.append(sourceurl);
        }
        String url = strbuf.toString();
        Logger.logDebug("getGoodsEwm", "url---->>>" + maskToken(url, accessToken));
        // 320 is given in design pixels, and ScreenAdapter converts it to the device's pixel size
        // for both width and height.
        return QrCodeUtils.createQrBitmap(url, ScreenAdapter.toPx(320), ScreenAdapter.toPx(320));
    }

    /**
     * 创建商品二维码
     */
    public Bitmap createVideoGoodsQr(String goodsId, String videoId, String accessToken,
                                   int goodsCount) {
        StringBuffer strbuf = new StringBuffer();
        // Same order-authorize path as the item variant, but built on the terminal API base
        // instead of the WX base, with no source check.
        strbuf.append(EntryConfig.getTermApiUrl());
        strbuf.append("/api/wx/order/authorize?accessToken=");
        strbuf.append(accessToken);
        strbuf.append("&goodsId=");
        strbuf.append(goodsId);
        strbuf.append("&videoId=");
        strbuf.append(videoId);
        strbuf.append("&goodsCount=");
        strbuf.append(goodsCount);
        String url = strbuf.toString();
        Logger.logDebug("getGoodsEwm", "url---->>>" + maskToken(url, accessToken));
        return QrCodeUtils.createQrBitmap(url, ScreenAdapter.toPx(320), ScreenAdapter.toPx(320));
    }


    /**
     * 获取Vip支付二维码
     */
    public Bitmap createVipQr(String priceId, String accessToken) {
        StringBuffer strbuf = new StringBuffer();
        // Builds a content-authorize URL that carries priceId in place of the goods parameters.
        strbuf.append(EntryConfig.getWxApiUrl());
        strbuf.append("/api/wx/content/authorize?accessToken=");
        strbuf.append(accessToken);
        strbuf.append("&priceId=");
        strbuf.append(priceId);
        String url = strbuf.toString();
        Logger.logDebug("getVIPEwm", "url---->>>" + maskToken(url, accessToken));
        return QrCodeUtils.createQrBitmap(url, ScreenAdapter.toPx(320), ScreenAdapter.toPx(320));
    }

    // 日志中隐藏 accessToken
    private static String maskToken(String url, String token) {
        // A null or empty token leaves the URL unchanged. Otherwise every occurrence of the token
        // is replaced, so "accessToken=abc&goodsId=1" logs as "accessToken=***&goodsId=1".
        if (token == null || token.isEmpty()) {
            return url;
        }
        return url.replace(token, "***");
    }

}
