/*
 * Shows a single line of text for a detail item. initView finds the text view in detail_only_item,
 * and bindData writes the item's name into it.
 */
package cn.evvidor.tv.components.detail.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.core.common.adapter.BaseViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailInfoItemBean;

public class DetailOnlyTextHolder extends BaseViewHolder {
    TextView nameView;
    public DetailOnlyTextHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.detail_only_item);
    }

    @Override
    public void initView() {
        nameView = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public void bindData(Object o) {
        // The cast throws ClassCastException unless the adapter passes a DetailInfoItemBean.
        bindData((DetailInfoItemBean) o);
    }

    public void bindData(DetailInfoItemBean itemBean) {
        nameView.setText(itemBean.getName());
    }
}
