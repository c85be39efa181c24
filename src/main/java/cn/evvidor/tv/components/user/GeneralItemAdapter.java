/*
 * Fills a settings-style list from GeneralItem entries. Each row shows a name and value, and
 * hasMany decides the arrows; the selected position gets a highlighted look. getView reuses rows
 * through a holder kept as the view tag and records each returned view in viewCache for
 * getCachedView. It also hands the preloading image of row 3 and the update image of row 4 to
 * public fields when those rows are built. setSelectedPosition moves the highlight and asks the
 * list to rebind its rows.
 */
package cn.evvidor.tv.components.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.GeneralItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralItemAdapter extends BaseAdapter {

    /**
     * Update image of the row at position 4; null until getView builds that row with a non-null
     * context.
     */
    public ImageView                updateView;
    /**
     * Preloading image of the row at position 3; null until getView builds that row.
     */
    public ImageView                preLoadingView;
    /**
     * The constructor replaces this with the caller's list, so changes to that list show on the
     * next rebind; a null list makes getCount throw NullPointerException.
     */
    List<GeneralItem>               items               = new ArrayList<GeneralItem>();
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int                     selectedPosition    = -1;
    /**
     * Keeps the last view returned for each position; since rows are recycled, one view can be
     * stored under several positions while showing only the latest item.
     */
    private HashMap<Integer, View>  viewCache           = new HashMap<>();
    private Context                 context;

    public GeneralItemAdapter(Context context, List<GeneralItem> data) {
        this.context    = context;
        this.items      = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * notifyDataSetChanged makes the list call getView again, which applies the highlight to the
     * new row and the plain look to the old one.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeneralItemViewHolder holder;
        // A new row is inflated and its children looked up once; a recycled row gets the same
        // holder back from its tag.
        if (convertView == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.general_item_layout, parent, false);
            holder                      = new GeneralItemViewHolder();
            holder.containerLayout      = (RelativeLayout) convertView.findViewById(R.id.general_item_rl);
            holder.nameView             = (TextView) convertView.findViewById(R.id.name);
            holder.leftArrowView        = (ImageView) convertView.findViewById(R.id.leftArrow);
            holder.rightArrowView       = (ImageView) convertView.findViewById(R.id.rightArrow);
            holder.valueView            = (TextView) convertView.findViewById(R.id.value);
            holder.focusView            = (ImageView) convertView.findViewById(R.id.focus);
            holder.preLoadingView       = (ImageView) convertView.findViewById(R.id.iv_pre_loading);
            holder.updateView           = (ImageView) convertView.findViewById(R.id.img_update);
            convertView.setTag(holder);
        } else {
            holder = (GeneralItemViewHolder) convertView.getTag();
        }
        // Only a bind at position 3 updates preLoadingView, logging each time; the field keeps the
        // last view bound there.
        if (position == 3) {
            Log.i("setting", "loading visible");
            this.preLoadingView     =   holder.preLoadingView;
        }
        if (position == 4 && context != null) {
            this.updateView         =   holder.updateView;
        }
        // Arrows and name are reset first because a recycled row still shows the previous item's
        // state.
        holder.leftArrowView.setVisibility(View.INVISIBLE);
        holder.rightArrowView.setVisibility(View.INVISIBLE);
        holder.nameView.setText("");
        GeneralItem item = items.get(position);
        if (items != null && position < items.size()) {
            holder.nameView.setText(item.name);
            holder.valueView.setText(item.value);
            // hasMany 0 and 3 show both arrows with the settings_arrowright_a image; 1 and 2 hide
            // both, and any other value leaves them hidden from the reset above.
            switch (item.hasMany) {
                case 0:
                    holder.leftArrowView.setVisibility(View.VISIBLE);
                    holder.rightArrowView.setImageResource(R.drawable.settings_arrowright_a);
                    holder.rightArrowView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.leftArrowView.setVisibility(View.INVISIBLE);
                    holder.rightArrowView.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.leftArrowView.setVisibility(View.INVISIBLE);
                    holder.rightArrowView.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.leftArrowView.setVisibility(View.VISIBLE);
                    holder.rightArrowView.setImageResource(R.drawable.settings_arrowright_a);
                    holder.rightArrowView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Every returned view is recorded under its position, whether or not it is selected.
        viewCache.put(position, convertView);
        // The selected row shows the focus image and white text, and for hasMany 0 switches to the
        // settings_arrowleft_b and settings_arrowright_b images.
        if (selectedPosition == position) {
            holder.focusView.setVisibility(View.VISIBLE);
            holder.valueView.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            if(item.hasMany==0) {
                holder.leftArrowView.setImageResource(R.drawable.settings_arrowleft_b);
                holder.rightArrowView.setImageResource(R.drawable.settings_arrowright_b);
            }
        } else {
            holder.focusView.setVisibility(View.GONE);
            // Only unselected rows get the unfocus background; the selected branch leaves the
            // row's background as it was.
            holder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.general_background_unfocus));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.general_key_unfocus));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.white));
            if(item.hasMany==0){
                holder.leftArrowView.setImageResource(R.drawable.settings_arrowleft_a);
                holder.rightArrowView.setImageResource(R.drawable.settings_arrowright_a);
            }
        }
        return convertView;
    }

    /**
     * Returns the view last built for this position, or null if getView never built one; that view
     * may since show another position.
     */
    public View getCachedView(int position) {
        if(viewCache.containsKey(position)){
            return viewCache.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Child views of one row, looked up once at inflation and kept as that row's tag.
     */
    class GeneralItemViewHolder {
        RelativeLayout containerLayout;
        TextView       nameView;
        ImageView      leftArrowView;
        ImageView      rightArrowView;
        TextView       valueView;
        ImageView      focusView;
        ImageView      preLoadingView;
        ImageView      updateView;
    }
}
