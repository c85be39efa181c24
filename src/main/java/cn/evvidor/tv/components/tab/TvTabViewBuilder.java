/*
 * Builds a tabbed home screen. getView inflates the layout, hands the home player view to
 * HomePlayerManager, and wires the TvViewPager with a single page type, a page delegate factory
 * and a back-key interceptor. setData must come after getView: it turns each TabNavData into a
 * NavigationItemBean, remaps its click target by AppConfig.extraParams, and gives the list to the
 * indicator and the pager. Lifecycle calls go to the HomePlayerManager singleton, and all page
 * delegates share one activity-scoped ComponentListViewModel.
 */
package cn.evvidor.tv.components.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.tab.bean.CommenEventClickData;
import cn.evvidor.tv.components.tab.player.HomePlayerManager;
import cn.evvidor.tv.components.tab.player.PlayerConfigurer;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.NavigationItemBean;
import cn.evvidor.tv.widgets.KeyEventListener;
import cn.evvidor.tv.widgets.homeTab.HomeTabPageIndicatorArch;
import cn.evvidor.tv.widgets.viewpager.BasePageDelegate;
import cn.evvidor.tv.widgets.viewpager.LifecycleDelegate;
import cn.evvidor.tv.widgets.viewpager.TvViewPager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class TvTabViewBuilder extends BaseViewBuilder<TvTabStyle, TvTabData> {

    /**
     * Scratch state of applyTargetMapping: the best mapping found so far for the tab being
     * processed.
     */
    private String filterKey;
    private String filterValue;

    private View rootView;

    /**
     * This one list instance is passed to every page delegate, so the delegates see the entries
     * that setData adds to it.
     */
    private List<NavigationItemBean> navItems = new ArrayList<>();
    private TvViewPager<NavigationItemBean> viewPager;
    private HomeTabPageIndicatorArch tabIndicator;

    private ComponentListViewModel viewModel;

    public TvTabViewBuilder(Context context) {
        super(context);
        // The ViewModel is scoped to the hosting activity, so every get for ComponentListViewModel
        // in that activity returns the same instance.
        viewModel = new ViewModelProvider(activity).get(ComponentListViewModel.class);
    }

    @Override
    public View getView() {
        rootView = View.inflate(context, R.layout.cloud_epg_tv_tab_comp_layout, null);

        HomePlayerManager.getInstance().setPlayerConfigurer((PlayerConfigurer) rootView.findViewById(R.id.homePlayerView));

        tabIndicator = rootView.findViewById(R.id.tabPageIndicator);

        viewPager = rootView.findViewById(R.id.viewPager);

        // Every entry maps to page type 0, so all pages are built by the same kind of delegate.
        viewPager.setPageTypeConverter(new TvViewPager.PageTypeConverter<NavigationItemBean>() {
            @Override
            public int getPageType(NavigationItemBean navigationItemBean) {
                return 0;
            }
        });

        viewPager.setPageDelegateFactory(new TvViewPager.PageDelegateFactory<NavigationItemBean>() {
            @Override
            public LifecycleDelegate createDelegate(ViewGroup parent, int pageType, int position) {
                return this.createDataDelegate(parent, pageType, position);
            }

            public BasePageDelegate<NavigationItemBean> createDataDelegate(ViewGroup parent, int pageType, int position) {
                // Each delegate receives the shared viewModel, its own position and the shared
                // navItems list.
                return new HomeCommonPageViewDelegate(viewModel, parent, position, navItems);
            }
        });

        viewPager.setKeyEventInterceptor(new KeyEventListener() {
            @Override
            public boolean handleKeyEvent(KeyEvent event) {
                // Only the key-up of BACK is consumed: focus returns to the selected tab and the
                // current page stops. Every other event returns false and passes on, including the
                // BACK key-down.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                        tabIndicator.focusSelectedItem();
                        viewPager.stopCurrentPage();
                        return true;
                    }
                }
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return rootView;

    }

    @Override
    public void setData(TvTabData tabData) {
        // If several entries are marked default, the last one wins because later matches overwrite
        // the index. If none is marked, the index stays 0.
        int defaultSelectIndex = 0;
        for (int i = 0; i < tabData.getNavList().size(); i++) {
            NavigationItemBean itemBean = new NavigationItemBean();
            itemBean.setName(tabData.getNavList().get(i).getTitle());
            // applyTargetMapping may rewrite the click data's action target in place, so it has to
            // run before the next line reads that target into pageId.
            applyTargetMapping(tabData.getNavList().get(i).getEvents().getClick());
            itemBean.setPageId(tabData.getNavList().get(i).getEvents().getClick().getActionTarget());
            if (tabData.getNavList().get(i).isIconEnabled()) {
                itemBean.setImageParams(JSON.toJSONString(tabData.getNavList().get(i).getIcon()));
            }
            // Entries are appended and navItems is not cleared here, so a second call adds to the
            // entries of the first.
            navItems.add(itemBean);
            if (tabData.getNavList().get(i).isDefault()) {
                defaultSelectIndex = i;
            }
        }

        // A default after the first tab is selected before the indicator gets its data. For index
        // 0, no selection is set, and the first page is started by a posted reloadPage that runs
        // after the current message is handled.
        if (defaultSelectIndex > 0)
            tabIndicator.setSelectPosition(defaultSelectIndex);
        tabIndicator.setData(navItems);
        viewPager.setPages(navItems);
        tabIndicator.setViewPager(viewPager);

        if (defaultSelectIndex == 0) {
            viewPager.post(() -> this.reloadPage());
        }
        HomePlayerManager.getInstance().setPlayerConfigurer((PlayerConfigurer) rootView.findViewById(R.id.homePlayerView));
    }

    private void reloadPage() {
        viewPager.startCurrentPage();
    }

    private void applyTargetMapping(CommenEventClickData data) {
        // Does nothing when there are no mappings. With extraParams "abc123" and mappings "ab"→X
        // and "abc"→Y, both keys are prefixes and "abc" is longer, so the action target becomes Y.
        // If no key is a prefix, filterValue stays null and the target is left unchanged.
        if (data != null && data.getTargetMapping() != null && data.getTargetMapping().size() > 0) {
            filterKey = null;
            filterValue = null;
            for (int i = 0; i < data.getTargetMapping().size(); i++) {
                String key = data.getTargetMapping().get(i).getFilterKey();
                // filterKey and filterValue are reset per call, so each tab is matched only against
                // its own mappings. Within a tab, a later key must be longer to replace an earlier
                // match.
                if (AppConfig.extraParams.startsWith(key) && (TextUtils.isEmpty(filterKey) || key.length() > filterKey.length())) {
                    filterKey = key;
                    filterValue = data.getTargetMapping().get(i).getFilterValue();
                }
            }

            if (!TextUtils.isEmpty(filterValue)) {
                data.setActionTarget(filterValue);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the manager enters the foreground before listeners are notified; on pause,
        // listeners are notified before it enters the background.
        HomePlayerManager.getInstance().onForeground();
        HomePlayerManager.getInstance().notifyAllListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        HomePlayerManager.getInstance().notifyAllListeners();
        HomePlayerManager.getInstance().onBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the builder stops the shared player manager.
        HomePlayerManager.getInstance().stop();
    }


    @Override
    public void setStyle(TvTabStyle style) {

    }

    public void resetIndicator() {
        // Does nothing until getView has found the indicator.
        if (tabIndicator != null) {
            tabIndicator.focusSelectedItem();
        }
    }
}
