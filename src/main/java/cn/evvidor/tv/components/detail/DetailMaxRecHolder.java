/*
 * Tab view holder for one large recommendation card. It inflates detail_maxrec_item, shows the
 * title and abstract of a DetailContentBean, and answers the tab framework's callbacks by scaling
 * the card and swapping its background. bindContent writes to views that initView looks up, so
 * initView has to run first.
 */
package cn.evvidor.tv.components.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.utils.ViewScaleUtils;

/*
 * 此类为最大推荐的item holder
 */

public class DetailMaxRecHolder extends BaseTabViewHolder {
    private ImageView backgroundView;
    private Context context;
    
    private TextView titleView;
    private TextView abstractView;
    public DetailContentBean content;

    /**
     * Private so that the public constructor is the only entry point; it keeps the parent's
     * context.
     */
    private DetailMaxRecHolder(@NonNull Context context, View view) {
        super(view);
        this.context = context;
    }

    /**
     * Inflates without attaching to the parent, leaving the RecyclerView to add the view itself.
     */
    public DetailMaxRecHolder(@NonNull ViewGroup parent) {
        this(parent.getContext(),LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_maxrec_item, parent, false));
    }

    @Override
    public void bindData(Object o) {
        // Casts unchecked, so data of another type throws ClassCastException, while null reaches
        // the placeholder branch of bindContent.
        bindContent((DetailContentBean) o);
    }

    @CallSuper
    @Override
    public void initView() {
        titleView = (TextView) itemView.findViewById(R.id.liveName);
        abstractView = (TextView) itemView.findViewById(R.id.liveContent);
        backgroundView = (ImageView) itemView.findViewById(R.id.maxRecbackgroud);
    }

    public void bindContent(DetailContentBean content) {
        this.content = content;
        // A null bean still overwrites both views with the "unknown" placeholder texts, so nothing
        // stale remains visible.
        if(content == null) {
            titleView.setText("标题：未知");
            abstractView.setText("简介：未知");
        }else{
            // An empty field clears that view's text, so a reused holder never shows a
            // previous item's title or abstract.
            titleView.setText(TextUtils.isEmpty(content.getNameNew()) ? "" : content.getNameNew());
            abstractView.setText(TextUtils.isEmpty(content.getAbstractnew()) ? "" : content.getAbstractnew());
        }
    }

    @Override
    public void onTabReset() {
        // A reset scales the card to 105%. Gaining focus brings it back to normal size through
        // resetScale.
        ViewScaleUtils.scaleView(itemView, 1.05f);
        if(shouldInterceptFocus()) onTabLoseFocus();
    }

    @Override
    public void onTabLoseFocus() {
    }

    @Override
    public void onTabGainFocus() {
        ViewScaleUtils.resetScale(itemView);
    }

    public void onDetach() {
    }

    @Override
    public void onTabAttached() {
        // Attach, recycle and focus-gained all set the same active gradient. Only onTabUpdated
        // switches to the transparent lucency color.
        backgroundView.setBackgroundResource(R.drawable.gradual_background_series_active);
    }

    @Override
    public void onTabRecycled() {
        backgroundView.setBackgroundResource(R.drawable.gradual_background_series_active);
    }

    @Override
    public void onTabFocusGained() {
        backgroundView.setBackgroundResource(R.drawable.gradual_background_series_active);
    }

    @Override
    public void onTabFocusLost() {

    }

    @Override
    public void onTabUpdated() {
        backgroundView.setBackgroundResource(R.color.lucency);
    }


    public void setTag(String tag) {

    }

    /**
     * Returns the last bean passed to bindContent, which may be null.
     */
    public DetailContentBean getContent() {
        return content;
    }

    public void clearState() {

    }
}
