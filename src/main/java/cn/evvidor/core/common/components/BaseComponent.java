/*
 * Base for a component that owns a view. The constructor casts the host Activity or Fragment to
 * ComponentListener, then reflectively creates the ViewBuilder named by the subclass's first type
 * argument and links it back to this component. Events, updates and builder data are forwarded to
 * that listener. destroy() marks the component destroyed, destroys the builder and reports the
 * destruction.
 */
package cn.evvidor.core.common.components;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.data.IntentParamData;

import java.lang.reflect.ParameterizedType;

/**
 * 需要View的功能组件可以继承该基类，实现View的创建和管理
 * @param <V> ViewBuilder的子类，由Component的子类定义，只需要给出具体的类即可
 * @param <S> Component 的Style对象的Class
 * @param <D> Component  关联的Data对象的Class
 */
public abstract class BaseComponent<V extends ViewBuilder,S,D> implements Component<S,D>, Component.EventSink {
    /**负责View的创建管理*/
    protected V builder;
    /**标记一个组件是否被销毁*/
    private boolean destroyed = false;
    /**组件监听器*/
    private ComponentListener listener;
    /**组件传递数据的总入口*/
    protected IntentParamData intentParams;

    /**
     * The host must implement ComponentListener; a failed cast becomes a RuntimeException before
     * any builder exists.
     */
    public BaseComponent(Context context){
        try{
            listener = (ComponentListener) context;
        }catch (Exception e){
            throw new RuntimeException("Activity must implements IComponent.EventListener !!!");
        }
        createBuilder(context);
    }

    public BaseComponent(Fragment fragment){
        try{
            listener = (ComponentListener)fragment;
        }catch (Exception e){
            throw new RuntimeException("Fragment must implements IComponent.EventListener !!!");
        }
        // requireActivity() throws if the fragment is not attached, so this constructor must run
        // after attachment; the builder receives the Activity, not the fragment.
        createBuilder(fragment.requireActivity());
    }


    /**
     * 创建View管理对象
     * @param context Activity or Fragment Context
     */
    private void createBuilder(Context context){
        // V is read from the direct superclass's type arguments. The concrete class must therefore
        // extend BaseComponent, or BaseApiComponent whose first argument is also V, with a
        // concrete class in that position. A deeper subclass or a missing argument fails the cast,
        // is printed here and ends in the exception below.
        try {
            // 根据传入的View的类型，创建ViewBuilder的具体实例
            Class<V> viewBuilderClass = (Class<V>)((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if(viewBuilderClass != null){
                // The ViewBuilder class needs a constructor taking exactly one Context;
                // BaseViewBuilder additionally casts that Context to FragmentActivity.
                builder = viewBuilderClass.getDeclaredConstructor(Context.class).newInstance(context);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if(builder == null){
            throw new RuntimeException("ViewBuilder create failed !!!");
        }
        // 将自己的引用传入builder对象中管理
        builder.setComponent(this);
    }


    @Override
    public View getView() {
        return builder.getView();
    }

    @Override
    public void destroy() {
        // Set first so that BaseApiComponent's callbacks already see isDestroyed() as true while
        // the builder and listener are being torn down.
        destroyed = true;
        builder.destroy();
        if(listener != null ){
            listener.onComponentDestroyed(this);
        }
    }

    /**
     * 标记Component是否被销毁
     * @return
     */
    public final boolean isDestroyed(){
        return destroyed;
    }


    /**为子Component提供的监听器方法、子Component像通知它的监听器事件发生方法*/
    @Override
    public final void sendEvent(String eventKey){
        if(listener != null ){
            listener.onComponentEvent(eventKey,this);
        }
    }

    /**为子Component提供的监听器方法、子Component像通知它的监听器更新发生方法*/
    @Override
    public final void sendUpdate(String eventKey){
        if(listener != null ){
            listener.onComponentUpdate(eventKey,this);
        }
    }

    /**
     * 为Builder提供的监听器方法，Builder通过改方法将自己的事件回传给监听器
     * @param key
     * @param value
     */
    @Override
    public final void onDataChanged(String key,Object value){
        if(listener != null){
            listener.onComponentData(key,value);
        }
    }

    /**
     * 接受由intent传递过来的数据
     * @param params
     */
    @Override
    public void setIntentParams(IntentParamData params) {
        this.intentParams = params;
    }

    @Override
    public void onEvent(String eventKey, Object eventData) {

    }

    @Override
    public String getName() {
        return "BaseComponent";
    }
}
