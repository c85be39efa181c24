/*
 * Serializes and parses the TitleInfo payload and two other entity types through one shared Gson
 * instance with HTML escaping disabled. The title builders fill different TitleInfo fields and
 * emit JSON with all double quotes removed. The parse methods strip spaces from the input before
 * handing it to Gson. Parsing never throws: failures become null, and each field accessor maps
 * that null to its own default.
 */
package cn.evvidor.tv.utils;

import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.im.PlayerClassBean;
import cn.evvidor.tv.entity.im.TitleInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
    private static JsonUtils instance=null;
    /**
     * Public and shared; getGson hands out this same instance.
     */
    public Gson gson=null;

    public JsonUtils(){
        gson= new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Lazily created, though the public constructor also allows separate instances with their own
     * Gson.
     */
    public static JsonUtils getInstance(){
        if(instance==null){
            instance=new JsonUtils();
        }
        return instance;
    }

    public static Gson getGson() {
        return JsonUtils.getInstance().gson;
    }
    /**
     * Removes every double quote from Gson's output, so {"a":"b"} becomes {a:b}; returns an empty
     * string if serialization throws.
     */
    public String toJsonStripQuotes(Object o) {
        String results="";
        try{
            results= gson.toJson(o);
            results=results.replaceAll("\\\"","");
        }catch (Exception e){
        }
        return results;
    }
    public String toJson(Object o){
        String results="";
        try{
            results= gson.toJson(o);
        }catch (Exception e){
        }
        return results;
    }
    public String toTitleJson(String thumbSize, String corpId, String subId, String mediaDatabaseUrl) {
        // As the builders in this class call it, the positional arguments are thumb size, file
        // size, user type, then corp id, sub id and media database URL; this one fills only the
        // thumb size and the ids.
        TitleInfo titleInfo = new TitleInfo(thumbSize, null,0,corpId,subId,mediaDatabaseUrl);
        return toJsonStripQuotes(titleInfo);
    }

    public String toLiveTitleJson(String fileSize, String corpId, String subId, String mediaDatabaseUrl) {
        TitleInfo titleInfo = new TitleInfo(null, fileSize,0,corpId,subId,mediaDatabaseUrl);
        return toJsonStripQuotes(titleInfo);
    }

    public String toUserTypeJson(String corpId, String subId, int usertype) {
        TitleInfo titleInfo = new TitleInfo(null, null,0,corpId,subId,null);
        // The usertype is set after construction here, while toTitleJsonWithType passes it to the
        // constructor instead.
        titleInfo.setUsertype(usertype);
        return toJsonStripQuotes(titleInfo);
    }

    /**
     * 带usertype的toJson
     * @param usertype 用户类型
     * @return JSON字符串
     */
    public String toTitleJsonWithType(int usertype, String corpId, String subId, String mediaDatabaseUrl) {
        TitleInfo titleInfo = new TitleInfo(null, null, usertype, corpId, subId, mediaDatabaseUrl);
        return toJsonStripQuotes(titleInfo);
    }

    public String parseThumbSize(String jsonStr) {
        TitleInfo titleInfo = parseTitleInfoInternal(jsonStr);
        if (titleInfo != null) {
            return titleInfo.getThumbSize();
        }else{
            return "";
        }
    }

    public String parseLiveNickName(String jsonStr) {
        TitleInfo titleInfo = parseTitleInfoInternal(jsonStr);
        if (titleInfo != null) {
            return titleInfo.getLiveNickName();
        }else{
            return "";
        }
    }

    public String parseFileSize(String jsonStr) {
        TitleInfo titleInfo = parseTitleInfoInternal(jsonStr);
        if (titleInfo != null) {
            return titleInfo.getFileSize();
        }else{
            // A failed parse reports "0KB" instead of an empty string.
            return "0KB";
        }
    }

    public TitleInfo parseTitleInfo(String jsonStr) {
        return parseTitleInfoInternal(jsonStr);
    }

    public String parseCorpid(String jsonStr) {
        if(jsonStr==null) return null;
        TitleInfo titleInfo = parseTitleInfoInternal(jsonStr);
        // Returns the corp id only for payloads that carry a media database URL, and null
        // otherwise.
        if (titleInfo != null && titleInfo.getMediaDatabaseUrl()!=null) {
            return titleInfo.getCorpid();
        }
        return null;
    }

    public TitleInfo parseTitleInfoIfMedia(String jsonStr) {
        if(jsonStr==null) return null;
        TitleInfo titleInfo = parseTitleInfoInternal(jsonStr);
        if (titleInfo != null && titleInfo.getMediaDatabaseUrl()!=null) {
            return titleInfo;
        }
        return null;
    }

    public int parseImSourceFileFlag(String jsonStr) {
        TitleInfo titleInfo = parseTitleInfoInternal(jsonStr);
        if (titleInfo != null) {
            return titleInfo.getImSourceFileFlag();
        }else{
            return 0;
        }
    }

    public int parseUsertype(String jsonStr) {
        if(jsonStr==null) return 0;
        TitleInfo titleInfo = parseTitleInfoInternal(jsonStr);
        if (titleInfo != null) {
            return titleInfo.getUsertype();
        }
        return 0;
    }

    private TitleInfo parseTitleInfoInternal(String jsonStr) {
        TitleInfo titleInfo = null;
        if (jsonStr != null) {
            // All spaces are removed before parsing, including those inside string values, so "a
            // b" is read back as "ab".
            jsonStr = jsonStr.replaceAll(" ", "");
        }
        try {
            // Gson returns null for a null string and malformed JSON is swallowed here, so callers
            // get null in both cases.
            titleInfo = gson.fromJson(jsonStr, new TypeToken<TitleInfo>() {
            }.getType());
        } catch (Exception e) {
        }
        return titleInfo;
    }
    public PlayerClassBean parsePlayerClassBean(String jsonStr){
        PlayerClassBean playerClassBean=null;
        if (jsonStr != null) {
            // Same space stripping and null-on-failure handling as parseTitleInfoInternal.
            jsonStr = jsonStr.replaceAll(" ", "");
        }
        try {
            playerClassBean = gson.fromJson(jsonStr, new TypeToken<PlayerClassBean>() {
            }.getType());
        } catch (Exception e) {
        }
        return playerClassBean;
    }

    public DetailGoodsListItem parseDetailGoodsListItem(String jsonStr){
        DetailGoodsListItem detailGoodsListItem=null;
        if (jsonStr != null) {
            jsonStr = jsonStr.replaceAll(" ", "");
        }
        try {
            detailGoodsListItem = gson.fromJson(jsonStr, new TypeToken<DetailGoodsListItem>() {
            }.getType());
        } catch (Exception e) {
        }
        return detailGoodsListItem;
    }
}
