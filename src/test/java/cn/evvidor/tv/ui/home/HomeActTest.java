package cn.evvidor.tv.ui.home;

import static cn.evvidor.tv.ui.home.HomeTestSupport.waitFor;

import android.app.Application;
import android.content.Intent;

import cn.evvidor.tv.R;
import cn.evvidor.tv.widgets.homeTab.HomeTabPageIndicatorArch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The alternate home started from its intent shows the navigation tabs of its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeActTest {

    @Before
    public void setUp() {
        HomeTestSupport.init();
    }

    @Test
    public void homeActShowsNavigationTabs() throws Exception {
        HomeAct a = Robolectric.buildActivity(HomeAct.class, new Intent()).setup().get();
        HomeTabPageIndicatorArch tabs = a.findViewById(R.id.tabPageIndicator);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 3);
    }
}
