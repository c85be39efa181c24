/*
 * Builds the home screen as a tab indicator above a paged view, with the tabs taken from page
 * components rather than fixed in code. onCreate wires the pager with one page type, one delegate
 * per position sharing the view model and navItems, and a back-key interceptor, and then calls
 * loadComponents. That method runs a NetworkResource that reads components stored for a fixed page
 * id, fetches the same page when needed, and parses and stores its views as ComponentInfo rows.
 * Each successful result goes to applyTabComponents, which fills navItems from the navigation-tab
 * component and gives the list to both the indicator and the pager.
 */
package cn.evvidor.tv.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.evvidor.core.common.network.ApiResponse;
import cn.evvidor.core.common.cache.ExpiringCache;
import cn.evvidor.core.common.network.NetworkResource;
import cn.evvidor.core.common.data.Resource;
import cn.evvidor.core.common.data.Status;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.executor.ExecutorManager;
import cn.evvidor.core.common.json.JsonUtils;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.NavigationApi;
import cn.evvidor.tv.api.PageApi;
import cn.evvidor.tv.components.tab.HomeCommonPageViewDelegate;
import cn.evvidor.tv.components.tab.ComponentListViewModel;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.db.DatabaseManager;
import cn.evvidor.tv.db.apicache.ApiCacheDao;
import cn.evvidor.tv.db.comp.ComponentDao;
import cn.evvidor.tv.db.comp.ComponentInfo;
import cn.evvidor.tv.entity.NavigationItemBean;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.utils.RetrofitManager;
import cn.evvidor.tv.widgets.KeyEventListener;
import cn.evvidor.tv.widgets.homeTab.HomeTabPageIndicatorArch;
import cn.evvidor.tv.widgets.viewpager.BasePageDelegate;
import cn.evvidor.tv.widgets.viewpager.TvViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeAct extends BaseTvComponentActivity {
    private TvViewPager<NavigationItemBean> viewPager;
    private ComponentListViewModel homeTabViewModel;
    /**
     * Every HomeCommonPageViewDelegate the factory creates gets this same list, and
     * applyTabComponents appends to it in place. If the field were reassigned, delegates created
     * earlier would keep the old list.
     */
    private List<NavigationItemBean> navItems = new ArrayList<>();
    private ApiCacheDao apiCacheDao = DatabaseManager.getInstance().getApiCacheDao();
    private ComponentDao componentDao = DatabaseManager.getInstance().getDataComponent();
    private PageApi pageApi = RetrofitManager.getInstance().getPageApi();
    private NavigationApi navigationApi = RetrofitManager.getInstance().getNavigationApi();
    private HomeTabPageIndicatorArch tabIndicator;

    /**
     * Keyed by the fixed page id: isRefreshNeeded asks it whether that entry has expired, and
     * onFetchSuccess marks the entry updated. As a result, a non-empty stored page is fetched
     * again only when the cache reports that entry expired.
     */
    private final ExpiringCache componentCache = new ExpiringCache(600, TimeUnit.SECONDS);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_epg_tv_tab_comp_layout);

        // Scoped to this activity, so one instance survives configuration changes and is the one
        // passed to every page delegate.
        homeTabViewModel = new ViewModelProvider(this).get(ComponentListViewModel.class);

        tabIndicator = findViewById(R.id.tabPageIndicator);
        tabIndicator.setPadding(ScreenAdapter.toPx(100), 0, ScreenAdapter.toPx(100), 0);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setPageTypeConverter(new TvViewPager.PageTypeConverter<NavigationItemBean>() {
            @Override
            public int getPageType(NavigationItemBean model) {
                // Every model maps to type 0, so the pager has a single page type and the factory
                // below can ignore viewType.
                return 0;
            }
        });

        viewPager.setPageDelegateFactory(new TvViewPager.PageDelegateFactory<NavigationItemBean>() {
            @Override
            public BasePageDelegate<NavigationItemBean> createDelegate(ViewGroup container, int viewType, int position) {
                // Each page receives the whole navItems list and its own position, rather than a
                // single item, along with the shared view model.
                return new HomeCommonPageViewDelegate(
                        homeTabViewModel,
                        container,
                        position,
                        navItems
                );
            }
        });
        viewPager.setKeyEventInterceptor(new KeyEventListener() {
            @Override
            public boolean handleKeyEvent(KeyEvent event) {
                // Only the release of BACK is handled here: focus returns to the selected tab, the
                // current page stops, and returning true keeps the event from going further. Every
                // other key returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    tabIndicator.focusSelectedItem();
                    viewPager.stopCurrentPage();
                    return true;
                }

                return false;
            }
        });
        viewPager.setOffscreenPageLimit(30);
        // Loading starts only after the pager and indicator are wired, because applyTabComponents
        // uses both of them.
        loadComponents();
    }


    private void loadTabs() {
        List<String> tabNames = Arrays.asList("我的", "短视频", "电影", "电视剧", "综艺", "搞笑", "美食", "时尚");
        List<NavigationItemBean> beans = new ArrayList<>();
        for (int i = 0; i < tabNames.size(); i++) {
            NavigationItemBean bean = new NavigationItemBean();
            bean.setName(tabNames.get(i));
            beans.add(bean);
        }
        tabIndicator.setData(beans);
        viewPager.setPages(beans);
        tabIndicator.setViewPager(viewPager);
        viewPager.startCurrentPage();
    }

    private void loadComponents() {


        // Anonymous NetworkResource on the shared executor. Its hooks supply the database read,
        // the fetch decision, the network call, response parsing and a success callback, and
        // asLiveData exposes the combined Resource stream observed below.
        new NetworkResource(
                ExecutorManager.getInstance()
        ) {


            @Override
            protected Object parseResponse(Object response) {
                // The raw response is cast to JsonObject, which matches the
                // ApiResponse<JsonObject> type that createCall returns.
                return buildComponents((JsonObject) response);

            }

            @Override
            protected boolean shouldFetch(Object data) {
                return isRefreshNeeded((List<ComponentInfo>) data);
            }

            // Returns null when data, views or contentdata is missing, and an empty list when no
            // view passes the checks. A view is kept only if it has id and type and a non-empty
            // contentKey that names a non-null entry in contentdata. That entry then replaces the
            // key string inside the view JSON before the view is serialized into compData.
            protected List<ComponentInfo> buildComponents(JsonObject response) {
                List<ComponentInfo> components = null;
                if (response != null && response.has("data")) {
                    JsonObject data = response.getAsJsonObject("data");
                    JsonArray viewArray = null;
                    JsonObject contentData = null;
                    if (data.has("views")) {
                        viewArray = data.getAsJsonArray("views");
                    }
                    if (data.has("contentdata")) {
                        contentData = data.getAsJsonObject("contentdata");
                    }
                    if (viewArray != null && contentData != null) {
                        components = new ArrayList<>();
                        for (int i = 0; i < viewArray.size(); i++) {
                            JsonObject viewData = viewArray.get(i).getAsJsonObject();
                            ComponentInfo info = new ComponentInfo();
                            if (viewData.has("id")) {
                                info.setCompId(viewData.get("id").getAsString());
                                if (viewData.has("type")) {
                                    info.setCompType(viewData.get("type").getAsString());
                                    // Every row is tagged with the same page id that loadFromDb
                                    // queries, so the stored rows are found again on the next
                                    // load.
                                    info.setPageId("16405717318028923");
                                    // An explicit position wins; otherwise the 1-based index is
                                    // used, so the third view with no position gets position 3.
                                    if (viewData.has("position")) {
                                        info.setPosition(viewData.get("position").getAsInt());
                                    } else {
                                        info.setPosition(i + 1);//从1开始排序
                                    }
                                    JsonElement element = viewData.get("contentKey");
                                    if (element != null) {
                                        String key = element.getAsString();
                                        if (!TextUtils.isEmpty(key)) {
                                            JsonObject compData = contentData.getAsJsonObject(key);
                                            if (compData != null && !compData.isJsonNull()) {
                                                // The timestamp is written into the object taken
                                                // from the response tree, so viewData carries it
                                                // inline under contentKey once that object replaces
                                                // the key string.
                                                compData.addProperty("timeStamp", System.currentTimeMillis());
                                                viewData.add("contentKey", compData);
                                                info.setCompData(JsonUtils.toJson(viewData));
                                                components.add(info);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only a non-empty list is written, so a response with no usable view
                        // never reaches the DAO.
                        if (!components.isEmpty()) {
                            componentDao.insertAll(components);
                        }
                    }
                }
                return components;
            }

            protected boolean isRefreshNeeded(List<ComponentInfo> data) {
                // Fetch when nothing is stored yet, including a null list from the database, or
                // when the cache entry for this page id has expired.
                return data == null || data.isEmpty() || componentCache.isExpired("16405717318028923");
            }

            @Override
            protected LiveData<List<ComponentInfo>> loadFromDb() {
                return componentDao.loadByPageId("16405717318028923");
            }

            @Override
            protected LiveData<ApiResponse<JsonObject>> createCall() {
                // Requests the same page id that rows are stored under, together with
                // AppConfig.buildNumber.
                return pageApi.fetchEpgPage("16405717318028923", AppConfig.buildNumber);
            }

            @Override
            protected void onFetchSuccess() {
                // Marks the page id updated, so isRefreshNeeded treats the stored data as current
                // until the cache reports the entry expired.
                componentCache.markUpdated("16405717318028923");
            }
        }.asLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onResult((Resource<List<ComponentInfo>>) o);
            }

            public void onResult(Resource<List<ComponentInfo>> result) {
                // Only SUCCESS reaches applyTabComponents, so LOADING and ERROR emissions are
                // dropped even if they carry data.
                if (result.getStatus() != Status.ERROR && result.getStatus() != Status.LOADING
                        && result.getStatus() == Status.SUCCESS) {
                    applyTabComponents(result.getData());
                }
            }

        });
    }

    /**
     * Parses each component's stored JSON and switches on its type. Only the navigation-tab type
     * does anything: each navList entry becomes a tab named by its title, with its page id taken
     * from events.click.actionTarget. The top-widget and live-room types are matched but do
     * nothing here.
     */
    private void applyTabComponents(List<ComponentInfo> components) {
        for (ComponentInfo component : components) {
            JsonObject jsonObject = JsonUtils.parseJsonObject(component.compData);
            // contentKey holds the object that buildComponents put in place of the original key
            // string.
            JsonObject contentKey = jsonObject.getAsJsonObject("contentKey");

            switch (component.getCompType()) {
                case "tvcom-topWidget":

                    break;
                case "tvcom-pageNavTab":
                    JsonArray navList = contentKey.getAsJsonArray("navList");


                    for (int j = 0; j < navList.size(); j++) {
                        NavigationItemBean bean = new NavigationItemBean();
                        bean.setName(navList.get(j).getAsJsonObject().get("title").getAsString());
                        bean.setPageId(navList.get(j).getAsJsonObject().get("events").getAsJsonObject().get("click").getAsJsonObject().get("actionTarget").getAsString());
                        navItems.add(bean);
                    }
                    // The new tabs are appended to the shared navItems. The indicator and pager
                    // get the data before they are bound, and the current page starts last, once
                    // the pager has its pages.
                    tabIndicator.setData(navItems);
                    viewPager.setPages(navItems);
                    tabIndicator.setViewPager(viewPager);
                    viewPager.startCurrentPage();
                    break;
                //直播间逻辑
                case "tvcom-liveRoomDetail":
                    break;
            }
        }
    }

    /**
     * The film holders open their clicks through BaseTvComponentActivity; this page builds its own
     * tabs, so it loads no components from a page.
     */
    @Override
    protected boolean isLocalComponent() {
        return true;
    }

    @Override
    protected String provideLocalComponent() {
        return "HomeAct-local-component";
    }

    @Override
    protected boolean shouldLoadLocalComponents() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        homeTabViewModel.getPageLiveData("homeTab").removeObservers(this);
    }
}
