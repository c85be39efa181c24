/*
 * Contract for a search panel driven through PresenterHost. A presenter calls these methods to
 * show the typed keyword, suggestion menus, navigation and messages, to toggle loading and search,
 * and to hide the keyboard.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import cn.evvidor.tv.api.PresenterHost;
import cn.evvidor.tv.entity.NavigationInfoItemBean;
import cn.evvidor.tv.entity.SearchMenuBean;

import java.util.List;

/**
 * 搜索面板
 */

public interface SearchKeyboardView extends PresenterHost {
    /**
     * 显示搜索关键字
     */
    void showSearchText(String key);

    /**
     * 显示搜索建议
     */
    void showSearchMenus(List<SearchMenuBean> menuBeans);


    /**
     * 显示导航
     */
    void showNavigation(List<NavigationInfoItemBean> list, int pos, boolean focus);

    /**
     * 设置loading
     */
    void setLoading(boolean visible);

    /**
     * 隐藏键盘
     */
    void hideKeyboard();

    /**
     * 显示提示信息
     */
    void showMessage(String msg);

    /**
     * 设置当前是否可以处理搜索
     */
    void setSearchEnabled(boolean enable);

    FragmentActivity getActivity();

    /**
     * Implementers only supply getActivity; the PresenterHost context is that activity, and is
     * null whenever getActivity returns null.
     */
    @Override
    default Context getContext() {
        return getActivity();
    }
}
