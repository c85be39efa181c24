/*
 * Empty abstract RecyclerView.Adapter base that adds no members of its own.
 */
package cn.evvidor.core.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

}
