/*
 * Contract for a pager page that receives its index, tab data and visibility, exposes its
 * container, and receives lifecycle callbacks plus data loading and refresh calls.
 */
package cn.evvidor.tv.widgets.viewpager;

import android.view.ViewGroup;

public interface LifecycleDelegate<TabData> {

    void setIndex(int index);

    void setTabData(TabData data);

    void setVisible(boolean visible);

    ViewGroup getContainer();

    void onInit();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void loadData();    //开始加载数据
    void refresh();
    int getIndex();

}
