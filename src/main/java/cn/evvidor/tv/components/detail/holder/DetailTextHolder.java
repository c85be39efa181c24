/*
 * Shows a detail item's name with an optional count in parentheses; the row itself never takes
 * focus.
 */
package cn.evvidor.tv.components.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.core.common.adapter.BaseViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailInfoItemBean;

public class DetailTextHolder extends BaseViewHolder {
    TextView nameView, countView;

    public DetailTextHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.text_detail_item);
    }

    @Override
    public void initView() {
        // Turning off focus lets D-pad navigation pass over these rows instead of stopping on
        // them.
        itemView.setFocusable(false);
        nameView = (TextView) itemView.findViewById(R.id.text);
        countView = (TextView) itemView.findViewById(R.id.liveNumber);
    }

    @Override
    public void bindData(Object o) {
        bindData((DetailInfoItemBean) o);
    }

    public void bindData(DetailInfoItemBean itemBean) {
        nameView.setText(itemBean.getName());
        // The count is visible only for viewtype 101, but its text is always set. For example, a
        // data size of 12 gives "（12）" with full-width parentheses.
        countView.setVisibility(itemBean.getViewtype() == 101 ? View.VISIBLE : View.GONE);
        countView.setText("（" + itemBean.getDataSize() + "）");
    }
}
