/*
 * Holds a recommendation block for the detail screen, filled either through setters or by
 * add_ifcatid_ruleid, which parses a JSON string. That method keeps the raw string in json, stores
 * recRangeType as ifcatid and relevantType as ruleid, and turns a non-empty filmList string into
 * DetailFilmListBean objects with fastjson.
 */
package cn.evvidor.tv.components.detail;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.entity.DetailFilmListBean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CommonDetailRecData implements Serializable {

    private IntentParamData paramData;

    private String ifcatid;

    private String ruleid;

    private String comTitle;

    private List<DetailFilmListBean> filmList;

    private String json;

    public IntentParamData getParamData() {
        return paramData;
    }

    public void setParamData(IntentParamData paramData) {

        if(paramData != null && paramData.getMediaid() == null){
            // This follows the same rule as CommonDetailData: a null media id is replaced by the
            // string "null" on the passed object.
            paramData.setMediaid("null");
        }
        this.paramData = paramData;
    }

    public void add_ifcatid_ruleid(String json){
        // Null input returns before any field changes.
        if(json == null){
            return;
        }
        // json is stored before parsing, so it keeps the input even when parsing fails.
        this.json = json;
        // Any exception is swallowed, and fields set before it keep their new values. For example,
        // if relevantType is missing, ifcatid is updated while ruleid and filmList keep their old
        // values.
        try{
            JSONObject jo = new JSONObject(json);
            ifcatid = jo.getString("recRangeType");
            ruleid = jo.getString("relevantType");
            // filmList is left unchanged when the key is absent or its value is an empty string.
            if(jo.has("filmList")){
                String filmListString = jo.getString("filmList");
                if(filmListString != null && !filmListString.equals("")){
                    filmList = JSON.parseArray(filmListString, DetailFilmListBean.class);
                }
            }
        }catch (Throwable throwable){

        }

    }

    public String getJson() {
        return json;
    }

    public String getIfcatid() {
        return ifcatid;
    }

    public void setIfcatid(String ifcatid) {
        this.ifcatid = ifcatid;
    }

    public String getRuleid() {
        return ruleid;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }

    public String getComTitle() {
        return comTitle;
    }

    public void setComTitle(String comTitle) {
        this.comTitle = comTitle;
    }

    public List<DetailFilmListBean> getFilmList() {
        return filmList;
    }

    public void setFilmList(List<DetailFilmListBean> filmList) {
        this.filmList = filmList;
    }
}
