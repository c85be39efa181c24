/*
 * Activity base that builds a page from components, either from a local component code or from a
 * pageId taken from the intent extra, the intent parameter or a default. Loading flows through
 * LiveData: loadComponents publishes configs to componentsData, whose observer turns them into
 * Component instances placed in containers, while pageIdData triggers onPageChanged. Key, back,
 * configuration and custom events are passed to every loaded component, and the activity also acts
 * as an event bus, keeping sinks per event name and delivering component data to them on the UI
 * thread. By default components are destroyed on a new intent and on destroy.
 */
package cn.evvidor.core.common.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import cn.evvidor.core.common.components.Component;
import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.core.common.components.ComponentKey;
import cn.evvidor.core.common.components.ComponentLoadListener;
import cn.evvidor.core.common.components.ComponentLoader;
import cn.evvidor.core.common.components.ComponentParser;
import cn.evvidor.core.common.components.ContainerProvider;
import cn.evvidor.core.common.constants.IntentKeys;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Multiset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 需要动态加载模块化的Activity子类，子类需要泛型指定是哪一类组件Key
 */
public abstract class BaseComponentActivity<T extends ComponentKey> extends BaseActivity implements
        Component.ComponentListener, ComponentLoadListener, ComponentParser<T> {

    private static final String TAG3 = "BaseComponentActivity";
    /**
     * Observed in onCreate; each published list is appended to components rather than replacing
     * it.
     */
    private MutableLiveData<List<ComponentConfig>> componentsData = new MutableLiveData<>();
    private final List<Component> components = new ArrayList<>();
    /**
     * Wrapped as synchronized so onComponentData can copy a name's list while holding the map's
     * lock; keys are event names, and a sink may appear more than once under one name.
     */
    private final ListMultimap<String, Component.EventSink> eventListeners = Multimaps.synchronizedListMultimap(
            ArrayListMultimap.create());
    /**
     * Time of the last accepted loadPage call, used to drop calls within 2000 ms; reset to 0 on
     * clearing so the next load passes the guard.
     */
    private long lastLoadTime;
    protected String pageId;
    /**
     * 当前页面的pageId，变化时回调onPageChanged
     */
    protected MutableLiveData<String> pageIdData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are bound to this lifecycle, so a value set during onCreate is delivered once
        // the activity is started, and only the latest value is delivered.
        componentsData.observe(this, this::addComponents);
        //页面id里面放的是这个页面所需要的数据的code值
        pageIdData.observe(this, this::onPageIdChanged);
        // Runs after both observers are registered so the values set inside loadPage reach them.
        loadPage();
    }

    private void onPageIdChanged(String pageId) {
        onPageChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Resetting lastLoadTime lets the loadPage below pass the 2000 ms guard; when clearing is
        // turned off, a new intent within 2000 ms of the last load is ignored.
        if (shouldClearOnNewIntent()) {
            clearComponents();
            lastLoadTime = 0;
        }

        loadPage();
    }

    public void dispatchNewIntent(Intent intent) {
        // onNewIntent does not call this, so components receive a new intent only when something
        // calls this method.
        if (components != null) {
            for (Component component : components) {
                component.onNewIntent(intent);
            }
        }
    }

    protected short queryComponentCode() {
        short code = 0;
        if (components != null) {
            for (Component component : components) {
                // Returns the first non-zero priority in list order, or 0 if none; example:
                // priorities 0, 3, 5 give 3.
                code = component.getPriority();
                if (code != 0) {
                    break;
                }
            }
        }
        return code;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (components != null) {
            for (Component component : components) {
                component.onConfigurationChanged(this, newConfig);
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean consumed = false;
        if (components != null) {
            for (Component component : components) {
                // The |= evaluates every component, so all are asked even after one intercepts;
                // back is suppressed if any returned true.
                consumed |= component.isBackIntercepted();
            }
        }
        if (consumed) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (components != null) {
            for (Component component : components) {
                // Every component sees the key; the event counts as consumed if any returns true,
                // otherwise default handling runs.
                consumed |= component.onKeyDown(keyCode, event);
            }
        }
        if (consumed) {
            return consumed;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (components != null) {
            for (Component component : components) {
                consumed |= component.onKeyUp(keyCode, event);
            }
        }
        if (consumed) {
            return consumed;
        }
        return super.onKeyUp(keyCode, event);
    }

    public boolean handleEvent(String eventCode, Object data) {
        boolean consumed = false;
        if (components != null) {
            for (Component component : components) {
                // Returns true if at least one component handled the event, false otherwise,
                // including when none are loaded.
                consumed |= component.handleEvent(eventCode, data);
            }
        }

        if (consumed) {
            return consumed;
        }

        return false;
    }


    public boolean isComponentBusy() {
        boolean consumed = false;
        if (components != null) {
            for (Component component : components) {
                // Busy when any component intercepts focus.
                consumed |= component.isFocusIntercepted();
            }
        }

        if (consumed) {
            return true;
        }
        return false;
    }

    /**
     * 加载本地组件，或根据pageId发布页面
     */
    private void loadPage() {
        //防止多次被调用
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a call at 10,000 ms after one accepted at 9,000 ms is dropped, while one at
        // 11,000 ms proceeds.
        if (currentTimeMillis - lastLoadTime < 2000) {
            return;
        }
        lastLoadTime = currentTimeMillis;

        if (isLocalComponent()) {
            // A local page needs a non-empty code from the subclass, otherwise loading throws.
            String localComponent = provideLocalComponent();
            if (TextUtils.isEmpty(localComponent)) {
                throw new RuntimeException("You must override provideLocalComponent !");
            }
            loadComponents(localComponent);
        } else {
            // pageId is taken from the intent extra first, then from intentParam, then from
            // getDefaultPageId.
            pageId = getIntent().getStringExtra(IntentKeys.PAGE_ID_PARAM);
            if (TextUtils.isEmpty(pageId)) {
                if (intentParam != null) {
                    pageId = intentParam.getPageId();
                }
                if (TextUtils.isEmpty(pageId)) {
                    pageId = getDefaultPageId();
                }
            }

            if (TextUtils.isEmpty(pageId)) {
                Log.e("!!!ERROR!!!",
                        "This should not happen , previous page can't pass empty pageId to this page!");
                // Only reports the error; execution continues and pageIdData still receives the
                // empty or null id.
                runOnUiThread(this::notifyLoadError);
            }
            // setValue must run on the main thread; the observer then calls onPageChanged.
            pageIdData.setValue(pageId);
        }
    }

    private void notifyLoadError() {
        onLoadError();
    }

    /**
     * 加载组件结构
     *
     * @param pageId 以pageId加载Page下面的组件
     */
    protected void loadComponents(String pageId) {
        List<ComponentConfig> configs = null;

        if (shouldLoadLocalComponents()) {
            // A null result from ComponentLoader becomes an empty list so extra configs can still
            // be added.
            configs = ComponentLoader.parseComponents(pageId, this);
        }
        if (configs == null) {
            configs = new ArrayList<>();
        }

        List<ComponentConfig> extraComponentConfigs = getExtraComponents(pageId);
        if (extraComponentConfigs != null) {
            // Inserted at index 0, so extras come before parsed configs and keep their own order.
            configs.addAll(0, extraComponentConfigs);
        }

        for (ComponentConfig config : configs) {
            // Every config gets the same intentParam reference, which may be null.
            config.setIntentParams(intentParam);
        }

        //相关配置解析成功，设置到LiveData
        componentsData.setValue(configs);
    }

    private void addComponents(List<ComponentConfig> configs) {
        // isAttachEnabled and provideContainer let subclasses decide whether and where each
        // component's view goes; by default every component gets pageContainer.
        components.addAll(ComponentLoader.loadComponents(this, configs, isAttachEnabled(),
                new ContainerProvider() {
                    @Override
                    public ViewGroup getContainer(ComponentKey componentCode) {
                        return provideContainer(componentCode);
                    }
                }));
    }

    /**
     * 给组件提供容器，子类可以重写此方法
     *
     * @param componentCode 组件code标识
     *
     * @return 容器
     */
    public ViewGroup provideContainer(ComponentKey componentCode) {
        return pageContainer;
    }

    /**
     * 清除并移除所有组件
     * 在Activity被重新 onNewIntent 时，会自动清除上一次的组件状态
     */
    protected void clearComponents() {
        // pageContainer must be non-null here, which holds once BaseActivity.onCreate found a root
        // view or a container was set.
        pageContainer.removeAllViews();
        for (Component component : components) {
            if (component != null) {
                component.destroy();
            }
        }
        components.clear();
    }

    @Override
    public void finish() {
        super.finish();
        // Sinks are dropped at finish, before onDestroy destroys the components.
        eventListeners.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Components are destroyed after super.onDestroy has run.
        clearComponents();
    }

    @Override
    public final void onComponentEvent(String eventName, Component.EventSink sink) {
        if (!TextUtils.isEmpty(eventName) && sink != null) {
            // Registering the same sink twice under one name adds a second entry, and it is then
            // called twice per event.
            eventListeners.put(eventName, sink);
        }
    }

    @Override
    public final void onComponentUpdate(String eventName, Component.EventSink sink) {
        if (!TextUtils.isEmpty(eventName) && sink != null) {
            // Removes a single matching name-and-sink entry.
            eventListeners.remove(eventName, sink);
        }
    }

    @Override
    public final void onComponentDestroyed(Component.EventSink sink) {
        if (sink == null || eventListeners == null || eventListeners.keys() == null) {
            return;
        }

        try {
            final Multiset<String> keys = eventListeners.keys();
            if (keys == null) {
                return;
            }
            // Keys are copied so removing entries inside the loop does not disturb iteration; the
            // copy repeats a name once per sink, so later passes for that name find nothing more
            // to remove.
            final String[] keyarr = keys.toArray(new String[0]);

            for (String key : keyarr) {
                List<Component.EventSink> sinks = eventListeners.get(key);
                if (sinks == null) {
                    continue;
                }
                // Walks backward so removing index i does not shift entries still to be checked;
                // identity comparison removes only that exact instance.
                for (int i = sinks.size() - 1; i >= 0; i--) {
                    Component.EventSink s = sinks.get(i);
                    if (s == sink) {
                        sinks.remove(i);
                    }
                }
            }

        } catch (Throwable e) {
            // Any failure during removal is printed and otherwise ignored.
            e.printStackTrace();
        }

    }

    @Override
    public final void onComponentData(String eventName, Object data) {
        if (!TextUtils.isEmpty(eventName)) {
            // onEvent runs directly on the caller's thread before any sink is called.
            onEvent(eventName, data);
            Collection<Component.EventSink> listeners;
            synchronized (eventListeners) {
                // Copied under the lock so sinks added or removed meanwhile do not affect the
                // loop; get gives an empty list for unknown names.
                listeners = new ArrayList<>(eventListeners.get(eventName));
            }
            if (listeners != null && !listeners.isEmpty()) {
                for (Component.EventSink sink : listeners) {
                    if (sink != null) {
                        // runOnUiThread calls the sink at once when already on the UI thread and
                        // queues it otherwise.
                        runOnUiThread(() -> dispatchToListener(sink, eventName, data));
                    }
                }
            }
        }
    }

    private static void dispatchToListener(Component.EventSink sink, String eventName, Object data) {
        sink.onEvent(eventName, data);
    }

    public void onEvent(String eventName, Object data) {

    }

    /**
     * 子类实现，在页面切换之后应该做的一些动作
     */
    protected void onPageChanged() {

    }

    /**
     * 是不是要加载本地组件，是的话，组件路径从provideLocalComponent中取
     */
    protected boolean isLocalComponent() {
        return false;
    }

    /**
     * 提供本地组件的标识
     *
     * @return 某组件code值
     */
    protected String provideLocalComponent() {
        return null;
    }

    protected String getDefaultPageId() {
        return null;
    }

    /**
     * 初始code值，默认为0
     */
    protected int getInitialCode() {
        return 0;
    }

    /**
     * 是否加载本地组件
     *
     * @return true 加载本地组件 false 不加载本地组件
     */
    protected boolean shouldLoadLocalComponents() {
        return true;
    }

    /**
     * 子类可重写的准备动作
     */
    protected void onPrepare() {

    }

    /**
     * 子类可重写的页面开始动作
     */
    protected void onPageStart() {

    }

    /**
     * 子类实现，pageId为空时调用此方法
     */
    protected void onLoadError() {

    }

    /**
     * 加载组件时传给组件加载器的开关，默认为true
     *
     * @return true 加载到父布局， false 不加载到父布局
     */
    protected boolean isAttachEnabled() {
        return true;
    }

    /**
     * onNewIntent时是否清除已加载的组件
     *
     * @return true-清除组件，false-不清除组件
     */
    protected boolean shouldClearOnNewIntent() {
        // Returning false keeps components across new intents, and the 2000 ms guard then still
        // applies to the reload.
        return true;
    }

    /**
     * 子类可以提供一些外加的组件配置，这些配置会插入到组件列表的最前面
     *
     * @return 自定义组件的配置
     */
    protected List<ComponentConfig> getExtraComponents(String pageId) {
        return null;
    }

}
