/*
 * Requests one page of a list. It fills a placeholder map, signs it, puts it into the template URL
 * and sends a cached GET through HttpManager. The reply's data field is handed to
 * callback.parseString as text. A null reply or any exception while parsing reports
 * onSuccess(null), and a transport failure reports onFailure.
 */
package cn.evvidor.tv.components.list;

import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.http.JsonCallback;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.UrlBuilder;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class ListRequest {

    public static void requestList(String templateUrl, String packageId, String channelId,
                                   String columnId, int pageSize, int page,
                                   final JsonCallback<ListResult> callback) {
        // A null id or a null callback returns at once, and no callback is called.
        if (packageId == null || channelId == null || columnId == null || callback == null) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("{mediaInterfaceHostV3}", EntryConfig.getMediaApiUrl());
        params.put("{packageid}", packageId);
        params.put("{keyword}", "");
        params.put("{channelid}", channelId);
        params.put("{columnid}", columnId);
        params.put("{pagesize}", pageSize + "");
        params.put("{pagenum}", page + "");
        // The sign covers every entry put before it, keyword included, so any new placeholder must
        // be added above this line to be covered.
        params.put("{sign}", DetailUtils.signParams(params));
        String url = UrlBuilder.applyParams(templateUrl, params);
        HttpManager.getInstance().getWithCache(url, 20, new HttpCallback() {

            @Override
            public void onResponse(Call call, String data) {
                if (data != null) {
                    try {
                        JSONObject jsonD = new JSONObject(data);
                        // Exceptions thrown inside parseString are caught below too and end in
                        // onSuccess(null).
                        String json = jsonD.optString("data");
                        callback.parseString(json);
                    } catch (Throwable t) {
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
