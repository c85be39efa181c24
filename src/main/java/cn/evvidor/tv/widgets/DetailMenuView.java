/*
 * Builds a two-column menu inside a detail drawer: a channel list with a goods list beside it,
 * both CommonTabRecyclerView instances. Picking a channel tab makes it active and reloads the
 * goods list. That list is cleared first, then refilled by a runnable posted to it, so the new
 * rows arrive on a later pass of the UI thread. Border key listeners on both lists keep focus
 * inside the menu and move it between the columns only with left and right. loadChannels fills the
 * channel list and selects the first channel, which in turn loads its goods.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.lifecycle.LifecycleOwner;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.PresenterLifecycle;
import cn.evvidor.tv.components.detail.DetailDrawerEnum;
import cn.evvidor.tv.components.detail.DetailMenuAdapter;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.components.detail.GoodsAdapter;
import cn.evvidor.tv.components.list.ListChannelDataEntity;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.entity.DetailGoodsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 *详情菜单： 频道及商品列表
 */
public class DetailMenuView extends DetailDrawerView implements PresenterLifecycle{
    private CommonTabRecyclerView channelMenuList;
    private Context context;
    private DetailMenuAdapter channelAdapter;
    /**
     * The adapter item of the last selected channel, which stays unchanged when the adapter has no
     * item at the chosen position.
     */
    private ListChannelDataEntity selectedChannel;
    private DetailTaoBaoPresenter presenter;
    private CommonTabRecyclerView liveList;
    private GoodsAdapter goodsAdapter;

    public DetailMenuView(Context context) {
        super(context);
        initView(context);
    }
    public DetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailMenuView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public DetailDrawerEnum getDetailDrawerEnum() {
        return DetailDrawerEnum.NO_DetailMenuView;
    }

    private void initView(Context context) {
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_menu_view, this);
        initChannelMenu();
        initLiveList();
    }

    /**
     * 直播列表
     */
    private void initLiveList() {
        liveList=(CommonTabRecyclerView) findViewById(R.id.detailLiveList);
        liveList.setOrientation(1);
        liveList.addItemDecoration(new SpacingItemDecoration(0, 10, 0, 0));
        liveList.setSelectedItemCentered(true);
        goodsAdapter = new GoodsAdapter();
        liveList.setAdapter(goodsAdapter);
        // Key events that reach the list's border are routed here, so focus cannot leave the goods
        // column except to the left.
        liveList.setOnInBorderKeyEventListener(this::onLiveListKey);
        liveList.setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(CommonTabRecyclerView parent, BaseTabViewHolder tabViewHolder, int position) {
                // Reselecting the row that is already active does nothing, which avoids a repeated
                // setActivePosition call.
                if (liveList.getActivePosition() == position) {
                    return;
                }
                liveList.setActivePosition(position);
            }
        });
    }
    /**
     * Returning true consumes the key. Right, up and down are swallowed at the border, left sends
     * focus back to the highlighted channel, and any other key is left to default handling.
     */
    private boolean onLiveListKey(int i, int dir, KeyEvent keyEvent) {
        if (ViewUtils.isRightKeyDown(keyEvent)) {
            return true;
        }
        if (ViewUtils.isLeftKeyDown(keyEvent)) {
            channelMenuList.focusSelectedItem();
            return true;
        }

        if (ViewUtils.isDownKeyDown(keyEvent) || ViewUtils.isUpKeyDown(keyEvent)) {
            return true;
        }

        return false;
    }

    /**
     * 频道列表
     */
    private void initChannelMenu() {
        channelMenuList=(CommonTabRecyclerView) findViewById(R.id.detailChannelMenu);
        channelMenuList.setOrientation(1);
        channelMenuList.addItemDecoration(new SpacingItemDecoration(0, 5, 0, 0));
        channelMenuList.setSelectedItemCentered(true);
        channelAdapter = new DetailMenuAdapter();
        channelMenuList.setAdapter(channelAdapter);
        channelMenuList.setOnInBorderKeyEventListener(this::onChannelMenuKey);
        channelMenuList.setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(CommonTabRecyclerView parent, BaseTabViewHolder tabViewHolder, int position) {
                // Returning early when the tab is already active keeps a repeated selection from
                // clearing and reloading the goods list.
                if (channelMenuList.getActivePosition() == position) {
                    return;
                }
                channelMenuList.setActivePosition(position);
                selectChannel(position);
            }
        });
    }
    private boolean onChannelMenuKey(int i, int dir, KeyEvent keyEvent) {
        // 向右
        if (ViewUtils.isRightKeyDown(keyEvent)) {
            // Focus moves right only when the goods list has rows; with an empty list the key is
            // still consumed, so focus stays on the channel.
            if(goodsAdapter.getItemCount() > 0) {
                liveList.focusSelectedItem();
            }
            return true;
        }

        // Up and down at the border are consumed so focus does not go past the first or last
        // channel.
        if (ViewUtils.isDownKeyDown(keyEvent) || ViewUtils.isUpKeyDown(keyEvent)) {
            return true;
        }

        return false;
    }

    public void focusMenu(){
        // The menu is brought to the front first so it draws above sibling views before it takes
        // focus.
        bringToFront();
        channelMenuList.requestFocus();
    }
    /**
     * 选择当前的频道
     * @param position
     */
    private void selectChannel(int position) {
        selectedChannel = channelAdapter.getItem(position);
        // With no adapter item at this position, the goods list keeps its current content.
        if (selectedChannel == null) {
            return;
        }
        loadGoods(position);
    }
    public void loadGoods(int position){
        // Clearing at once empties the column right away, so the old goods never show against the
        // new channel while the posted refill waits.
        goodsAdapter.setGoodsList(null);
        liveList.post(new Runnable() {
            @Override
            public void run() {
                List<DetailGoodsListItem> goodsList=new ArrayList<>();
                // Builds ten rows whose name is the same text followed by the row index, each
                // priced 198.00.
                for (int i=0;i<10;i++){
                    DetailGoodsListItem item = new DetailGoodsListItem();
                    item.setGoods_name("2021冬季上新推荐，全场全品直降 满减 赶紧来~"+i);
                    item.setGoods_price("198.00");
                    goodsList.add(item);
                }
                goodsAdapter.setGoodsList(goodsList);
                // The first row is made both active and selected, so the column has a defined
                // starting highlight after every reload.
                liveList.setActivePosition(0);
                liveList.setSelectPosition(0);
            }
        });
    }

    public void loadChannels() {
        List<ListChannelDataEntity> channels=new ArrayList<>();
        for(int i=0;i<5;i++){
            ListChannelDataEntity item=new ListChannelDataEntity();
            item.setName("选项卡"+i);
            channels.add(item);
        }
        channelAdapter.setItems(channels);
        channelAdapter.notifyDataSetChanged();
        // The first channel is then selected explicitly through selectChannel, which loads its
        // goods.
        channelMenuList.setActivePosition(0);
        selectChannel(0);
    }


    public void setPresenter(DetailTaoBaoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

}
