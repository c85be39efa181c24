package cn.evvidor.tv.ui.home;

import static cn.evvidor.tv.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.R;
import cn.evvidor.tv.ui.detail.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 8 job 4: the channel list page — channel menu, column menu, paged grid, an item opens the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelListTest {

    @Before
    public void setUp() {
        HomeTestSupport.init();
    }

    @Test
    public void channelColumnGridDetail() throws Exception {
        IntentParamData param = new IntentParamData();
        param.setChannelid("c1");
        param.setColumnid("c1-1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloud_epg_bundle_intent_param_key", param);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, new Intent()
                .putExtra("cloud_epg_page_id_param", "16488848231036696")
                .putExtra("cloud_epg_page_bundle_param", bundle)).setup().get();
        waitFor(() -> a.findViewById(R.id.contentList) != null);
        RecyclerView channels = a.findViewById(R.id.channelMenu);
        RecyclerView columns = a.findViewById(R.id.columnMenu);
        RecyclerView grid = a.findViewById(R.id.contentList);
        waitFor(() -> channels.getAdapter().getItemCount() > 0);
        waitFor(() -> columns.getAdapter().getItemCount() > 0);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);

        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(((IntentParamData) next.getBundleExtra("cloud_epg_page_bundle_param")
                .getSerializable("cloud_epg_bundle_intent_param_key")).getMediaid());
    }
}
