/*
 * Retrofit GET endpoints returning LiveData: navigation entries for a position as raw JSON
 * objects, and a page's components by id decoded into ComponentInfo.
 */
package cn.evvidor.tv.api;

import androidx.lifecycle.LiveData;

import cn.evvidor.core.common.network.ApiResponse;
import cn.evvidor.tv.db.comp.ComponentInfo;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NavigationApi {
    @GET("api/test/navigation")
    LiveData<ApiResponse<List<JsonObject>>> fetchNavigation(@Query("position") String position);

    @GET("api/test/page")
    LiveData<ApiResponse<List<ComponentInfo>>> fetchPageById(@Query("pageId") String pageId);
}
