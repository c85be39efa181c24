package cn.evvidor.tv.api.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.entity.ReserveBean;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live reservations through the native appointment calls (native stand-in): reserve, query, cancel; the reminder list follows. The app starts as the manifest's App (native layer up). */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    private static boolean query(long lid) throws InterruptedException {
        BlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
        OrderManager.queryOrderState(lid, 7L, answer::offer);
        Boolean subscribed = answer.poll(5, TimeUnit.SECONDS);
        if (subscribed == null) {
            fail("no answer");
        }
        return subscribed;
    }

    private static boolean reminded(String lid) {
        return AppInitializer.liveReserves.stream().anyMatch(r -> lid.equals(r.getLid()));
    }

    @Test
    public void reserveQueryCancel() throws Exception {
        ReserveBean bean = new ReserveBean();
        bean.setLid("880001");
        bean.setSid(7L);
        bean.setName("直播预约");
        bean.setLivestatus(0);

        OrderManager.reserve(bean, true);
        waitFor(() -> reminded("880001"));
        assertTrue(query(880001L));

        OrderManager.cancelReserve(0, 880001L, 7L);
        waitFor(() -> !reminded("880001"));
        assertEquals(false, query(880001L));
    }
}
