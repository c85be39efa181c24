package cn.evvidor.tv.components.user;

import android.view.ViewGroup;

import cn.evvidor.core.common.widgets.AlwaysMarqueeTextView;

/**
 * 菜单项holder（StringListAdapter），即左侧导航样式的LeftNavMenuHolder，nameView为其菜单文字。
 */
public class StringViewHolder extends LeftNavMenuHolder {

    public AlwaysMarqueeTextView nameView;

    public StringViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initView() {
        super.initView();
        nameView = menuName;
    }
}
