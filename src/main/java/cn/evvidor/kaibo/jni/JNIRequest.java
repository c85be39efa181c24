/*
 * Forwards Java requests to native code and routes each result back to the listener that asked for
 * it. Each request method checks its arguments, registers the listener under a fresh numeric id
 * through putIntoRequestQueue, and passes that id to JNIInterface. It also passes the handle from
 * AppInitializer, the callback method name and that name's byte length. JNICallback takes a
 * status, an id and a response string, finds the listener stored under that id, removes it, and
 * reports success for status 0 or an error otherwise. Ids that share a URL can be fanned out
 * through appIdMap and epgRequestUrlMap, so one answer reaches each of them. A separate registry
 * of message listeners receives every message passed to JNIMessageCallback.
 */
package cn.evvidor.kaibo.jni;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.tv.AppInitializer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class JNIRequest {
    private static final String TAG = "JNIRequest";

    /**
     * Request ids start just above this base: the counter is incremented before it is added, so
     * the first request gets 1001, the next 1002.
     */
    private static final int startappId = 1000;
    /**
     * Listener ids start just above this base, so the first registered message listener gets 3001.
     */
    private static final int startlistenerId = 3000;
    /**
     * The shared instance, created on the first getInstance call and returned on every call after.
     */
    private static JNIRequest request;
    private AtomicInteger appIdOffset = new AtomicInteger();
    /**
     * Used only for the log line in JNICallback; it counts callbacks that get past the same-URL
     * fan-out.
     */
    private AtomicInteger callbackCount = new AtomicInteger();
    private AtomicInteger msglistenerCount = new AtomicInteger();
    /**
     * Guards the read-and-remove on appIdMap and epgRequestUrlMap in JNICallback, so one URL's id
     * list is taken and fanned out only once.
     */
    private Object lock = new Object();

    /**
     * Maps each request id to its listener; putIntoRequestQueue adds an entry and the matching
     * httpResponseListenerCallBack removes it when the result is delivered.
     */
    private ConcurrentHashMap<Integer, HttpResponseListener> requestCache =
            new ConcurrentHashMap<Integer, HttpResponseListener>();

    /**
     * Same id-to-listener mapping for another listener type; JNICallback checks it only after
     * requestCache has no entry for the id.
     */
    private ConcurrentHashMap<Integer, SimpleHttpResponseListener> requestCache2 =
            new ConcurrentHashMap<Integer, SimpleHttpResponseListener>();

    /**
     * Checked last by JNICallback, after both other request maps miss.
     */
    private ConcurrentHashMap<Integer, UtermSimpleHttpResponseListener> utermRequestCache =
            new ConcurrentHashMap<Integer, UtermSimpleHttpResponseListener>();

    /**相同的URL映射关系*/
    private ConcurrentHashMap<String, List<Integer>> epgRequestUrlMap =
            new ConcurrentHashMap<String, List<Integer>>();

    /**
     * Maps a request id to the URL it shares with other ids; JNICallback checks this before any
     * listener map.
     */
    private ConcurrentHashMap<Integer, String> appIdMap =
            new ConcurrentHashMap<Integer, String>();

    /**
     * Maps listener ids from putIntoListenerQueue to message listeners; JNIMessageCallback
     * delivers to each entry.
     */
    private ConcurrentHashMap<Integer, JNIMessageListener> msgListenerMap =
            new ConcurrentHashMap<Integer, JNIRequest.JNIMessageListener>();


    private JNIRequest() {
    }

    public static JNIRequest getInstance() {
        if (request == null) {
            request = new JNIRequest();
        }
        return request;
    }

    /**用户登录状态更新*/
    public void userLoginSet(Long userId, String token) {
        Log.d(TAG, "userLoginSet --> uid = " + userId);
        // The length is in bytes of the platform default charset, so a multi-byte token counts each
        // encoded byte, not each character. A null token throws here.
        JNIInterface.getInstance().UserLoginSet(AppInitializer.getInstance().getJniHandle(),
                userId, token, token.getBytes().length);
    }

    /**用户退出登录*/
    public void userLogout() {
        JNIInterface.getInstance().UserLogout(AppInitializer.getInstance().getJniHandle());
    }

    /**获取服务器时间*/
    public long getServeTime() {
        // ServerTimeUtils adds this native value to the local millisecond clock.
        return JNIInterface.getInstance().getServeTime(AppInitializer.getInstance().getJniHandle());
    }

    /**获取所在地*/
    protected void getArea(HttpResponseListener responseListener) {
        // A null listener is rejected before an id is taken, so nothing is queued and no native
        // call is made.
        if (responseListener == null) {
            Log.e(TAG, "getArea  parameters is invalid ");
            return;
        }
        // The listener is stored before the native call, so a result that comes back at once still
        // finds it under this id.
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getArea  -->  appId = " + appId);
        // The native side gets the handle, the request id, and the callback method name with its
        // byte length (8 for "callback").
        JNIInterface.getInstance().getArea(AppInitializer.getInstance().getJniHandle(), appId,
                CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**从本地DB查询数据*/
    protected void getLocalDataList(String table, String keyName, Integer startIndex,
                                    Integer maxNum, HttpResponseListener responseListener) {
        // Zero passes and only negatives are rejected; startIndex and maxNum are Integer, so a
        // null one throws NullPointerException on unboxing in this test.
        if (startIndex < 0 || maxNum < 0 || responseListener == null) {
            Log.e(TAG, "getLocalDataList " + table + " parameters is invalid ");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getLocalDataList " + table + " --> startIndex = " + startIndex + " , number = " + maxNum + " -->  appId = " + appId);
        JNIInterface.getInstance().RequestLocalDataList(AppInitializer.getInstance().getJniHandle(),
                appId, table, keyName, startIndex, maxNum, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**删除本地DB数据*/
    protected void deleteLocalData(String table, String keyName, Boolean delAll, String ids, HttpResponseListener responseListener) {
        if (responseListener == null) {
            Log.e(TAG, "deleteLocalData " + table + "parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "deleteLocalData " + table + " --> delAll = " + delAll + " , vid = " + ids);
        // delAll is sent as 1 for true and 0 for false.
        JNIInterface.getInstance().DeleteLocalData(AppInitializer.getInstance().getJniHandle(),
                appId, delAll ? 1 : 0, table, keyName, ids, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**向本地DB写入数据*/
    protected void addLocalData(String table, String keyName, String json, HttpResponseListener responseListener) {
        // json must be non-null because its encoded byte length is sent with it below.
        if (responseListener == null || json == null) {
            Log.e(TAG, "addLocalData " + table + " parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "addLocalData " + table + "--> json = " + json);
        // As with the token, the length is in encoded bytes, not characters.
        JNIInterface.getInstance().AddLocalData(AppInitializer.getInstance().getJniHandle(),
                appId, table, keyName, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**根据ID查询本地DB数据*/
    protected void getLocalDataById(String table, String keyName, String ids, HttpResponseListener responseListener) {
        if (responseListener == null) {
            Log.e(TAG, "getLocalDataById  dbName : " + table + " parameters is invalid ");
            return;
        }

        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getLocalDataById --> dbName :" + table +
                " , idName : " + keyName + " , id : " + ids);
        JNIInterface.getInstance().RequestLocalDataById(AppInitializer.getInstance().getJniHandle(),
                appId, table, keyName, ids, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**获取商品token*/
    protected void getGoodsToken(Long vid, HttpResponseListener responseListener) {
        if (responseListener == null) {
            Log.e(TAG, "getGoodsToken  parameters is invalid ");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getGoodsToken  -->  appId = " + appId + " -->  mediaid = " + vid);
        JNIInterface.getInstance().GetGoodsToken(AppInitializer.getInstance().getJniHandle(),
                appId, vid, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**查询直播预约列表*/
    protected void getRequestComcaLiveAppointLivestatList(Integer startday, Integer endday,
                                                          Integer flag, HttpResponseListener responseListener) {
        if (startday == null || endday == null || responseListener == null) {
            Log.e(TAG, "getRequestComcaLiveAppointLivestatList parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getRequestComcaLiveAppointLivestatList -->  appId = " + appId + " , startday = " + startday);
        JNIInterface.getInstance().RequestComcaLiveAppointLivestatList(AppInitializer.getInstance().getJniHandle(),
                appId, startday, endday, flag, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**查询条件预约列表*/
    protected void getRequestComcaLiveAppointmentConditionList(Integer startDay, Integer endDay,
                                                               Integer pageNo, HttpResponseListener responseListener) {
        if (startDay == null || endDay == null || responseListener == null) {
            Log.e(TAG, "getRequestComcaLiveAppointmentConditionList parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getRequestComcaLiveAppointmentConditionList -->  appId = " + appId + " , startday = " + startDay);
        JNIInterface.getInstance().RequestComcaLiveAppointmentConditionList(AppInitializer.getInstance().getJniHandle(),
                appId, startDay, endDay, pageNo, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**查询直播状态列表*/
    protected void getRequestComcaLiveAppointmentStatList(Integer startday, Integer endday, Integer flag,
                                                          HttpResponseListener responseListener) {
        if (startday == null || endday == null || responseListener == null) {
            Log.e(TAG, "getRequestComcaLiveAppointmentStatList parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getRequestComcaLiveAppointmentStatList -->  appId = " + appId + " , startday = " + startday);
        JNIInterface.getInstance().RequestComcaLiveAppointmentStatList(AppInitializer.getInstance().getJniHandle(),
                appId, startday, endday, flag, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**预约列表*/
    protected void getRequestComcaLiveAppointmentList(Integer startday, Integer endday,
                                                      HttpResponseListener responseListener) {
        if (startday == null || endday == null || responseListener == null) {
            Log.e(TAG, "getRequestComcaLiveAppointmentList parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getRequestComcaLiveAppointmentList -->  appId = " + appId + " , startday = " + startday);
        JNIInterface.getInstance().RequestComcaLiveAppointmentList(AppInitializer.getInstance().getJniHandle(),
                appId, startday, endday, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**删除预约列表*/
    protected void getRequestComcaLiveAppointmentDel(Integer allflag, Long lid, Long sid,
                                                     HttpResponseListener responseListener) {
        // Only allflag and the listener are checked; lid and sid are passed through as given, null
        // included.
        if (allflag == null || responseListener == null) {
            Log.e(TAG, "RequestComcaLiveAppointmentDel parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "RequestComcaLiveAppointmentDel -->  appId = " + appId + " , allflag = " + allflag);
        JNIInterface.getInstance().RequestComcaLiveAppointmentDel(AppInitializer.getInstance().getJniHandle(),
                appId, allflag, lid, sid, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**预约*/
    protected void getRequestComcaLiveAppointmentAdd(String userjosn, HttpResponseListener responseListener) {
        // The null check covers userjosn because its byte length is taken below.
        if (userjosn == null || responseListener == null) {
            Log.e(TAG, "RequestComcaLiveAppointmentAdd parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "RequestComcaLiveAppointmentAdd -->  appId = " + appId + " , json = " + userjosn);
        JNIInterface.getInstance().RequestComcaLiveAppointmentAdd(AppInitializer.getInstance().getJniHandle(),
                appId, userjosn, userjosn.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**查询是否有预约到*/
    protected void getRequestComcaLiveAppointmentAdd(Long lid, Long sid,
                                                     HttpResponseListener responseListener) {
        if (responseListener == null) {
            Log.e(TAG, "getRequestComcaLiveAppointmentAdd parameters is invalid , checkUserVipState failed .");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getRequestComcaLiveAppointmentAdd -->  appId = " + appId + " , lid = " + lid);
        // This overload shares its name with the add method above, but its Long, Long parameters
        // select it and it sends a lookup through RequestComcaLiveAppointmentGet instead of an
        // add.
        JNIInterface.getInstance().RequestComcaLiveAppointmentGet(AppInitializer.getInstance().getJniHandle(),
                appId, lid, sid, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**获取用户登录成功后的 token*/
    protected void getLoginToken(HttpResponseListener responseListener) {
        if (responseListener == null) {
            Log.e(TAG, "getLoginToken  parameters is invalid ");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getLoginToken  -->  appId = " + appId);
        JNIInterface.getInstance().GetLoginToken(AppInitializer.getInstance().getJniHandle(),
                appId, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**删除预约（isAll 为 true 时删除全部）*/
    protected void deleteTopicCollect(Boolean isAll, Long id, HttpResponseListener responseListener) {
        // Maps the flag to 1 or 0 and sends id as lid with sid 0, so the delete method's checks
        // apply; for example isAll false and id 42 become allflag 0, lid 42, sid 0. A null isAll
        // throws on unboxing before those checks run.
        getRequestComcaLiveAppointmentDel(isAll ? 1 : 0, id, 0L, responseListener);
    }

    /**清理 native 缓存，应答 {cachesize}*/
    protected void getRequestComcaCleanCache(HttpResponseListener responseListener) {
        if (responseListener == null) {
            Log.e(TAG, "getRequestComcaCleanCache  parameters is invalid ");
            return;
        }
        int appId = putIntoRequestQueue(responseListener);
        Log.d(TAG, "getRequestComcaCleanCache  -->  appId = " + appId);
        JNIInterface.getInstance().RequestComcaCleanCache(AppInitializer.getInstance().getJniHandle(),
                appId, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**
     * Taking the next id and storing the listener happen under this instance's lock. A duplicate
     * id is only logged, and put then replaces the earlier listener, which is no longer reachable
     * by that id.
     */
    private synchronized int putIntoRequestQueue(HttpResponseListener tListener) {
        // With the counter at 0, addAndGet returns 1 and the id is 1000 + 1 = 1001.
        int appId = startappId + appIdOffset.addAndGet(1);
        if (requestCache.containsKey(appId)) {
            Log.e(TAG, "putIntoRequestQueue appId = " + appId + " has exist .");
        }

        requestCache.put(appId, tListener);
        return appId;
    }

    /**回调上来的接口统一走这里*/
    protected int JNICallback(int stat, int appId, String responseStr) {
        Log.d(TAG, "JNICallback  --> result = " + stat + " , appId = " + appId
                + " , response = " + responseStr);

        //首先从相同URL的映射中取出
        if (appIdMap.containsKey(appId)) {
            synchronized (lock) {
                // The URL entry is read and removed under the lock, so each id goes through the
                // fan-out check at most once.
                String epgUrl = appIdMap.get(appId);
                appIdMap.remove(appId);
                // A null or empty URL skips the fan-out and falls through to ordinary delivery for
                // appId.
                if (!TextUtils.isEmpty(epgUrl)) {
                    List<Integer> list = epgRequestUrlMap.get(epgUrl);
                    if (list != null) {
                        //处理相同URL的结果回调
                        epgRequestUrlMap.remove(epgUrl);
                        // Each id in the list gets the same status and response through a
                        // recursive call. Java monitors are reentrant, so the recursion does not
                        // block on the lock it already holds. The list was removed from
                        // epgRequestUrlMap just before the loop, so an id that maps to this URL
                        // again finds no list and goes to ordinary delivery instead of recursing
                        // again.
                        for (Integer id : list) {
                            JNICallback(stat, id, responseStr);
                        }
                        // After a fan-out the method returns -1 whatever the individual deliveries
                        // returned; appId itself gets the result only if it appears in the list.
                        return -1;
                    }
                }
            }
        }

        Log.d(TAG, "JNICallback " + callbackCount.addAndGet(1) + " --> result = " + stat + " , appId = " + appId
                + " , response = " + responseStr);


        // The maps are tried in this order and the first one holding the id handles it; if none
        // holds it, the result is dropped and -1 is returned.
        if (requestCache != null && requestCache.containsKey(appId)) {
            HttpResponseListener tListener = requestCache.get(appId);
            return httpResponseListenerCallBack(appId, stat, tListener, responseStr);
        }

        if (requestCache2 != null && requestCache2.containsKey(appId)) {
            SimpleHttpResponseListener tListener = requestCache2.get(appId);
            return httpResponseListenerCallBack(appId, stat, tListener, responseStr);
        }

        if (utermRequestCache != null && utermRequestCache.containsKey(appId)) {
            UtermSimpleHttpResponseListener tListener = utermRequestCache.get(appId);
            return httpResponseListenerCallBack(appId, stat, tListener, responseStr);
        }

        return -1;
    }

    /**
     * Returns -1 only for a null listener and 0 otherwise, even when the listener throws. The
     * entry is removed before the listener runs, so it is gone even if the listener throws. A
     * status of 0 is success; any other status reaches onError as its decimal text, so 7 becomes
     * "7".
     */
    private int httpResponseListenerCallBack(int appId, int stat, HttpResponseListener tListener, String response) {
        try {
            if (tListener == null) {
                Log.e(TAG, "listener is null");
                return -1;
            }

            requestCache.remove(appId);

            if (stat == 0) {
                tListener.onSuccess(response);
            } else {
                tListener.onError("" + stat);
            }
        } catch (Exception e) {
            Log.e(TAG, "listener threw for appId = " + appId, e);
        }
        return 0;
    }

    /**
     * Works like the HttpResponseListener version, but clears requestCache2 and passes a nonzero
     * status to handleError as an int.
     */
    private int httpResponseListenerCallBack(int appId, int stat, SimpleHttpResponseListener tListener, String response) {
        try {
            if (tListener == null) {
                Log.e(TAG, "listener is null");
                return -1;
            }

            requestCache2.remove(appId);

            if (stat == 0) {
                tListener.handleResponse(response);
            } else {
                tListener.handleError(stat);
            }
        } catch (Exception e) {
            Log.e(TAG, "listener threw for appId = " + appId, e);
        }
        return 0;
    }

    /**
     * Works like the other two versions, but clears utermRequestCache.
     */
    private int httpResponseListenerCallBack(int appId, int stat, UtermSimpleHttpResponseListener tListener, String response) {
        try {
            if (tListener == null) {
                Log.e(TAG, "listener is null");
                return -1;
            }

            utermRequestCache.remove(appId);

            if (stat == 0) {
                tListener.handleResponse(response);
            } else {
                tListener.handleError(stat);
            }
        } catch (Exception e) {
            Log.e(TAG, "listener threw for appId = " + appId, e);
        }
        return 0;
    }

    /**根据URL清除缓存，目前只校验参数*/
    public void delCacheByUrl(String filename, HttpResponseListener responseListener) {
        if (responseListener == null || filename == null) {
            Log.e(TAG, "delCacheByUrl parameters is invalid , checkUserVipState failed .");
        }

    }

    //**************************************长连接*************************************
    private static final int CALLBACKMETHODLENTH = "callback".getBytes().length;
    /**
     * Name sent with every request; CALLBACKMETHODLENTH is the byte length of the same literal.
     */
    public static final String CALLBACKMETHODNAME = "callback";
    public static final String MESSAGECALLBACK = "messageCallback";//回调字符串还是String
    public static final String BYTEMESSAGECALLBACK = "byteMessageCallback";//回调字节数组


    /**
     * Each registered listener gets every message whatever its code; flowId is not passed on. The
     * ConcurrentHashMap iterator does not throw if listeners are added or removed during the loop,
     * and the delivery order is not defined.
     */
    protected int JNIMessageCallback(int code, int flowId, String message) {
        for (Map.Entry<Integer, JNIMessageListener> entry : msgListenerMap.entrySet()) {
            entry.getValue().onMessage(code, message);
        }
        return 0;
    }

    /**
     * Receives the code and message text of each message passed to JNIMessageCallback.
     */
    public interface JNIMessageListener {
        void onMessage(int code, String message);
    }

    /**
     * 注册消息监听
     */
    public int registerMessageListener(JNIMessageListener msgListener) {
        // The returned id is the handle for unRegisterMessageListener; the first one is 3001.
        return putIntoListenerQueue(msgListener);
    }

    public void unRegisterMessageListener(int listenerId) {
        // An unknown id is only logged, so removing the same id twice does no harm.
        removeIntoListenerQueue(listenerId);
    }

    private synchronized int putIntoListenerQueue(JNIMessageListener msgListener) {
        // The counter is incremented before it is added to the base, so ids run 3001, 3002 and so
        // on; a clash is only logged and replaces the earlier listener.
        int listenerId = startlistenerId + msglistenerCount.addAndGet(1);
        if (msgListenerMap.containsKey(listenerId)) {
            Log.e(TAG, "putIntoListenerQueue listenerId = " + listenerId + " has exist .");
        }
        msgListenerMap.put(listenerId, msgListener);
        return listenerId;
    }

    /**
     * Returns the id it was given, whether or not it was registered.
     */
    private synchronized int removeIntoListenerQueue(int listenerId) {
        if (!msgListenerMap.containsKey(listenerId)) {
            Log.e(TAG, "moveIntoListenerQueue listenerId = " + listenerId + " has unexist .");
        }
        msgListenerMap.remove(listenerId);
        return listenerId;
    }
}
