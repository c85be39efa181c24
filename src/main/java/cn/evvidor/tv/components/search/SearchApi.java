/*
 * Builds and sends one signed search request for live-room media, then hands the response's data
 * field to a JsonCallback. Parameters go into an insertion-ordered map, and a sign computed over
 * them is added last. UrlBuilder.build combines the url with the map, and the result is fetched
 * through HttpManager.getWithCache.
 */
package cn.evvidor.tv.components.search;

import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.http.JsonCallback;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.UrlBuilder;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 搜索
 */

public class SearchApi {
    /**
     * Returns without calling the callback when packageid, keyword or callback is null; url is not
     * checked. Page values go in as strings, so pagesize 30 and pagenum 2 become "30" and "2".
     */
    public static void fetchSearchResults(final String url, final String packageid, final String keyword, int pagesize, int pagenum, final JsonCallback<SearchResult> callback) {
        if (packageid == null || keyword == null || callback == null) {
            return;
        }
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("{mediaInterfaceHostV3}", EntryConfig.getMediaApiUrl());
        paramsMap.put("{packageid}", packageid);
        paramsMap.put("{keyword}", keyword);
        paramsMap.put("{mediatype}", "liveroom");
        paramsMap.put("{pagesize}", pagesize + "");
        paramsMap.put("{pagenum}", pagenum + "");

        // signParams runs while the map holds only the six entries above. {sign} is added after
        // the call, so it is not part of the signed input.
        paramsMap.put("{sign}", DetailUtils.signParams(paramsMap));

        String fullUrl = UrlBuilder.build(url, paramsMap);

        HttpManager.getInstance().getWithCache(fullUrl, 0, new HttpCallback() {
            @Override
            public void onResponse(Call call, String result) {
                // A null body is reported as success with null data, and so is any Throwable
                // raised while parsing the JSON or inside parseString. Only the HttpCallback
                // failure path reaches callback.onFailure.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        callback.parseString(jsonObject.optString("data"));
                    } catch (Throwable throwable) {
                        callback.onSuccess(null);
                    }
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call call) {
                callback.onFailure();
            }
        });

    }
}
