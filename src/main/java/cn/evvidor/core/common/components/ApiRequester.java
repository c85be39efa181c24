package cn.evvidor.core.common.components;

import androidx.core.util.Consumer;

/**
 * The API constants must equal the getApiName of a registered ApiHandler, or fetch throws.
 */
public interface ApiRequester {
    /**
     * 获取视频详情信息的api
     */
    String SERIES_INFO_API = "detail_series_info_api";
    /**
     * 获取视频剧集list的api
     */
    String SERIES_LIST_API = "detail_series_list_api";


    /**
     * 根据apiName 获取数据
     *
     * @param apiName   api名称
     * @param cacheTpe 缓存类型
     * @param callback 获取结果后的回调
     * @param params    api所需要的参数
     */
    <T> void fetch(String apiName, int cacheTpe, Consumer<T> callback, String... params);

    /**
     * 根据apiName 获取数据（不使用缓存）
     * 注意：回调执行在主线程中
     * @param apiName api名称
     * @param callback 获取结果后的回调
     * @param params api所需要的参数
     */
    <T> void fetchAsync(String apiName, Consumer<T> callback, String... params);
}
