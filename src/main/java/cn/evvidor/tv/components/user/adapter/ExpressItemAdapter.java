/*
 * Lists delivery tracking records with the same binding as ExpressAdapter but inflates
 * express_item2, which must contain the same three view ids. setRecords replaces the list and
 * refreshes every row, and a null list gives no rows.
 */
package cn.evvidor.tv.components.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.ExpressRecordBean;
import cn.evvidor.tv.R;

import java.util.List;

public class ExpressItemAdapter extends RecyclerView.Adapter {

    private List<ExpressRecordBean> records;

    public void setRecords(List<ExpressRecordBean> values) {
        // Kept by reference and read on every bind, so later changes to the list appear after the
        // next notify call.
        this.records = values;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((ExpressItemHolder) holder, position);
    }

    public ExpressItemHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.express_item2, parent, false);
        return new ExpressItemHolder(view);
    }

    public void bindRecord(ExpressItemHolder holder, int position) {

        try {
            // Exceptions from reading or binding are printed, and the row keeps what a previous
            // bind set.
            ExpressRecordBean bean = records.get(position);
            holder.timeText.setText(bean.getCdate());
            holder.infoText.setText(bean.getInfo());
            // A null or empty remark is hidden with GONE so it takes no space; a present remark
            // sets both visibility and text, because a recycled row may still show an old one.
            if(TextUtils.isEmpty(bean.getRemark())){
                holder.remarkText.setVisibility(View.GONE);
            } else {
                holder.remarkText.setVisibility(View.VISIBLE);
                holder.remarkText.setText(bean.getRemark());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    public class ExpressItemHolder extends RecyclerView.ViewHolder {
        CTextView timeText;
        CTextView infoText;
        CTextView remarkText;

        public ExpressItemHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.express_time);
            infoText = itemView.findViewById(R.id.express_info);
            remarkText = itemView.findViewById(R.id.express_remark);

        }
    }
}
