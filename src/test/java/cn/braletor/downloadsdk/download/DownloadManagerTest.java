package cn.braletor.downloadsdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.evvidor.tv.AppInitializer;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** A file is fetched over HTTP into the download directory, with its sizes known on completion. */
    @Test
    public void downloadsTheFileIntoTheDownloadDirectory() throws Exception {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = AppInitializer.getDownloadManager(app);
        File dir = new File(manager.getDownloadPath());
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger error = new AtomicInteger(-1);
        DownloadTask task = manager.start("http://terminal-api.example/download/kaibo.apk", "kaibo.apk",
                new DownloadListener() {
                    @Override
                    public void onProgress(DownloadTask task) {
                    }

                    @Override
                    public void onComplete(DownloadTask task) {
                        done.countDown();
                    }

                    @Override
                    public void onError(DownloadTask task, int errorCode) {
                        error.set(errorCode);
                        done.countDown();
                    }
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(-1, error.get());
        File file = new File(dir, "kaibo.apk");
        assertTrue(file.length() > 0);
        assertEquals(file.length(), task.getTotalSize());
        assertEquals(file.length(), task.getDownloadedSize());
    }

    /** A server answer other than 2xx ends in onError with the HTTP code and leaves no file. */
    @Test
    public void httpErrorIsReportedAndLeavesNoFile() throws Exception {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = AppInitializer.getDownloadManager(app);
        File dir = new File(manager.getDownloadPath());
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger error = new AtomicInteger(-1);
        manager.start("http://terminal-api.example/no/such/file", "missing.apk", new DownloadListener() {
            @Override
            public void onProgress(DownloadTask task) {
            }

            @Override
            public void onComplete(DownloadTask task) {
                done.countDown();
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                error.set(errorCode);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(DownloadTask.ERROR_HTTP, error.get());
        assertTrue(!new File(dir, "missing.apk").exists());
    }
}
