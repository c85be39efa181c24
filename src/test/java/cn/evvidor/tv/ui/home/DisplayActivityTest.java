package cn.evvidor.tv.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.evvidor.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DisplayActivity started from its intent shows its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplayActivityTest {

    @Test
    public void showsItsLayout() {
        DisplayActivity a = Robolectric.buildActivity(DisplayActivity.class, new Intent()).setup().get();
        assertEquals("显示测试", ((TextView) a.findViewById(R.id.display_title)).getText().toString());
    }
}
