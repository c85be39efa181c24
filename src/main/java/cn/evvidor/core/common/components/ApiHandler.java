package cn.evvidor.core.common.components;

/**
 * api处理器，
 * 一个ApiHandler 负责一种api的请求，
 * 在BaseApiComponent组件中注册对应的处理器，
 * 负责构造请求url以及结果数据的转换。
 *
 */
public abstract class ApiHandler<T> {
    /**
     * The name is the lookup key in BaseApiComponent. Two handlers with the same name make
     * ImmutableMap.Builder.build throw IllegalArgumentException.
     */
    private String apiName;


    /**
     * @param apiName api的名称
     */
    public ApiHandler(String apiName){
        this.apiName = apiName;
    }


    /**
     * 获取api名称
     * @return
     */
    public String getApiName() {
        return apiName;
    }
    /**
     * 构造请求api标准url的方法，
     * 参数params为api所需要的参数
     *
     * @param params
     * @return
     */
    protected abstract String buildUrl(String... params);
    /**
     * 构造响应结果的转换
     * @return
     */
    protected abstract ResponseConverter<T> buildConverter();

    /**
     * 请求成功回调
     */
    protected void onSuccess(){};

    /**
     * 请求失败回调
     */
    protected void onFailure(){};


    /**
     * 请求结束回调
     */
    protected void onFinish(){};
}
