package cn.evvidor.core.common.components;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.ui.base.BaseComponentActivity;

/**
 * The page framework turns a page body (views + contentdata) into one view per component, each given its style
 * and data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentPageTest {

    private static final String PAGE = "{\"data\":{"
            + "\"views\":[{\"type\":\"title\",\"contentKey\":\"t\",\"color\":\"#FF0000\"},"
            + "{\"type\":\"unknown\",\"contentKey\":\"t\"},"
            + "{\"type\":\"banner\",\"contentKey\":\"b\",\"color\":\"#00FF00\"}],"
            + "\"contentdata\":{\"t\":{\"text\":\"今日推荐\"},\"b\":{\"text\":\"直播间\"}}}}";

    enum PageKey implements ComponentKey {
        TITLE, BANNER
    }

    public static class TextBuilder extends BaseViewBuilder<JSONObject, JSONObject> {
        private final TextView view;

        public TextBuilder(Context context) {
            super(context);
            view = new TextView(context);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setStyle(JSONObject style) {
            view.setTextColor(Color.parseColor(style.optString("color")));
        }

        @Override
        public void setData(JSONObject data) {
            view.setText(data.optString("text"));
        }
    }

    public static class TextComponent extends BaseComponent<TextBuilder, JSONObject, JSONObject> {
        public TextComponent(Context context) {
            super(context);
        }

        @Override
        public void setStyle(JSONObject style) {
            builder.setStyle(style);
        }

        @Override
        public void setData(JSONObject data) {
            builder.setData(data);
        }
    }

    public static class PageActivity extends BaseComponentActivity<PageKey> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(cn.evvidor.tv.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getDefaultPageId() {
            return "p1";
        }

        @Override
        public ComponentConfig buildConfig(PageKey type, JSONObject viewItem, JSONObject dataItem) {
            return type == null ? null : new ComponentConfig(type, viewItem, dataItem);
        }

        void showPage(String body) {
            loadComponents(body);
        }
    }

    @Test
    public void pageBodyBuildsOneViewPerComponentWithItsStyleAndData() {
        Application app = RuntimeEnvironment.getApplication();
        CoreManager.init(app);
        ScreenAdapter.init(app);
        CoreManager.setComponentFactory((ComponentCreator<PageKey>) (context, key) -> new TextComponent(context));
        CoreManager.setComponentKeyParser((ComponentKeyParser<PageKey>) type ->
                "title".equals(type) ? PageKey.TITLE : "banner".equals(type) ? PageKey.BANNER : null);

        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        activity.showPage(PAGE);

        ViewGroup root = activity.findViewById(cn.evvidor.core.common.R.id.root);
        assertEquals(2, root.getChildCount());
        TextView title = (TextView) root.getChildAt(0);
        TextView banner = (TextView) root.getChildAt(1);
        assertEquals("今日推荐", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals("直播间", banner.getText().toString());
        assertEquals(Color.GREEN, banner.getCurrentTextColor());
    }
}
