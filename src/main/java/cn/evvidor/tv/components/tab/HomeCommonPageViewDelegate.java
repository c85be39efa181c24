/*
 * Builds one home tab page. The constructor inflates the page layout, keeps the view model as the
 * repository and sets up a vertical spannable grid backed by a TabAdapter. Page data arrives as
 * ComponentInfo lists; convertItems turns them into ComponentCells through a single
 * ComponentLayout, and showItems swaps them into the adapter. createView, initViews and bindData
 * instead show a single loading, empty or error placeholder cell. initListeners passes the view
 * model the page key and the nav item's page id, so navItems needs an entry at position.
 */
package cn.evvidor.tv.components.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.MultiTvRecyclerView;
import cn.evvidor.tv.R;
import cn.evvidor.tv.db.comp.ComponentInfo;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.entity.NavigationItemBean;
import cn.evvidor.tv.widgets.viewpager.DataViewDelegate;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class HomeCommonPageViewDelegate extends DataViewDelegate<NavigationItemBean, ComponentInfo, ComponentCell> {

    private static final String TAG = "HomeCommonPageViewDeleg";

    private List<NavigationItemBean> navItems;
    TabAdapter adapter;
    HomeSpannableGridLayoutManager gridManager;
    MultiTvRecyclerView recyclerView;
    Context context;

    /**
     * The context must be bound and the view inflated before setUpGrid runs, because setUpGrid
     * uses recyclerView.
     */
    public HomeCommonPageViewDelegate(ComponentListViewModel viewModel, ViewGroup container,
                                      int pageIndex, List<NavigationItemBean> navItems) {
        // The view model goes into the inherited repository field, which initListeners later uses
        // to pass the page parameters.
        this.repository = viewModel;
        this.context = container.getContext();
        super.bindContext(context);
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.cloud_epg_tab_pager_layout, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        position = pageIndex;
        this.navItems = navItems;
        refreshForGroup(position);

        setUpGrid();
    }

    private void setUpGrid() {

        // 12 * 10 equals 120, the same figure that full-width LayoutItems such as the title and
        // back rows use for c.
        gridManager = new HomeSpannableGridLayoutManager(
                TwoWayLayoutManager.Orientation.VERTICAL, 12 * 10, 120);
        recyclerView.setLayoutManager(gridManager);
        adapter = new TabAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemListener(new MultiTvRecyclerView.ItemListener() {
            @Override
            public void onItemClicked(MultiTvRecyclerView parent, View itemView, final int position) {
            }

            @Override
            public void onItemScrollIdle(MultiTvRecyclerView parent, View itemView, int position) {
                // Refreshes only when the holder at the settled position is a TvViewHolder and its
                // view still has focus, so items scrolled past without focus are not refreshed.
                RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
                if (holder instanceof TvViewHolder) {
                    if (itemView.hasFocus()) {
                        ((TvViewHolder) holder).refreshData();
                    }
                }
            }

            @Override
            public void onItemUnfocused(MultiTvRecyclerView parent, View itemView, final int position) {
            }

            @Override
            public void onItemFocused(MultiTvRecyclerView parent, View itemView, final int position) {
            }
        });
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    public ViewGroup getContainer() {
        return (ViewGroup) rootView;
    }

    @Override
    public void setTabData(NavigationItemBean item) {
    }

    public void refreshForGroup(int group) {
    }

    @Override
    public void setIndex(int index) {
        this.position = index;
        refreshForGroup(position);

    }

    @Override
    public void refresh() {
        // Resets the remembered selection to the first item and scrolls back to it.
        recyclerView.setOldSelectedPosition(0 );
        recyclerView.scrollToCenter(0);
    }

    @Override
    protected void createView() {
        // Replaces the whole list with one loading cell; initViews does the same with the empty
        // cell and bindData with the error cell.
        adapter.setItems(ImmutableList.of(new LoadingContentCell()));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        adapter.setItems(ImmutableList.of(new EmptyContentCell()));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindData() {
        adapter.setItems(ImmutableList.of(new ErrorContentCell()));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {

        // The page key is the tab position as a string, and the page id comes from navItems at
        // that same position, which must be in range.
        this.repository.setPageParam(String.valueOf(this.position), navItems.get(position).getPageId());
    }

    @Override
    protected void releaseResources() {

    }


    @Override
    protected void loadData2() {
        
    }


    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Left and right padding go through ScreenAdapter.toPx, while the bottom 20 is passed
        // unconverted.
        recyclerView.setPadding(ScreenAdapter.toPx(80), 0, ScreenAdapter.toPx(80), 20);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void showItems(List<ComponentCell> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Swaps in an empty list and notifies, leaving the grid with no cells after the base
        // teardown.
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected List<ComponentCell> convertItems(List<ComponentInfo> pageItems) {
        // Changes pageItems, because a back component is appended to it, so the caller's list must
        // be modifiable.
        ArrayList<ComponentCell> result = new ArrayList();

        // Append a back component at the end of the page
        ComponentInfo back = new ComponentInfo();
        back.setCompData("{\"contentKey\":{\"comTitle\":\"back组建\",\"filmList\":[{\"filmName\":\"back组建\"}]},\"id\":\"22334\",\"isShowTitle\":false,\"type\":\"tvcom-back\"}");
        back.setCompId("111");
        back.setCompType("tvcom-back");

        // Added before the loop and never followed by an inserted item, so its cell comes after
        // every other component's cells.
        pageItems.add(back);


        // One ComponentLayout serves the whole page, so its isFirstComponent flag carries over
        // from one component to the next.
        ComponentLayout layout = new ComponentLayout();
        // size() is re-read on each pass, so a transition inserted at i + 1 is processed on the
        // next iteration. Example: [top, A] becomes [top, A, back], then [top, transition, A,
        // back] at i = 0, and all four are appended in that order.
        for (int i = 0; i < pageItems.size(); i++) {
            ComponentInfo item = pageItems.get(i);

            if (item.getCompType().equals("tvcom-topLiveRoomHorRec")) {

                ComponentInfo temp = new ComponentInfo();
                temp.setCompType("tvcom-liveTransition");
                temp.setCompId("11111");
                // The inserted transition has four film entries and isShowTitle false, so
                // appendItems adds four LayoutItem(30, 0) cells with view type 12 and no header.
                temp.setCompData("{\"contentKey\":{\"comTitle\":\"顶部直播组建过渡组建\",\"filmList\":[{\"filmName\":\"transition1\"},{\"filmName\":\"transition2\"},{\"filmName\":\"transition3\"},{\"filmName\":\"transition4\"}]},\"rowNum\":1,\"id\":\"3342\",\"isShowTitle\":false,\"type\":\"tvcom-liveTransition\"}");
                pageItems.add(i+1 , temp);
            }

            layout.appendItems(result, item);


        }

        return result;
    }

    /**
     * Pads items with beans built with 0 until it is as long as layoutItems, which changes the
     * caller's list; items past layoutItems.size() are dropped. Example: 4 layout items and 2
     * beans give 4 cells, the last two holding padding beans.
     */
    private List<ComponentCell> pairItems(List<LayoutItem> layoutItems, List<CompomentFilmListBean> items) {
        if (layoutItems.size() > items.size()) {
            int missing = layoutItems.size() - items.size();
            for (int i = 0; i < missing; i++) {
                items.add(new CompomentFilmListBean(0));
            }
        }

        List<ComponentCell> result = new ArrayList<>();
        for (int i = 0; i < layoutItems.size(); i++) {
            result.add(new ComponentCell(layoutItems.get(i), items.get(i)));
        }
        return result;
    }
}
