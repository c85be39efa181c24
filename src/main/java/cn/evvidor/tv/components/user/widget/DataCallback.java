package cn.evvidor.tv.components.user.widget;

import android.view.KeyEvent;

import cn.evvidor.tv.entity.DetailContentBean;

import java.util.List;

public interface DataCallback<T> {
    void onDataLoaded(List<T> data);

    /**
     * Fixes T to DetailContentBean and adds edit-mode switching, key handling and reload.
     */
    interface DetailCallback extends DataCallback<DetailContentBean> {
        void onEditModeChanged(boolean editMode);

        boolean onTvKey(int direction, int keyCode, KeyEvent event);

        void reload();
    }
}
