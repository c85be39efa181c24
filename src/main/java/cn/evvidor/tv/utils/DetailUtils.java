package cn.evvidor.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.kaibo.jni.ServerTimeUtils;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.DetailAnchors;
import cn.evvidor.tv.entity.DetailCommonData;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailInfoItemBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.ui.goods.GoodsActivity;
import cn.evvidor.tv.ui.user.LoginActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页公用方法：接口签名、剧集/直播状态判断、登录跳转、打开商品页
 */
public class DetailUtils {

    /**
     * 媒资接口签名密钥
     */
    private static final String SIGN_KEY = "kaibo-tv-sign-key";

    public static String getSignKey() {
        return SIGN_KEY;
    }

    /**
     * 按放入顺序把各值连起来取 md5（小写 32 位）；密钥须已作为其中一项放入
     */
    public static String md5OfValues(LinkedHashMap<String, String> values) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                sb.append(entry.getValue());
            }
        }
        return Md5Util.md5(sb.toString());
    }

    /**
     * 媒资接口签名：按放入顺序连起各值，再接上密钥取 md5
     */
    public static String signParams(LinkedHashMap<String, String> values) {
        LinkedHashMap<String, String> signValues = new LinkedHashMap<>(values);
        signValues.put("{secret}", getSignKey());
        return md5OfValues(signValues);
    }

    /**
     * 剧集列表接口（第一页，200 条），已签名
     */
    public static String buildSeriesUrl(String packageId, String mediaId) {
        String url = EntryConfig.getMediaApiUrl() + "/api/query/package_media/series?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&page={page}&pagesize={pagesize}&timestamp={timestamp}&sign={sign}";
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("{ifext}", "1");
        values.put("{packageid}", packageId != null ? packageId : "");
        values.put("{mediaid}", mediaId != null ? mediaId : "");
        values.put("{page}", "1");
        values.put("{pagesize}", "200");
        values.put("{timestamp}", String.valueOf(getServerTime() / 1000));
        values.put("{sign}", signParams(values));
        return UrlBuilder.build(url, values);
    }

    /**
     * 服务器时间（毫秒）
     */
    public static long getServerTime() {
        return ServerTimeUtils.getCurrentTimeInLong();
    }

    public static boolean equalsSafe(String a, String b) {
        return a != null && a.equals(b);
    }

    /**
     * 消息中的用户 id 是否为当前登录用户
     */
    public static boolean isCurrentAccountId(String uid) {
        return uid != null && uid.equals(String.valueOf(AppConfig.userId));
    }

    /**
     * 本端发出消息时显示的来源名：已登录用昵称
     */
    public static String getAppSource() {
        String nickname = SpUtils.getString("nickname", "");
        return nickname != null && !nickname.isEmpty() ? nickname : "电视用户";
    }

    /**
     * 未登录时打开登录页并返回 false
     */
    public static boolean checkLoginOrRedirect(Context context) {
        if (SpUtils.getBoolean("isLogin", false)) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * 打开商品页（GoodsActivity），商品以 JSON 传入
     */
    public static void openGoods(Context context, String mediaId, String seriesId, DetailGoodsListItem item) {
        IntentParamData intentParamData = new IntentParamData();
        intentParamData.setMediaid(mediaId);
        intentParamData.setSeriesId(seriesId);
        intentParamData.setMediatype("detail_click_goods");
        if (item != null) {
            intentParamData.setJson(JSON.toJSONString(item));
        }
        Bundle param = new Bundle();
        param.putSerializable("cloud_epg_bundle_intent_param_key", intentParamData);
        Intent intent = new Intent(context, GoodsActivity.class);
        intent.putExtra("cloud_epg_page_bundle_param", param);
        context.startActivity(intent);
    }

    public static boolean isActivityActive(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isViewHidden(View view) {
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    public static DetailInfoItemBean getInfoItem(DetailCommonData data) {
        return data == null ? null : data.getInfoItemBean();
    }

    public static String getFirstCoverUrl(DetailContentBean content) {
        return content == null ? "" : content.getImageUrlNew();
    }

    public static DetailAnchors getFirstAnchor(DetailSeriesItem item) {
        if (item == null || item.getExt() == null || item.getExt().getAnchors() == null
                || item.getExt().getAnchors().isEmpty()) {
            return null;
        }
        return item.getExt().getAnchors().get(0);
    }

    /**
     * 去掉空的和没有商品 id 的商品
     */
    public static void removeInvalidGoods(List<DetailGoodsListItem> goods) {
        if (goods == null) {
            return;
        }
        Iterator<DetailGoodsListItem> iterator = goods.iterator();
        while (iterator.hasNext()) {
            DetailGoodsListItem item = iterator.next();
            if (item == null || item.getGoods_id() == null || item.getGoods_id().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * 预约直播：剧集带预约开播时间
     */
    public static boolean isLiveOrder(DetailSeriesItem item) {
        return item != null && item.getReservetime() > 0;
    }

    /**
     * 预约直播且尚未到开播时间
     */
    public static boolean isReservationPending(DetailSeriesItem item) {
        return isLiveOrder(item) && item.getReservetime() > getServerTime();
    }

    public static boolean isVideo(DetailSeriesItem item) {
        return item != null && "vod".equals(item.getVideotypeNew());
    }

    public static boolean isLiveType(DetailSeriesItem item) {
        return item != null && "live".equals(item.getVideotypeNew());
    }
}
