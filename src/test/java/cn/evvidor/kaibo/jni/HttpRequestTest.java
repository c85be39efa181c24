package cn.evvidor.kaibo.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /** A request by name goes through JNIRequest to the native library, whose answer reaches the listener. */
    @Test
    public void namedRequestReachesNativeAndListenerGetsItsAnswer() throws Exception {
        add("{\"mediaid\":\"m1\",\"name\":\"一\"}");
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> answer = new AtomicReference<>();
        HttpRequest.getInstance().excute("getLocalDataList", "detailCollect", "mediaid", 0, 10, new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                answer.set(data);
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                answer.set("error " + msg);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        JSONObject list = JSON.parseObject(answer.get());
        assertNotNull(answer.get(), list.getJSONArray("videoCollectList"));
        assertEquals("m1", list.getJSONArray("videoCollectList").getJSONObject(0).getString("mediaid"));
    }

    /** A native error status reaches the listener's onError as text. */
    @Test
    public void nativeErrorStatusReachesOnError() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> error = new AtomicReference<>();
        HttpRequest.getInstance().excute("getLocalDataById", "detailCollect", "mediaid", "absent", new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                error.set(msg);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(error.get());
    }

    private static void add(String json) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        HttpRequest.getInstance().excute("addLocalData", "detailCollect", "mediaid", json, new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
