/*
 * Holds a single process-wide manager that owns one OkHttpClient and lazily builds Retrofit
 * service proxies on it. getInstance uses double-checked locking on a volatile field. Each API
 * getter is synchronized on the instance, builds its Retrofit once and caches the proxy, so both
 * services share the client's connection pool and logging interceptor.
 */
package cn.evvidor.tv.utils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import cn.evvidor.core.common.adapter.AppCallAdapterFactory;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.api.NavigationApi;
import cn.evvidor.tv.api.PageApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitManager {

    private volatile static RetrofitManager instance;

    private final OkHttpClient httpClient;

    private PageApi pageApi;

    private NavigationApi navigationApi;

    private RetrofitManager() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and the full request and response bodies of every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public final synchronized PageApi getPageApi() {
        if (pageApi == null) {
            // The base URL is read from EntryConfig only on the first call; later changes to it do
            // not reach the cached proxy.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(EntryConfig.getEpgApiGwUrl())
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(new AppCallAdapterFactory())
                    .build();
            pageApi = retrofit.create(PageApi.class);
        }
        return pageApi;
    }

    /**
     * Unlike getPageApi, the base URL here is fixed in code.
     */
    public final synchronized NavigationApi getNavigationApi() {
        if (navigationApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://10.0.0.33:8080/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(new AppCallAdapterFactory())
                    .build();
            navigationApi = retrofit.create(NavigationApi.class);
        }
        return navigationApi;
    }

}
