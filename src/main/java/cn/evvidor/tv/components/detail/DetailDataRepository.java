/*
 * Wraps HttpRequest excute calls for three local stores (collects, records and likes), each named
 * by a type constant and keyed by mediaid. Single-item operations return a MutableLiveData that
 * the listener later fills with postValue, so the value arrives asynchronously from the listener's
 * thread. List operations instead pass the raw reply to a StringCallback. One lazily created
 * instance is shared.
 */
package cn.evvidor.tv.components.detail;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.tv.api.StringCallback;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailLocalCollect;
import cn.evvidor.tv.utils.ErrorLogger;

import com.alibaba.fastjson.JSON;

public class DetailDataRepository {
    private static final String TAG = "DataRepository";
    private static volatile DetailDataRepository instance;
    public static final String COLLECT_TYPE = "detailCollect";
    public static final String COLLECT_KEY = "mediaid";
    public static final String RECORD_TYPE = "detailLocalRecord";
    public static final String RECORD_KEY = "mediaid";

    public static final String LIKE_TYPE = "detailLocalLike";
    public static final String  LIKE_KEY = "mediaid";
    /**
     * Double-checked locking; the volatile field lets other threads see only a fully built
     * instance.
     */
    public static DetailDataRepository getInstance() {
        if (instance == null) {
            synchronized (DetailDataRepository.class) {
                if (instance == null) {
                    instance = new DetailDataRepository();
                }
            }
        }
        return instance;
    }
    private DetailDataRepository(){

    }

    public  MutableLiveData<DetailLocalCollect>  queryCollect(String mediaid) {
        // Any success reply, whatever its body, counts as collected, and any error counts as not
        // collected. A null or empty id returns null instead of LiveData.
        if (isEmptyId( mediaid )) {
            return null;
        }
        MutableLiveData<DetailLocalCollect> result = new MutableLiveData<>();
        HttpRequest.getInstance().excute("getLocalDataById", COLLECT_TYPE, COLLECT_KEY, mediaid, new HttpResponseListener() {
            @Override
            public void onSuccess(String success) {
                Log.d("54007","getRequestVideoCollectGet--uiSuccess----------"+ success);
                result.postValue(new DetailLocalCollect( true ));
            }

            @Override
            public void onError(String error) {
                Log.d("54007","getRequestVideoCollectGet--error----------"+ error);
                result.postValue(new DetailLocalCollect( false ));
            }
        });
        return result;
    }

    /**
     * On error a not-collected value is passed to result and a log line is written.
     */
    public MutableLiveData<DetailLocalCollect> addCollect(final String mediaid) {
        // A null or empty mediaid returns null without a request, so callers must check before
        // observing.
        if (isEmptyId( mediaid )) {
            return null;
        }
        final MutableLiveData<DetailLocalCollect> result = new MutableLiveData<>();
        HttpRequest.getInstance().excute("addLocalData", COLLECT_TYPE, COLLECT_KEY, mediaid, new HttpResponseListener() {
            @Override
            public void onSuccess(String success) {
                result.postValue(new DetailLocalCollect( true ));
            }

            @Override
            public void onError(String error) {
                ErrorLogger.sendEvent(mediaid,"54007","收藏失败onError："+error );
                result.postValue(new DetailLocalCollect( false ));
            }
        });
        return result;
    }

    /**
     * Success yields a not-collected value; errors yield a collected value.
     */
    public MutableLiveData<DetailLocalCollect> removeCollect(final String mediaid) {
        // Each posted value is the collect state after the call, so observers can use it directly
        // as the current state.
        if (isEmptyId( mediaid )) {
            return null;
        }
        final MutableLiveData<DetailLocalCollect> result = new MutableLiveData<>();
        HttpRequest.getInstance().excute("deleteLocalData", COLLECT_TYPE, COLLECT_KEY,false, mediaid, new HttpResponseListener() {
            @Override
            public void onSuccess(String success) {
                result.postValue(new DetailLocalCollect( false ));
            }

            @Override
            public void onError(String error) {
                result.postValue(new DetailLocalCollect( true ));
            }
        });
        return result ;
    }

    public  void listCollects(final Integer start, final Integer pageSize, final StringCallback callback) {
        // pageSize must be positive, or the callback is never called; a null pageSize throws on
        // unboxing. start is passed on unchecked.
        if (pageSize <= 0) {
            return;
        }
        HttpRequest.getInstance().excute("getLocalDataList", COLLECT_TYPE, COLLECT_KEY, start, pageSize, new HttpResponseListener() {
            @Override
            public void onSuccess(String success) {
                Log.d( TAG, "response getVideoCollect = " + success );
                callback.onToken( success );
            }

            @Override
            public void onError(String error) {
                // Errors are reported as the text "null", not a null reference, so callers compare
                // strings.
                callback.onToken("null");
            }
        });
    }

    private boolean isEmptyId( String id ) {
        return (id == null || id.equals( "" ));
    }



    /**
     * Mirrors listCollects against the record store, with the same pageSize rule and the same
     * "null" error text.
     */
    public  void  listRecords(Integer start, Integer pageSize, final StringCallback callback) {
        if (pageSize <= 0) {
            return;
        }
        HttpRequest.getInstance().excute("getLocalDataList", RECORD_TYPE, RECORD_KEY, start, pageSize, new HttpResponseListener() {
            @Override
            public void onSuccess(String success) {
                Log.d( TAG, "response getVideoCollect = " + success );
                callback.onToken( success );
            }

            @Override
            public void onError(String error) {
                callback.onToken("null");
            }
        });
    }

    /**
     * Same as removeCollect but on the record store: false once the record is deleted, true if
     * deletion failed.
     */
    public MutableLiveData<DetailLocalCollect>  removeRecord(final String mediaid) {
        if (isEmptyId( mediaid )) {
            return null;
        }
        final MutableLiveData<DetailLocalCollect> result = new MutableLiveData<>();
        HttpRequest.getInstance().excute("deleteLocalData", RECORD_TYPE, RECORD_KEY,false, mediaid, new HttpResponseListener() {
            @Override
            public void onSuccess(String success) {
                result.postValue(new DetailLocalCollect( false ));
            }

            @Override
            public void onError(String error) {
                result.postValue(new DetailLocalCollect( true ));
            }
        });
        return result;
    }

    /**
     * mediaid is not checked here. A parse failure or an error passes
     * null.
     */
    public MutableLiveData<DetailContentBean>  queryRecord(String mediaid) {
        final MutableLiveData<DetailContentBean> result = new MutableLiveData<>();
        HttpRequest.getInstance().excute( "getLocalDataById", RECORD_TYPE, RECORD_KEY, mediaid, new HttpResponseListener(){
            @Override
            public void onSuccess(String success) {
                try {
                    // The success body is parsed as a single DetailContentBean, the same type that
                    // addRecord serialises.
                    DetailContentBean data = JSON.parseObject( success,DetailContentBean.class );
                    result.postValue(  data );
                }catch(Exception e){
                    e.printStackTrace();
                    result.postValue(null);
                }
            }
            @Override
            public void onError(String errmsg) {
                result.postValue(null);
            }
        });
        return result;
    }

    /**
     * A null bean sends no request and returns LiveData that is never set. On success the same
     * bean object is posted back instead of a parsed reply; errors post null.
     */
    public MutableLiveData<DetailContentBean>  addRecord (final DetailContentBean bean) {
        final MutableLiveData<DetailContentBean> result = new MutableLiveData<>();
        if (bean != null) {
            // The whole bean goes as JSON; unlike collects, the mediaid is not passed as its own
            // argument.
            String json = JSON.toJSONString( bean );
            HttpRequest.getInstance().excute( "addLocalData", RECORD_TYPE, RECORD_KEY, json, new HttpResponseListener() {
                @Override
                public void onSuccess(String success) {
                    result.postValue(  bean );
                }

                @Override
                public void onError(String errmsg) {

                    result.postValue(null);
                }


            });
        }
        return result;
    }

    /**
     * Same as addRecord but written to the like store.
     */
    public MutableLiveData<DetailContentBean>  addLike (final DetailContentBean bean) {
        final MutableLiveData<DetailContentBean> result = new MutableLiveData<>();
        if (bean != null) {
            String json = JSON.toJSONString( bean );
            HttpRequest.getInstance().excute( "addLocalData", LIKE_TYPE, LIKE_KEY, json, new HttpResponseListener() {
                @Override
                public void onSuccess(String success) {
                    result.postValue(  bean );
                }

                @Override
                public void onError(String errmsg) {

                    result.postValue(null);
                }


            });
        }
        return result;
    }
}
