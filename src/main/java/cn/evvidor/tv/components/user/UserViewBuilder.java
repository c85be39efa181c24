/*
 * Builds the user centre screen: a vertical menu of six fixed entries rendered by
 * StringListAdapter in a CommonTabRecyclerView. getView creates the Glide request manager,
 * inflates the root layout and calls initMenu. initMenu sets up the list and its border key
 * handling, and makes selecting a new entry mark it active and call onMenuSelected. Style and data
 * arrive as Object and are cast to ListEvent2 and CommonListData before reaching their handlers.
 */
package cn.evvidor.tv.components.user;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.FocusCenterGridLayoutManager;

import cn.evvidor.core.common.animation.AtanInterpolator;
import cn.evvidor.core.common.components.BaseApiViewBuilder;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.list.CommonListData;
import cn.evvidor.tv.components.list.ListDataAdapter;
import cn.evvidor.tv.components.list.ListDataItem;
import cn.evvidor.tv.components.list.ListEvent2;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.ui.detail.DetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class UserViewBuilder extends BaseApiViewBuilder {

    private CRelativeLayout rootLayout;
    private CommonTabRecyclerView menuTabs;
    private StringListAdapter menuAdapter;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView nameView;
    private ProgressBar progressBar;

    private FocusCenterGridLayoutManager gridLayoutManager;
    private RequestManager glideManager;

    private final TimeInterpolator interpolator = new AtanInterpolator();
    private final TimeInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Forwards item clicks with the view, item and index to openDetail.
     */
    private ListDataAdapter.OnItemClickListener itemClickListener = (view, data, index) -> openDetail(view, data, index);

    /**
     * Starts DetailActivity with a bare intent, so the clicked view, item and position are not
     * passed on.
     */
    private void openDetail(View view, ListDataItem dataItem, int position) {
        Intent intent = new Intent(context, DetailActivity.class);
        context.startActivity(intent);
    }

    public UserViewBuilder(Context context) {
        super(context);
    }

    @Override
    public void setStyle(Object style) {
        // Any style that is not a ListEvent2 throws ClassCastException; null passes the cast.
        onListItem((ListEvent2) style);
    }

    @Override
    public void setData(Object data) {
        // Any data that is not a CommonListData throws ClassCastException.
        onListData((CommonListData) data);
    }


    @Override
    public View getView() {
        glideManager = Glide.with(context);
        // Inflated with no parent; initMenu finds the menu inside this layout, so it must run
        // afterwards.
        rootLayout = (CRelativeLayout) View.inflate(context, R.layout.cloud_epg_tv_user_layout, null);

        initMenu();

        return rootLayout;
    }

    private void initMenu() {
        menuTabs = (CommonTabRecyclerView)rootLayout.findViewById(R.id.user_menu);

        // Laid out vertically, with the selected entry kept centred as focus moves.
        menuTabs.setOrientation(LinearLayout.VERTICAL);
        menuTabs.addItemDecoration(new SpacingItemDecoration(0, 20, 0, 0));
        menuTabs.setSelectedItemCentered(true);

        menuAdapter = new StringListAdapter();

        // The menu is fixed in this order, so the index given to onMenuSelected runs from 0 for
        // the first entry to 5 for the last.
        List<String> tabs = new ArrayList<String>();
        tabs.add("账号登录");
        tabs.add("商品订单");
        tabs.add("直播间收藏");
        tabs.add("直播预约");
        tabs.add("我的足迹");
        tabs.add("设置");
        menuAdapter.setItems(tabs);
        menuTabs.setAdapter(menuAdapter);

        // At the list's border, right, down and up presses return true; every other key, left
        // included, returns false.
        menuTabs.setOnInBorderKeyEventListener(new InBorderKeyListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (ViewUtils.isRightKeyDown(event)) {
                    return true;
                }

                if (ViewUtils.isDownKeyDown(event)) {
                    return true;
                }

                if (ViewUtils.isUpKeyDown(event)) {
                    return true;
                }

                return false;
            }
        });

        menuTabs.setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(CommonTabRecyclerView rv, BaseTabViewHolder holder, int position) {
                // Reselecting the active entry returns early, so onMenuSelected runs only when the
                // selection changes.
                if (menuTabs.getActivePosition() == position) {
                    return;
                }

                menuTabs.setActivePosition(position);
                onMenuSelected(position);
            }
        });
    }

    private void onMenuSelected(int index) {
    }

    public void onListData(CommonListData event) {
    }

    public void onListItem(ListEvent2 event) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
