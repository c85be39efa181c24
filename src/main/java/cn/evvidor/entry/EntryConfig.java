/*
 * Holds process-wide settings in static fields: service base URLs with built-in defaults, the EPG
 * id, the home page id and URL, and the goods source JSON. Setters overwrite values with no
 * checks, and getters return whatever was last set. The goods source becomes a GoodslistEntity
 * only on first demand, through getGoodsList, which getGoodsItem relies on.
 */
package cn.evvidor.entry;

import cn.evvidor.tv.entity.GoodsItem;
import cn.evvidor.tv.entity.GoodslistEntity;

import com.alibaba.fastjson.JSON;

public class EntryConfig {
    /**
     * 终端接口管理API接口 host
     */
    private static String termApiUrl = "http://termapi.demopartner.example";
    /**
     * 对应EPG
     */
    private static String epgIntUrl = "http://epgint.example";
    /**
     * 对应EPG
     */
    private static String epgApiGwUrl = "http://epgapigw.example";
    /**
     * 锚点接口API
     */
    private static String anchorAppApiUrl = "http://anchor.appapi.example";
    /**
     * Media接口API
     */
    private static String mediaApiUrl ="http://api.media.example";

    private static String apiUrl = "http://api.example";

    private static String playAuthUrl = "http://playauth.demopartner.example:8081";

    private static String mediaApiAltUrl = "http://api.media.example";

    private static String wxApiUrl ="http://wxapi.demopartner.example";

    private static String httpLogUrl = "http://test.httplog.demopartner.example:8082";

    // EPG id（鉴权应答 appConfig 的 epgid）
    private static String epgId = "0";
    // 首页 id（鉴权应答 appConfig 的 pageid，或 EPG 首页列表第一项的 pageid）
    private static String homePageId = "0";
    // 首页地址（initEpg 按首页 id 拼出的 /int/page/query 地址）
    private static String homePageUrl = "";

    // 商品来源 JSON（鉴权应答 appConfig 的 goods_src）
    private static String goodsSrc = "";

    /**
     * Built lazily from goodsSrc by getGoodsList() and then cached.
     */
    private static volatile GoodslistEntity goodsList;

    public static String getHttpLogUrl() {
        return httpLogUrl;
    }

    public static void setHttpLogUrl(String httpLogUrl) {
        EntryConfig.httpLogUrl = httpLogUrl;
    }

    public static String getEpgIntUrl() {
        return epgIntUrl;
    }

    public static void setEpgIntUrl(String epgIntUrl) {
        EntryConfig.epgIntUrl = epgIntUrl;
    }

    /**
     * 获取锚点接口API
     *
     * @return String
     */
    public static String getAnchorAppApiUrl() {
        return anchorAppApiUrl;
    }

    public static void setAnchorAppApiUrl(String anchorAppApiUrl) {
        EntryConfig.anchorAppApiUrl = anchorAppApiUrl;
    }

    public static String getEpgId() {
        return epgId;
    }

    public static String getHomePageUrl() {return homePageUrl;}

    public static void setHomePageUrl(String homePageUrl) {
        EntryConfig.homePageUrl = homePageUrl;
    }

    public static void setEpgId(String epgId) {
        EntryConfig.epgId = epgId;
    }

    public static String getHomePageId() {
        return homePageId;
    }

    public static void setHomePageId(String homePageId) {
        EntryConfig.homePageId = homePageId;
    }

    public static void setMediaApiUrl(String mediaApiUrl) {
        EntryConfig.mediaApiUrl = mediaApiUrl;
    }

    public static String getMediaApiUrl() {
        return mediaApiUrl;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static void setApiUrl(String apiUrl) {
        EntryConfig.apiUrl = apiUrl;
    }

    public static String getPlayAuthUrl() {
        return playAuthUrl;
    }

    public static void setPlayAuthUrl(String playAuthUrl) {
        EntryConfig.playAuthUrl = playAuthUrl;
    }

    public static String getMediaApiAltUrl() {
        return mediaApiAltUrl;
    }

    public static void setMediaApiAltUrl(String mediaApiAltUrl) {
        EntryConfig.mediaApiAltUrl = mediaApiAltUrl;
    }

    public static String getWxApiUrl() {
        return wxApiUrl;
    }

    public static void setWxApiUrl(String wxApiUrl) {
        EntryConfig.wxApiUrl = wxApiUrl;
    }

    public static String getGoodsSrc() {
        return goodsSrc;
    }

    public static void setGoodsSrc(String goodsSrc) {
        EntryConfig.goodsSrc = goodsSrc;
    }

    public static String getTermApiUrl() {
        return termApiUrl;
    }

    public static void setTermApiUrl(String termApiUrl) {
        EntryConfig.termApiUrl = termApiUrl;
    }

    public static String getEpgApiGwUrl() {
        return epgApiGwUrl;
    }

    public static void setEpgApiGwUrl(String epgApiGwUrl) {
        EntryConfig.epgApiGwUrl = epgApiGwUrl;
    }

    /**
     * Parses goodsSrc once and caches the result. After that, setGoodsSrc no longer changes
     * what is returned. A parse error is swallowed and yields null, and the next call tries again.
     * Without synchronization, concurrent first calls may each parse.
     */
    public static GoodslistEntity getGoodsList(){
        if(goodsList == null){
            // A null source skips parsing and leaves the cache empty, so the method returns null.
            if(goodsSrc != null){
                GoodslistEntity parsed = null;
                try{
                    parsed = JSON.parseObject(goodsSrc,GoodslistEntity.class);
                }catch (Exception e){

                }
                if(parsed != null){
                    // The hash is built before the volatile write below, so a thread that sees a
                    // non-null goodsList also sees it initialized.
                    parsed.initGoodsHash();
                    goodsList = parsed;
                }
            }
        }
        return goodsList;
    }

    /**
     * Looks up one item by track id through the cached list. It returns null when there is no list
     * or trackId is null, and otherwise returns whatever getSourceGoods gives.
     */
    public static GoodsItem getGoodsItem(String trackId){
        GoodslistEntity entity = getGoodsList();
        if (entity == null || trackId == null) return  null;
        return entity.getSourceGoods(trackId);
    }
}
