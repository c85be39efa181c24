package cn.evvidor.core.common.cache;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 按 key 记录更新时间，超过时长即过期
 */
public class ExpiringCache {
    private final Map<String, Long> timestamps = new HashMap<>();
    private final long timeout;

    public ExpiringCache(long timeout, TimeUnit unit) {
        this.timeout = unit.toMillis(timeout);
    }

    /** 从未更新或已超时 */
    public synchronized boolean isExpired(String key) {
        Long last = timestamps.get(key);
        return last == null || SystemClock.uptimeMillis() - last > timeout;
    }

    public synchronized void markUpdated(String key) {
        timestamps.put(key, SystemClock.uptimeMillis());
    }

    /** 有记录且未过期 */
    public synchronized boolean contains(String key) {
        return !isExpired(key);
    }

    public synchronized void remove(String key) {
        timestamps.remove(key);
    }
}
