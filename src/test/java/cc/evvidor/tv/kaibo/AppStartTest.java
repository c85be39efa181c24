package cc.evvidor.tv.kaibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.braletor.downloadsdk.DownloadSdk;
import cn.evvidor.core.common.CoreManager;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.components.ComponentFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** App.onCreate runs TvSdk.init to its end (JNI, download, components) and prints no exception. */
    @Test
    public void appOnCreateInitialisesTheSdkWithoutPrintingAnException() {
        assertNotEquals(0, AppInitializer.getJniHandle());
        assertEquals("DownloadSdk", DownloadSdk.getInstance().getTag());
        assertTrue(CoreManager.getComponentFactory() instanceof ComponentFactory);

        App app = new App();
        ReflectionHelpers.callInstanceMethod(App.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            app.onCreate();
        } finally {
            System.setErr(err);
        }
        assertEquals("", printed.toString());
    }
}
