package cn.evvidor.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.Logger;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.ui.base.BaseComponentActivity;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.components.TvComponentType;
import cn.evvidor.tv.components.list.CommonListData;
import cn.evvidor.tv.components.list.ListEvent2;
import cn.evvidor.tv.components.point.CommonPointData;
import cn.evvidor.tv.components.point.PointEvent;
import cn.evvidor.tv.entity.CompomentClickBean;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.ComponoentClickLogBean;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 电视端组件页面的基类：按pageId拉取页面数据并加载组件，处理卡片点击与页面跳转
 */
public abstract class BaseTvComponentActivity extends BaseComponentActivity<TvComponentType> {

    private static final String TAG = "BaseTvComponentActivity";

    /**当前加载的页面id*/
    protected String currentPageId;
    /**页面数据是否已加载*/
    protected boolean dataLoaded = false;
    /**最近一次页面请求的序号*/
    private int pageRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 子类有onEvent*方法时才能注册成功
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            Logger.debug(TAG, "no event subscriber in " + getClass().getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 页面id变化后拉取页面数据：成功则加载组件并 onPageStart，失败则 onPrepare
     */
    @Override
    protected void onPageChanged() {
        super.onPageChanged();
        currentPageId = pageId;
        final int requestSeq = ++pageRequestSeq;
        String url = EntryConfig.getEpgApiGwUrl() + "/int/page/query?pageid=" + pageId;
        HttpManager.getInstance().get(url, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                runOnUiThread(() -> {
                    if (isFinishing() || requestSeq != pageRequestSeq) {
                        return;
                    }
                    loadComponents(response);
                    setDataLoaded(true);
                    onPageStart();
                });
            }

            @Override
            public void onFailure(Call call) {
                Logger.debug(TAG, "page load failed: " + url);
                runOnUiThread(() -> {
                    if (!isFinishing() && requestSeq == pageRequestSeq) {
                        onPrepare();
                    }
                });
            }
        });
    }

    /**
     * 重新加载当前页面
     */
    public void retryLoad() {
        onPageChanged();
    }

    public void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    /**
     * 组件解析：子类可重写 buildConfig 或 createComponent（同一件事的两个名字）
     */
    @Override
    public ComponentConfig buildConfig(TvComponentType type, JSONObject viewItem, JSONObject dataItem) {
        return createComponent(type, viewItem, dataItem);
    }

    public ComponentConfig createComponent(TvComponentType type, JSONObject viewItem, JSONObject dataItem) {
        // 频道列表与积分组件不属于某个页面，由基类统一创建
        if (type == TvComponentType.TV_COMMON_LIST_TYPE) {
            return new ComponentConfig(type, JSON.parseObject(viewItem.toString(), ListEvent2.class),
                    JSON.parseObject(dataItem.toString(), CommonListData.class));
        } else if (type == TvComponentType.TV_POINT_TYPE) {
            return new ComponentConfig(type, new PointEvent(), new CommonPointData());
        }
        return null;
    }

    /**
     * 读取页面参数并交给已加载的组件（详情页就地刷新用）
     */
    public void readIntentParam(Intent intent) {
        Bundle pageBundle = intent.getBundleExtra("cloud_epg_page_bundle_param");
        if (pageBundle != null && pageBundle.containsKey("cloud_epg_bundle_intent_param_key")) {
            intentParam = (IntentParamData) pageBundle.getSerializable("cloud_epg_bundle_intent_param_key");
        }
        dispatchNewIntent(intent);
    }

    /**
     * 卡片点击：记录点击日志后按动作打开目标
     */
    public void onComponentClick(Context context, CompomentClickBean click) {
        if (click == null) {
            return;
        }
        ComponoentClickLogBean clickLogBean = new ComponoentClickLogBean();
        clickLogBean.setComponentid(click.getCompId());
        clickLogBean.setComponenttype(click.getCompType());
        clickLogBean.setComponentseq(click.getSeq());
        clickLogBean.setLocalid(DeviceUtils.getLocalId());
        LogReporter.reportPageJumpLog(2, JSON.toJSONString(clickLogBean));

        String mid = click.getActionParam() != null ? click.getActionParam().getMid() : null;
        String sid = click.getActionParam() != null ? click.getActionParam().getSid() : null;
        if (!TextUtils.isEmpty(mid)) {
            // 直播间/影片详情
            startPage(context, "", ErrorCodes.DETAIL, new IntentParamData(mid, sid));
        } else if (!TextUtils.isEmpty(click.getActionTarget())) {
            // 目标为页面id：页面参数带上卡片给的频道与栏目 id（频道列表按它们预选，没给时为空）
            IntentParamData param = new IntentParamData();
            if (click.getActionParam() != null) {
                param.setChannelid(click.getActionParam().getChannelid());
                param.setColumnid(click.getActionParam().getColumnid());
            }
            startPage(context, click.getActionTarget(), click.getTargetType(), param);
        }
    }

    /**
     * 按页面类型打开页面（顶部栏的用户、搜索、设置入口），seq为点击日志的组件序号
     */
    public void openPageByType(Context context, String pageId, String pageType, int seq) {
        ComponoentClickLogBean clickLogBean = new ComponoentClickLogBean();
        clickLogBean.setComponentseq(seq);
        clickLogBean.setLocalid(DeviceUtils.getLocalId());
        LogReporter.reportPageJumpLog(2, JSON.toJSONString(clickLogBean));
        startPage(context, pageId, pageType, null);
    }

    /**
     * 打开组件页面（列表、搜索结果的条目），index为条目位置
     */
    public void openComponentPage(Context context, String pageId, String pageType, String mediaid, String subid, int index) {
        ComponoentClickLogBean clickLogBean = new ComponoentClickLogBean();
        clickLogBean.setComponentseq(index);
        clickLogBean.setLocalid(DeviceUtils.getLocalId());
        LogReporter.reportPageJumpLog(2, JSON.toJSONString(clickLogBean));
        startPage(context, pageId, pageType, mediaid == null ? null : new IntentParamData(mediaid, subid));
    }

    private void startPage(Context context, String pageId, String pageType, IntentParamData param) {
        // 页面类型对应的页面（按类名，基类不依赖它的子类）
        String target;
        if (ErrorCodes.HOME.equals(pageType)) {
            target = "cn.evvidor.tv.ui.home.HomeActivity";
        } else if (ErrorCodes.DETAIL.equals(pageType)) {
            target = "cn.evvidor.tv.ui.detail.DetailActivity";
        } else if (ErrorCodes.SEARCH.equals(pageType)) {
            target = "cn.evvidor.tv.ui.search.SearchActivity";
        } else if (ErrorCodes.SETTINGS.equals(pageType)) {
            target = "cn.evvidor.tv.ui.user.SettingsActivity";
        } else if (ErrorCodes.USER.equals(pageType)) {
            target = "cn.evvidor.tv.ui.user.UserTVActivity";
        } else {
            Logger.debug(TAG, "unknown page type " + pageType);
            return;
        }
        Intent intent = new Intent().setClassName(context, target);
        if (!TextUtils.isEmpty(pageId)) {
            intent.putExtra("cloud_epg_page_id_param", pageId);
        }
        if (param != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cloud_epg_bundle_intent_param_key", param);
            intent.putExtra("cloud_epg_page_bundle_param", bundle);
        }
        context.startActivity(intent);
    }
}
