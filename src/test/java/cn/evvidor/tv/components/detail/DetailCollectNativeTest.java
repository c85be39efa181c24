package cn.evvidor.tv.components.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.evvidor.tv.components.user.bean.DetailContentListBean;
import cn.evvidor.tv.entity.DetailLocalCollect;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/** A collect through DetailDataRepository goes to the native library's local table: listed, then deleted again. */
@RunWith(RobolectricTestRunner.class)
public class DetailCollectNativeTest {

    /** The app is started from its manifest (App: TvSdk.init, the native library); the server stand-in. */
    @Before
    public void start() {
        StubServer.ensureStarted();
    }

    @Test
    public void collectIsListedAndDeletedAgain() throws Exception {
        DetailDataRepository repo = DetailDataRepository.getInstance();
        LiveData<DetailLocalCollect> added = repo.addCollect("1002296");
        waitFor(() -> added.getValue() != null);
        assertTrue(added.getValue().isLocalCollect());

        AtomicReference<String> list = new AtomicReference<>();
        repo.listCollects(0, 10, list::set);
        waitFor(() -> list.get() != null);
        DetailContentListBean bean = JSON.parseObject(list.get(), DetailContentListBean.class);
        assertEquals(1, bean.getVideoCollectList().size());
        assertEquals("1002296", bean.getVideoCollectList().get(0).getMediaid());

        LiveData<DetailLocalCollect> removed = repo.removeCollect("1002296");
        waitFor(() -> removed.getValue() != null);
        LiveData<DetailLocalCollect> queried = repo.queryCollect("1002296");
        waitFor(() -> queried.getValue() != null);
        assertFalse(queried.getValue().isLocalCollect());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            VideoKaibo.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
