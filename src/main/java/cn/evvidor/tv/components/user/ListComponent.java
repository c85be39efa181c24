/*
 * Builds a component that declares two HTTP endpoints returning channel lists, and asks for the
 * menu list when data is set. getApiHandlers returns a column handler, whose URL takes two
 * arguments, and a menu handler, which takes one. Each handler turns the response body into a list
 * of ListChannelDataEntity through a static parser that reads the JSON "data" field. setData goes
 * to loadMenu, which calls fetch with the menu handler's name and onListLoaded as the callback.
 * setStyle goes to onComponentEvent.
 */
package cn.evvidor.tv.components.user;

import android.content.Context;

import cn.evvidor.core.common.components.ApiHandler;
import cn.evvidor.core.common.components.BaseApiComponent;
import cn.evvidor.core.common.components.ResponseConverter;
import cn.evvidor.tv.components.list.ListChannelDataEntity;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class ListComponent extends BaseApiComponent<UserViewBuilder, UserEvent, UserData> {

    public ListComponent(Context context) {
        // super must run first; the next line then gives the inherited builder this component as
        // its requester.
        super(context);
        ((UserViewBuilder)builder).setRequester(this);
    }
    public void loadMenu(UserData data){
        // The first argument is the same name as the menu handler built in getApiHandlers. The
        // data parameter is not used in this call.
        fetch("List-Menu-Api",1440,this::onListLoaded,"1108");
    }
    private void onListLoaded(List<ListChannelDataEntity> list){

    }

    @Override
    public String getName() {
        return "TV-CommonListComponent";
    }


    public void onComponentEvent(UserEvent event){

    }
    @Override
    public void setStyle(UserEvent obj){
        onComponentEvent(obj);
    }
    @Override
    public void setData(UserData obj){
        loadMenu(obj);
    }


    @Override
    public ImmutableList<ApiHandler<?>> getApiHandlers() {
        ApiHandler<List<ListChannelDataEntity>> columnHandler = new ApiHandler<List<ListChannelDataEntity>>("List-Column-Api") {
            @Override
            public String buildUrl(String... args) {
                // args[0] fills epgId and args[1] fills channelId, so a call with fewer than two
                // arguments throws ArrayIndexOutOfBoundsException.
                return "http://api.portal.example/column?epgId=" + args[0] + "&channelId=" + args[1];
            }

            @Override
            public ResponseConverter<List<ListChannelDataEntity>> buildConverter() {
                return ListComponent::parseColumnList;
            }
        };
        ApiHandler<List<ListChannelDataEntity>> menuHandler = new ApiHandler<List<ListChannelDataEntity>>("List-Menu-Api") {
            @Override
            protected String buildUrl(String... args) {
                // Only args[0] is used, as the epgId query value.
                return "http://api.portal.example/channel?epgId=" + args[0];
            }

            @Override
            protected ResponseConverter<List<ListChannelDataEntity>> buildConverter() {
                return ListComponent::parseMenuList;
            }
        };
        return ImmutableList.of(columnHandler,menuHandler);
    }

    /**
     * Expects "data" to be a string holding a JSON array. optString gives an empty string when the
     * key is missing. Any failure is printed and comes back as null instead of an exception.
     */
    private static List parseMenuList(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String data = json.optString("data");
           return JSON.parseArray(data,ListChannelDataEntity.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects "data" to be an object whose "content" string holds the array. getJSONObject and
     * getString throw when a key is missing, and the catch turns that into a null result.
     */
    private static List parseColumnList(String s) {
        try {
            JSONObject json = new JSONObject(s);
            JSONObject detail = json.getJSONObject("data");
            String content = detail.getString("content");
            return JSON.parseArray(content, ListChannelDataEntity.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
