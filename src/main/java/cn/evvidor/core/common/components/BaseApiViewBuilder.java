package cn.evvidor.core.common.components;

import android.content.Context;

import androidx.core.util.Consumer;

/**
 * Every request made through this builder is forwarded to its component, so the component must be
 * a BaseApiComponent.
 */
public abstract class BaseApiViewBuilder<S,D> extends BaseViewBuilder<S,D>{
    public BaseApiViewBuilder(Context context) {
        super(context);
    }

    /**
     * 根据apiName 获取数据
     * 注意：回调执行在主线程中
     *
     * @param apiName  api名称
     * @param cacheTpe 缓存类型
     * @param callback 获取结果后的回调
     * @param params   api所需要的参数
     */
    public final <T> void fetch(String apiName, int cacheTpe, Consumer<T> callback, String... params){
        getRequester().fetch(apiName,cacheTpe,callback,params);
    }

    /**
     * 根据apiName 获取数据（不使用缓存）
     * 注意：回调执行在主线程中
     * @param apiName api名称
     * @param callback 获取结果后的回调
     * @param params api所需要的参数
     */
    public final <T> void fetchAsync(String apiName, Consumer<T> callback, String... params){
        getRequester().fetchAsync(apiName,callback,params);
    }


    /**
     * This throws until setComponent has run, because a null component also fails the instanceof
     * check. The cast succeeds because BaseApiComponent implements ApiRequester.
     */
    private ApiRequester getRequester(){
        if(!(component instanceof BaseApiComponent)){
            throw new RuntimeException("BaseApiViewBuilder must be used with BaseApiComponent!!!");
        }
        return (ApiRequester) component;
    }
}
