/*
 * Base activity that hides the title bar, inflates a layout, and keeps a serializable page
 * parameter across intents and saved state. onCreate runs in a fixed order: the window feature is
 * requested before super, the subclass hook runs before setContentView, the parameter is read from
 * the intent's page bundle and, only if that yields nothing, from the saved state, and the
 * container is then resolved against the inflated root. onNewIntent replaces the parameter from
 * the new intent, and onSaveInstanceState writes it back so a recreated activity can recover it.
 */
package cn.evvidor.core.common.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.evvidor.core.common.R;
import cn.evvidor.core.common.components.ApiRequester;
import cn.evvidor.core.common.constants.IntentKeys;
import cn.evvidor.core.common.data.IntentParamData;

/**
 * 框架Activity父类基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG2 = "BaseActivity";

    /**
     * Container that page content goes into; setContainer falls back to rootView when this is
     * still null during onCreate, which it is unless initBeforeContent assigned it.
     */
    protected ViewGroup pageContainer;

    /**
     * 根节点
     */
    protected ViewGroup rootView;

    /**
     * 页面之间传递的参数
     */
    protected IntentParamData intentParam;

    /**
     * Held only for callers through setComponent and getComponent; nothing in this class reads it.
     */
    private ApiRequester component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initBeforeContent();

        setContentView(getLayoutId());

        readIntentParam(getIntent());


        if (savedInstanceState != null) {
            // Intent中没有参数时，从保存的状态中恢复
            if (intentParam == null) {
                // onRestoreInstanceState later restores from the same bundle anyway and overwrites
                // any value read from the intent.
                restoreIntentParam(savedInstanceState);
            }
        }
        // Passing the current pageContainer keeps a value set in initBeforeContent; otherwise the
        // view with id root becomes the container.
        setContainer(pageContainer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so getIntent returns the new intent; if that intent carries no
        // parameter, the previous intentParam is kept, not cleared.
        setIntent(intent);
        readIntentParam(getIntent());
    }

    private void readIntentParam(Intent intent) {
        Bundle pageBundle = intent.getBundleExtra(
                IntentKeys.PAGE_BUNDLE_PARAM);
        if (pageBundle != null
                && pageBundle.containsKey(IntentKeys.BUNDLE_INTENT_PARAM_KEY)) {
            // The value under this key must be an IntentParamData, otherwise the cast throws
            // ClassCastException.
            intentParam = (IntentParamData) pageBundle.getSerializable(IntentKeys.BUNDLE_INTENT_PARAM_KEY);
        }
    }

    private void restoreIntentParam(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey(IntentKeys.STATE_INTENT_PARAM)) {
            intentParam = (IntentParamData) savedInstanceState.getSerializable(
                    IntentKeys.STATE_INTENT_PARAM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skipped when null, so no key is written and a later restore leaves intentParam
        // unchanged.
        if (intentParam != null) {
            outState.putSerializable(IntentKeys.STATE_INTENT_PARAM, intentParam);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart and without the null check used in onCreate, so a saved parameter
        // replaces one read from the intent.
        restoreIntentParam(savedInstanceState);
    }

    protected int getLayoutId() {
        return R.layout.cloud_epg_base_activity_layout;
    }

    protected void setContainer(ViewGroup container) {
        // Requires the layout from getLayoutId to contain a view with id root; without one,
        // rootView is null and so is pageContainer when no container was passed.
        rootView = findViewById(R.id.root);
        if (container != null) {
            this.pageContainer = container;
        } else {
            this.pageContainer = rootView;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 判断Activity是否处于前台显示
     *
     * @return 前台显示则返回true
     */
    public boolean isStateStarted() {
        // True in STARTED and RESUMED, false before onStart and after onStop.
        return this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * 判断Activity是否已经在销毁
     *
     * @return Activity已经销毁了则返回true，否则返回false
     */
    public boolean isStateDestroyed() {
        return this.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    public final void setComponent(ApiRequester component) {
        this.component = component;
    }

    public final ApiRequester getComponent() {
        return component;
    }

    /**
     * 在setContentView方法之前执行的操作
     */
    protected void initBeforeContent() {

    }

    /**
     * 获取当前页面名
     *
     * @return 页面名字符串
     */
    protected String getPageName(){
        return "";
    }
}
