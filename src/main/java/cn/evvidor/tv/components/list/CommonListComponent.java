/*
 * Loads the menu lists for a TV list screen and hands them to a CommonListViewBuilder.
 * getApiHandlers registers two named handlers. Each builds a signed request URL from a template
 * held by the builder and turns the JSON reply into entity lists. setData goes through loadMenu,
 * which first puts the URL templates and ids into the builder and then fetches by handler name, so
 * buildUrl reads templates that are already set.
 */
package cn.evvidor.tv.components.list;

import android.content.Context;

import cn.evvidor.core.common.components.ApiHandler;
import cn.evvidor.core.common.components.BaseApiComponent;
import cn.evvidor.core.common.components.ResponseConverter;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.UrlBuilder;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class CommonListComponent extends BaseApiComponent<CommonListViewBuilder, ListEvent2, CommonListData> {

    /**
     * builder is cast to CommonListViewBuilder here and in both handlers, so the delegate from
     * the superclass must be of that type.
     */
    public CommonListComponent(Context context) {
        super(context);
        ((CommonListViewBuilder) builder).setRequester(this);
    }

    @Override
    public ImmutableList<ApiHandler<?>> getApiHandlers() {
        // Handlers are matched by the name given to their constructor, so the name passed to fetch
        // in loadMenu must equal the second handler's name exactly.
        return ImmutableList.<ApiHandler<?>>of(
                new ApiHandler<List<ListColumnDataEntity>>("List-Column-Api") {

                    @Override
                    public String buildUrl(String... params) {
                        // The template is read from the builder, so setListUrls must already have
                        // run. params[0] fills the package id and params[1] the channel id; with
                        // fewer than two arguments the puts below throw
                        // ArrayIndexOutOfBoundsException.
                        String url = ((CommonListViewBuilder) builder).getColumnListUrl();
                        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
                        urlParams.put("{mediaInterfaceHostV3}", EntryConfig.getMediaApiUrl());
                        urlParams.put("{packageid}", params[0]);
                        urlParams.put("{channelid}", params[1]);
                        urlParams.put("{pagesize}", "200");
                        urlParams.put("{pagenum}", "1");
                        // The sign is computed over the map as filled so far, so every entry it
                        // should cover must be put before this line; the LinkedHashMap keeps that
                        // insertion order for substitution.
                        urlParams.put("{sign}", DetailUtils.signParams(urlParams));
                        String finalUrl = UrlBuilder.applyParams(url, urlParams);
                        return finalUrl;
                    }

                    @Override
                    public ResponseConverter<List<ListColumnDataEntity>> buildConverter() {
                        return (resp) -> {
                            return parseColumns(resp);
                        };
                    }

                    // Reads data.lists as text and lets fastjson map it to entities. getJSONObject
                    // and getString throw on a missing key; that, like any parse error, is caught
                    // and null is returned, so the converter can yield null.
                    private List<ListColumnDataEntity> parseColumns(String json){
                        try {
                            JSONObject jsonD = new JSONObject(json);
                            JSONObject data = jsonD.getJSONObject("data");
                            String lists = data.getString("lists");
                            List<ListColumnDataEntity> menuDataEntityList = JSON.parseArray(lists, ListColumnDataEntity.class);
                            return menuDataEntityList;

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return null;
                    }
                },
                new ApiHandler<List<ListChannelDataEntity>>("List-Menu-Api") {

                    @Override
                    protected String buildUrl(String... params) {
                        String url = ((CommonListViewBuilder) builder).getChannelListUrl();
                        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
                        urlParams.put("{mediaInterfaceHostV3}", EntryConfig.getMediaApiUrl());
                        urlParams.put("{packageid}", params[0]);
                        urlParams.put("{pagesize}", "200");
                        urlParams.put("{pagenum}", "1");
                        urlParams.put("{sign}", DetailUtils.signParams(urlParams));
                        // After substitution, params[0] is also appended to the end of the URL,
                        // which the column URL does not do.
                        String finalUrl = UrlBuilder.applyParams(url, urlParams) + params[0];
                        return finalUrl;
                    }

                    @Override
                    protected ResponseConverter<List<ListChannelDataEntity>> buildConverter() {
                        return (resp) -> {
                            return parseChannels(resp);
                        };
                    }

                    private List<ListChannelDataEntity> parseChannels(String json){
                        try {
                            JSONObject jsonD = new JSONObject(json);
                            // The opt calls do not throw on a missing key, but a missing data
                            // object leaves data null. The next line then throws, and the catch
                            // turns that into a null result.
                            JSONObject data = jsonD.optJSONObject("data");
                            String lists = data.optString("lists");
                            List<ListChannelDataEntity> menuDataEntityList = JSON.parseArray(lists, ListChannelDataEntity.class);
                            return menuDataEntityList;

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return null;
                    }
                }
        );
    }

    @Override
    public void setData(CommonListData data) {
        loadMenu(data);
    }

    /**
     * Order matters: the builder must hold the list URLs before fetch, because buildUrl reads the
     * channel list template from it. The channel and column ids come from intentParams, a
     * superclass field.
     */
    public void loadMenu(CommonListData data) {
        ((CommonListViewBuilder) builder).setListUrls(data);
        ((CommonListViewBuilder) builder).setChannelId(intentParams.getChannelid());
        ((CommonListViewBuilder) builder).setColumnId(intentParams.getColumnid());
        // resp is cast to List<ListChannelDataEntity>, the type produced by the List-Menu-Api
        // converter.
        fetch("List-Menu-Api", 20, (resp) -> {
            showChannels((List<ListChannelDataEntity>) resp);
        }, AppConfig.channelId);
    }

    private void showChannels(List<ListChannelDataEntity> channels) {
        ((CommonListViewBuilder) builder).setChannels(channels);
    }

    @Override
    public String getName() {
        return "TV-CommonListComponent";
    }

    @Override
    public void setStyle(ListEvent2 event) {
        // Every style event is passed to onEvent, whose body is empty here, so a style event
        // changes nothing.
        onEvent(event);
    }

    public void onEvent(ListEvent2 event) {

    }
}
