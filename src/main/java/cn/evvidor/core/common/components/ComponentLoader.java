/*
 * Turns server JSON into components in two stages. parseComponents walks the views array, pairs
 * each view with its contentdata entry and asks a ComponentParser for a ComponentConfig, using
 * CoreManager's key parser. loadComponents and loadFragmentComponents then create each component
 * through CoreManager's factory, add its view to a container and push intent params, style and
 * data into it. Configs whose key is null, or for which the factory returns null, are skipped
 * without error.
 */
package cn.evvidor.core.common.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.ui.base.BaseComponentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视图加载器，对已经解析好的组件及参数进行加载
 */
public final class ComponentLoader {

    /**栏目导航*/
    private static final String TAB_PAGE_NAV = "com-pageNavTab";
    /**频道列表*/
    private static final String CHANNEL_LIST = "com-channelList";
    /**栏目列表*/
    private static final String COLUMN_LIST = "com-columnList";
    /**vod/channel 小窗端*/
    private static final String VOD_PLAYER = "com-vodPlayer";

    /**
     * 对解析好的视图参数进行加载
     *
     * @param activity  Activity
     * @param componentConfigs Activity 内部的组件
     * @param isAsc true按正序加载，false按倒序加载
     * @param container 组件所处的容器
     * @return 解析好的Component列表
     */
    public static List<Component> loadComponents(BaseComponentActivity activity, List<ComponentConfig> componentConfigs, boolean isAsc, ContainerProvider container){
        List<Component> components = new ArrayList<>();
        // Null or empty input returns an empty list before onLoadStart, so the activity receives
        // no load callbacks at all in that case.
        if(componentConfigs == null || componentConfigs.isEmpty()){
            return components;
        }
        activity.onLoadStart();
        if(isAsc){
            for(int i=0;i< componentConfigs.size();i++){
                ComponentConfig cfg = componentConfigs.get(i);
                ComponentKey key = cfg.getComponent();
                // A null key, or a null from the factory, skips this config with no callback.
                Component component = createComponent(activity,key);
                // The order for each component is fixed: start callback, view added to the
                // container chosen for its key, then intent params, style and data, then the
                // complete callback. A null container for the key throws here.
                if(component != null){
                    // 通知组件开始加载
                    activity.onComponentLoadStart(component);
                    // 将View添加进容器中
                    container.getContainer(key).addView(component.getView());
                    // 将组件传递的初始参数与组件设置
                    component.setIntentParams(cfg.getIntentParams());
                    // 为组件设置Style
                    component.setStyle(cfg.getStyle());
                    // 为组件设置Data
                    component.setData(cfg.getData());
                    components.add(component);
                    activity.onComponentLoadComplete(component);
                }
            }
        }else{
            // Reverse order governs both the order in which views are added and the returned list:
            // configs [A, B, C] with isAsc false add C, B, A and return [C, B, A].
            for(int i=componentConfigs.size()-1;i>=0;i--){
                ComponentConfig cfg = componentConfigs.get(i);
                ComponentKey key = cfg.getComponent();
                Component component = createComponent(activity,key);
                if(component != null){
                    // 通知组件开始加载
                    activity.onComponentLoadStart(component);
                    // 将View添加进容器中
                    container.getContainer(key).addView(component.getView());
                    // 将组件传递的初始参数与组件设置
                    component.setIntentParams(cfg.getIntentParams());
                    // 为组件设置Style
                    component.setStyle(cfg.getStyle());
                    // 为组件设置Data
                    component.setData(cfg.getData());
                    components.add(component);
                    activity.onComponentLoadComplete(component);
                }
            }
        }
        activity.onLoadComplete();
        return components;
    }

    /**
     * 对解析好的视图参数进行加载
     *
     * @param fragment  Fragment
     * @param container 组件所处的容器
     * @param componentConfigs Activity 内部的组件
     * @param isAsc true按正序加载，false按倒序加载
     * @return 解析好的Component列表
     */
    public static List<Component> loadFragmentComponents(Fragment fragment, ViewGroup container, List<ComponentConfig> componentConfigs, boolean isAsc){
        List<Component> components = new ArrayList<>();
        if(componentConfigs == null || componentConfigs.isEmpty()){
            return components;
        }
        // Unlike the activity variant, no load callbacks fire, and every view goes into the single
        // container given.
        if(isAsc){
            for(int i=0;i< componentConfigs.size();i++){
                ComponentConfig cfg = componentConfigs.get(i);
                ComponentKey key = cfg.getComponent();
                Component component = createFragmentComponent(fragment,key);
                if(component != null){
                    // 将View添加进容器中
                    container.addView(component.getView());
                    // 将组件传递的初始参数与组件设置
                    component.setIntentParams(cfg.getIntentParams());
                    // 为组件设置Style
                    component.setStyle(cfg.getStyle());
                    // 为组件设置Data
                    component.setData(cfg.getData());
                    components.add(component);
                }
            }
        }else{
            for(int i=componentConfigs.size()-1;i>=0;i--){
                ComponentConfig cfg = componentConfigs.get(i);
                ComponentKey key = cfg.getComponent();
                Component component = createFragmentComponent(fragment,key);
                if(component != null){
                    // 将View添加进容器中
                    container.addView(component.getView());
                    // 将组件传递的初始参数与组件设置
                    component.setIntentParams(cfg.getIntentParams());
                    // 为组件设置Style
                    component.setStyle(cfg.getStyle());
                    // 为组件设置Data
                    component.setData(cfg.getData());
                    components.add(component);
                }
            }
        }
        return components;
    }

    private static Component createFragmentComponent(Fragment fragment, ComponentKey key){
        if(key == null){
            return null;
        }

        return CoreManager.getComponentFactory().createFragmentComponent(fragment,key);
    }

    private static Component createComponent(Context context, ComponentKey key){
        if(key == null){
            return null;
        }
        return CoreManager.getComponentFactory().createComponent(context,key);
    }

    /**
     * 解析接口返回的JSON字符串，提取组件创建参数
     *
     * @param jsonStr  接口数据
     * @param processor 数据解析器
     * @return 解析接口数据后的组件配置文件
     */
    public static List<ComponentConfig> parseComponents(String jsonStr,ComponentParser processor) {
        // Returns null rather than an empty list for an empty string, unparseable JSON, a missing
        // data, views or contentdata node, or an empty views array, so callers must handle null.
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        if(processor == null){
            throw new RuntimeException("componentProcessor can't be null!!!");
        }
        JSONObject root = null;
        JSONObject data = null;
        // The expected shape is
        // {"data":{"views":[{"type":..,"contentKey":..}],"contentdata":{..}}}; parse errors are
        // printed and leave data null.
        try {
            root = new JSONObject(jsonStr);
            data = root.optJSONObject("data");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // isNull is true both for an absent key and for an explicit JSON null.
        if(data == null || data.isNull("views") || data.isNull("contentdata")){
            return null;
        }
        JSONArray viewItems = data.optJSONArray("views");
        JSONObject dataItems = data.optJSONObject("contentdata");
        if(viewItems == null || viewItems.length() == 0 || dataItems == null){
            return null;
        }
        List<ComponentConfig> configs = new ArrayList<>();
        for(int i=0;i<viewItems.length();i++){
            JSONObject viewItem = viewItems.optJSONObject(i);
            // 过滤
            if(viewItem == null || viewItem.isNull("type") ){
                // Entries that are not objects or have no type are dropped, so the result can be
                // shorter than views, or empty.
                continue;
            }
            JSONObject dataItem = null;
            // optString yields an empty string when contentKey is absent, which leaves dataItem
            // null; a key with no matching object in contentdata also leaves it null.
            String dataKey = viewItem.optString("contentKey");
            if(!TextUtils.isEmpty(dataKey)){
                dataItem = dataItems.optJSONObject(dataKey);
            }
            // The type string is turned into a key before the processor runs, so the processor
            // sees the parsed key, not the raw string.
            String type = viewItem.optString("type");
            // 调用处理器来配置创建参数
            ComponentConfig cfg = processor.buildConfig(parseKey(type),viewItem,dataItem);
            // 当类型分发不成功后得到ComponentConfig 为null，过滤掉这种情况
            if(cfg != null){
                configs.add(cfg);
            }
        }
        return configs;
    }

    /**
     * The mapping from type string to key is owned by the parser that CoreManager provides.
     */
    private static ComponentKey parseKey(String type){
        return CoreManager.getComponentKeyParser().parse(type);
    }
}
