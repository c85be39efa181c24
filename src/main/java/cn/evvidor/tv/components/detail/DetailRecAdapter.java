/*
 * Paged adapter for the detail page's recommendation grid. appendPage merges each server page into
 * dataList, and for local recommendations it also adds film items through the presenter. It then
 * updates the end-reached and loading flags that callers read through isLastPage and
 * isLoadingMore, and reset clears everything for a fresh load. The view type picks one of three
 * holder classes. bindHolder applies each item's row and column span to the
 * HomeSpannableGridLayoutManager params before binding. setPresenter must be called before any
 * appendPage call that reaches the presenter.
 */
package cn.evvidor.tv.components.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.BaseViewHolder;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.tv.components.detail.holder.DetailGoodsHolder;
import cn.evvidor.tv.components.detail.holder.DetailOnlyTextHolder;
import cn.evvidor.tv.components.detail.holder.DetailTextHolder;
import cn.evvidor.tv.components.tab.LayoutItem;
import cn.evvidor.tv.entity.DetailCommonData;
import cn.evvidor.tv.entity.DetailCommonDataFather;
import cn.evvidor.tv.entity.DetailInfoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类为详情页推荐列表视图的adapter
 */
public class DetailRecAdapter extends RecyclerView.Adapter {
    /**
     * A page with fewer than 120 items is taken as the last page.
     */
    public final int pageSize = 120; // 每页数据量
    private List<DetailCommonData> dataList = new ArrayList<>();
    private DetailRecPresenter presenter;
    /**
     * 0 means no page has been accepted yet. Only a page number greater than this is merged, so a
     * repeated or stale page falls to the else branch.
     */
    private int currentPage = 0;
    private boolean loading, endReached;
    /**
     * A one-shot flag: setPending raises it, and consumePending returns it and lowers it.
     */
    private boolean pending;

    public void appendPage(DetailCommonDataFather father) {
        if(father != null && father.getPage() > currentPage) {
            // For example, a page of 80 items is under 120, so endReached becomes true and no
            // further page is requested.
            this.setEndReached(father.getList().size() < pageSize);
            this.currentPage = father.getPage();
            dataList.addAll(father.getList());
            // addedCount counts the items added by this call, including local film items. Example:
            // 120 existing + 120 new + 5 local gives size 245 and addedCount 125, so notifyItemRangeInserted receives 120
            // and 125.
            int addedCount = father.getList().size();
            if(father.isLocalRecommend())
                addedCount+=presenter.appendFilmItems(dataList);
            // When the list held nothing before this call, its size equals addedCount, and the
            // whole set is refreshed instead of a range insert.
            if(dataList.size() == addedCount) notifyDataSetChanged();
            else notifyItemRangeInserted(dataList.size()-addedCount, addedCount);
        }else{
            // Reached for a null page or a page number not above currentPage. If the list is still
            // empty, the presenter can still fill it with local films, and further paging then
            // stops.
            if(dataList.size() == 0)
                presenter.appendFilmItems(dataList);
            notifyDataSetChanged();
            setEndReached(true);
        }
        // The loading flag is cleared on both branches, so a stale or null page also ends the
        // current load.
        loading = false;
    }

    public int getCurrentPage(){
        return currentPage;
    }

    public void reset(){
        // Clears the flags, the page counter and the data, so the next appendPage with page 1 or
        // higher is accepted as a first page.
        loading = endReached = false;
        currentPage = 0;
        dataList.clear();
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return loading;
    }

    public void setLoadingMore(boolean loading) {
        this.loading = loading;
    }

    public boolean isLastPage() {
        return endReached;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public boolean consumePending() {
        boolean pending = this.pending;
        this.pending = false;
        return pending;
    }

    public BaseViewHolder<DetailInfoItemBean> createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<DetailInfoItemBean> holder = null;
        // Types 100 and 101 get a text holder, and 102 to 104 a goods holder. Every other value
        // falls back to the text-only holder.
        switch (viewType) {
            case 100:
            case 101:
                holder = new DetailTextHolder(parent);
                break;
            case 102:
            case 103:
            case 104:
                holder = new DetailGoodsHolder(parent);
                break;
            default:
                holder = new DetailOnlyTextHolder(parent);
        }
        return holder;
    }

    public void bindHolder(BaseViewHolder<DetailInfoItemBean> holder, final int position) {
        View view = holder.itemView;
        // The span and the bound bean are both read from the same DetailCommonData entry.
        DetailCommonData data = getItemAt(position);
        applySpan(view, data.layoutItem);
        holder.bindData(data.infoItemBean);
    }

    public void recycleHolder(BaseViewHolder<DetailInfoItemBean> holder) {
        super.onViewRecycled(holder);
        holder.resetView();
    }

    //设置holder在gridlayout中占据的行列数
    private void applySpan(View view,LayoutItem layoutItem) {
        // The cast requires the RecyclerView to use HomeSpannableGridLayoutManager, whose
        // LayoutParams carry the rowSpan and colSpan fields.
        HomeSpannableGridLayoutManager.LayoutParams lp = (HomeSpannableGridLayoutManager.LayoutParams) view.getLayoutParams();
        double column = layoutItem.getC(); // 填充列数( 或者说占据列数)
        double row = layoutItem.getR(); // 填充行数( 或者说占据行数)
        if (lp.rowSpan != row || lp.colSpan != column) {
            lp.rowSpan = row;
            lp.colSpan = column;
        }
        // Called even when the spans are unchanged; it reassigns the same params to the view.
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int item) {
        if (dataList == null) return 0;
        return getItemAt(item).getInfoItemBean().getViewtype();
    }

    protected DetailCommonData getItemAt(int index) {
        // Returns null for an index past the end of the list.
        if (dataList != null && index <= dataList.size() -1) return dataList.get(index);
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setPresenter(DetailRecPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
