/*
 * Shows a list of DetailContentBean items in a RecyclerView, one DetailMaxRecHolder per item, all
 * with a single view type and a fixed size.
 */
package cn.evvidor.tv.components.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.entity.DetailContentBean;

import java.util.List;

public class DetailContentAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<DetailContentBean> items;

	public DetailContentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is held directly. If notifyDataSetChanged throws after items is replaced, the
	 * refresh is posted to the main thread.
	 */
	public void setItems(List<DetailContentBean> items) {
		this.items = items;
		try {
			notifyDataSetChanged();
		} catch (Throwable ignored) {
			new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
		}
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		return createHolder( parent, viewType );
	}
	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
		// Every holder comes from createHolder, so the cast holds.
		bindHolder( (DetailMaxRecHolder) holder, position);
	}

	@Override
	public int getItemViewType( int position ) {
		return 0;
	}

	public DetailMaxRecHolder createHolder( ViewGroup parent, int viewType ) {
		return new DetailMaxRecHolder( parent );
	}
	@Override
	public int getItemCount() {
		// A null list, as before the first setItems call, counts as empty.
		return items != null ? items.size() : 0;
	}

	public void bindHolder( DetailMaxRecHolder holder, int position ) {
		holder.bindContent( items.get( position ) );
		// 1745 and 981 go through ScreenAdapter.toPx and are set again on every bind, because
		// recycled holders keep the last params.
		RecyclerView.LayoutParams llp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		llp.width = ScreenAdapter.toPx(1745);
		llp.height = ScreenAdapter.toPx(981);

		holder.itemView.setLayoutParams(  llp );

	}

}
