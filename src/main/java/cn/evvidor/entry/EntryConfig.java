package cn.evvidor.entry;

import cn.evvidor.tv.entity.GoodsItem;
import cn.evvidor.tv.entity.GoodslistEntity;

import com.alibaba.fastjson.JSON;

/**
 * Process-wide configuration held in mutable static fields. A setter changes the value for every
 * caller, and there is no synchronization.
 */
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

    /**
     * Starts at the same host as ApiUrlConfig.testHttpLogUrl until setHttpLogUrl is called.
     */
    private static String httpLogUrl = "http://test.httplog.demopartner.example:8082";

    // 零值缺省标识
    private static String defaultZeroFirst = "0";
    // 零值缺省标识
    private static String defaultZeroSecond = "0";
    // 空串缺省标识
    private static String emptyFirst = "";

    // 空串缺省标识
    private static String emptySecond = "";

    /**
     * Built lazily from emptySecond by getGoodsList() and then cached.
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

    public static String getDefaultZeroFirst() {
        return defaultZeroFirst;
    }

    public static String getEmptyFirst() {return emptyFirst;}

    public static void setEmptyFirst(String emptyFirst) {
        EntryConfig.emptyFirst = emptyFirst;
    }

    public static void setDefaultZeroFirst(String defaultZeroFirst) {
        EntryConfig.defaultZeroFirst = defaultZeroFirst;
    }

    public static String getDefaultZeroSecond() {
        return defaultZeroSecond;
    }

    public static void setDefaultZeroSecond(String defaultZeroSecond) {
        EntryConfig.defaultZeroSecond = defaultZeroSecond;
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

    public static String getEmptySecond() {
        return emptySecond;
    }

    public static void setEmptySecond(String emptySecond) {
        EntryConfig.emptySecond = emptySecond;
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
     * Parses emptySecond once and caches the result. After that, setEmptySecond no longer changes
     * what is returned. A parse error is swallowed and yields null, and the next call tries again.
     * Without synchronization, concurrent first calls may each parse.
     */
    public static GoodslistEntity getGoodsList(){
        if(goodsList == null){
            if(emptySecond != null){
                GoodslistEntity parsed = null;
                try{
                    parsed = JSON.parseObject(emptySecond,GoodslistEntity.class);
                }catch (Exception e){

                }
                // initGoodsHash runs before the cached object is returned to any caller. An object
                // whose parse failed is never cached.
                if(parsed != null){
                    parsed.initGoodsHash();
                    goodsList = parsed;
                }
            }
        }
        return goodsList;
    }

    /**
     * Returns null when the list cannot be built or trackId is null. Otherwise it defers to
     * getSourceGoods.
     */
    public static GoodsItem getGoodsItem(String trackId){
        GoodslistEntity entity = getGoodsList();
        if (entity == null || trackId == null) return  null;
        return entity.getSourceGoods(trackId);
    }
}
