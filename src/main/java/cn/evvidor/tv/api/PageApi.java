/*
 * Retrofit GET endpoints that fetch a page as one raw JsonObject wrapped in LiveData<ApiResponse>.
 * fetchPage and fetchPageWithCard hit the same path and differ only in the extra hascard query
 * parameter; fetchEpgPage uses a prefixed path and also sends an epgid.
 */
package cn.evvidor.tv.api;

import androidx.lifecycle.LiveData;

import cn.evvidor.core.common.network.ApiResponse;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PageApi {
    @GET("int/page/query")
    LiveData<ApiResponse<JsonObject>> fetchPage(@Query("pageid") String pageid);

    /**
     * 拉取页面数据，带hascard参数
     *
     * @param pageid  页面id
     * @param hascard 是否包含卡片数据
     * @return LiveData<ApiResponse<JsonObject>>
     */
    @GET("int/page/query")
    LiveData<ApiResponse<JsonObject>> fetchPageWithCard(@Query("pageid") String pageid, @Query("hascard") int hascard);

    @GET("epgapi/int/page/query")
    LiveData<ApiResponse<JsonObject>> fetchEpgPage(@Query("pageid") String pageid, @Query("epgid") String epgid);
}
