/*
 * Tab view holder for one series card. It shows a cover, a name, a status label (video, audio,
 * live, replay, reservable or reserved), a reservation start time and a VIP mark. It also runs a
 * loading animation on the player overlay. bindItem first checks for a reserved live show with
 * DetailUtils and the server time, then labels every other item from its livestateNew text. The
 * tab callbacks restyle the name, toggle the scale and focus overlay, and start or stop the
 * animation. liveMode is fixed at creation and only changes where a pending reservation's label
 * goes and whether isTabEnabled disables the card.
 */
package cn.evvidor.tv.components.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.entry.DetailTplidEnum;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

import com.bumptech.glide.Glide;

public class DetailSeriesHolder extends BaseTabViewHolder {
    public LinearLayout rootView;
    public ImageView imageView;
    public ImageView playerView;
    public TextView nameView;
    public DetailSeriesItem item;
    public RelativeLayout startTimeRoot;
    public RelativeLayout subscribeA;//回看、直播中、视频等状态标签
    public   TextView subscribeNameA;//预约名称
    public RelativeLayout subscribeB;
    public TextView subscribeNameB;//预约名称
    public RelativeLayout liveRoot;
    public TextView startTimeView;
    public ImageView vipLogo;//vip标志
    public ImageView focusView;//隐藏视频名称时的焦点状态
    private      Context        context;
    private      boolean        liveMode;
    /**
     * Taken from the player view's background in initView; setLoadingVisible starts and stops it.
     */
    private AnimationDrawable             loadingAnim;

    private DetailSeriesHolder(@NonNull Context context, View itemView, boolean liveMode) {
        super(itemView);
        this.context = context;
        this.liveMode = liveMode;
    }

    public DetailSeriesHolder(@NonNull ViewGroup parent, boolean liveMode) {
        // Inflates detail_series_item without attaching it, and passes the adapter's liveMode on
        // to the private constructor.
        this(parent.getContext(), LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_series_item, parent, false),liveMode);
    }

    @CallSuper
    @Override
    public void initView() {
        this.rootView = (LinearLayout) itemView.findViewById(R.id.seriesRoot);
        this.imageView = (ImageView) itemView.findViewById(R.id.seriesImg);
        this.nameView = (TextView) itemView.findViewById(R.id.seriesName);
        this.subscribeA = (RelativeLayout) itemView.findViewById(R.id.liveSubscribeA);
        this.subscribeB = (RelativeLayout) itemView.findViewById(R.id.liveSubscribeB);
        this.liveRoot = (RelativeLayout) itemView.findViewById(R.id.liveSeriesRoot);
        this.startTimeRoot = (RelativeLayout) itemView.findViewById(R.id.liveStartTimeRoot);
        this.startTimeView = (TextView) itemView.findViewById(R.id.liveStartTime);
        this.playerView = (ImageView) itemView.findViewById(R.id.seriesPlayer);
        this.subscribeNameA = (TextView) itemView.findViewById(R.id.liveSubscribeNameA);
        this.subscribeNameB = (TextView) itemView.findViewById(R.id.liveSubscribeNameB);
        this.vipLogo = (ImageView) itemView.findViewById(R.id.VIPlogo);
        this.focusView = (ImageView) itemView.findViewById(R.id.videoFocus);

        // The background is set first so that getBackground returns it. The cast requires
        // video_series_loading to be an animation drawable.
        playerView.setBackgroundResource(R.drawable.video_series_loading);
        loadingAnim = (AnimationDrawable) playerView.getBackground();
    }

    @Override
    public void bindData(Object data) {
        bindItem((DetailSeriesItem) data);
    }

    public void bindItem(DetailSeriesItem item) {
        this.item = item;

        // A null item is stored, but the views are left untouched, so the card keeps whatever it
        // showed before.
        if (item == null) return;

        // Name visibility is updated first, from the item's showseriesname flag.
        updateNameVisibility();

        if (item.getName() != null) this.nameView.setText(item.getName());

        // The first cover is used if there is one, otherwise imageUrl. The size parameters are
        // appended as "&…", so "…?id=5" becomes "…?id=5&width=312&height=175". If neither is
        // present, no new image is loaded. The cast requires the item view's context to be an
        // Activity.
        if (item.getCovers() != null && item.getCovers().size() > 0) {
            String url = item.getCovers().get(0).getViewurl() + "&width=312&height=175";
            ImageLoader.getInstance().loadImage((Activity) itemView.getContext(), url, imageView);
        }else if(item.getImageUrl() != null){
            String url = null;
            url = item.getImageUrl() + "&width=312&height=175";
            ImageLoader.getInstance().loadImage((Activity) itemView.getContext(), url, imageView);
        }

        // Clears the dot icon that the live label may have set on a previous item.
        subscribeNameA.setCompoundDrawables(null, null, null, null);

        // Hidden here and shown again only for an upcoming reservation. Its visibility then
        // decides whether the livestate labelling below runs.
        startTimeRoot.setVisibility(View.GONE);

        // For a reserved live show still in the future, the reservation label goes in slot B in
        // live mode and in slot A otherwise, and the start time is shown. If the reservation time
        // has already passed, both labels are hidden here and then set again by the block below.
        if (DetailUtils.isLiveOrder(item)) {
            //预约直播
            if (item.getReservetime() > DetailUtils.getServerTime()) {
                //等待播放
                if(liveMode) {
                    subscribeB.setVisibility(View.VISIBLE);
                    subscribeA.setVisibility(View.GONE);
                } else
                    subscribeA.setVisibility(View.VISIBLE);
                showReserveState();
                startTimeRoot.setVisibility(View.VISIBLE);
                startTimeView.setText(item.getReserveName());
            } else {
                subscribeA.setVisibility(View.GONE);
                subscribeB.setVisibility(View.GONE);
            }
            liveRoot.setVisibility(View.VISIBLE);
        }else{
            hideLiveViews();
        }

        //页面显示直播、预约等
        if (startTimeRoot.getVisibility() != View.VISIBLE) {
            liveRoot.setVisibility(View.VISIBLE);
            subscribeA.setVisibility(View.VISIBLE);
            // Checked before the switch because switching on a null String throws
            // NullPointerException.
            if (item.getLivestateNew() != null) {
                switch (item.getLivestateNew()) {

                    case "pending":
                        showReserveState();
                        break;
                    case "end":
                        subscribeA.setBackgroundResource(R.drawable.series_left_yellow_yuan);
                        subscribeNameA.setText("回看");
                        break;
                    case "live":
                        subscribeA.setBackgroundResource(R.drawable.series_left_black_yuan);
                        subscribeNameA.setText(" 直播中");

                        // The dot drawable is shrunk to two thirds of its minimum size, so 24×24
                        // becomes 16×16. setCompoundDrawables draws nothing without bounds set.
                        Drawable drawable = context.getResources()
                                .getDrawable(R.drawable.yuan_dian);
                        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() / 1.5),
                                (int) (drawable.getMinimumHeight() / 1.5));

                        subscribeNameA.setCompoundDrawables(drawable, null, null, null);
                        break;
                    default:
                        showVideoLabel();
                }
            } else {
                showVideoLabel();
            }
        }

        // Only a paytype of exactly 1 shows the VIP mark.
        if (item.getPaytype() == 1) {
            vipLogo.setVisibility(View.VISIBLE);
        } else {

            vipLogo.setVisibility(View.GONE);
        }
    }

    private void showVideoLabel() {
        subscribeA.setBackgroundResource(R.drawable.series_left_blue_yuan);
        // Items whose tplid equals TPLID_MUSIC get the audio label. Any other tplid, or none, gets
        // the video label.
        if (item.getTplid() != null && item.getTplid()
                .equals(DetailTplidEnum.TPLID_MUSIC.getTplid())) {
            subscribeNameA.setText("音频");
        } else {
            subscribeNameA.setText("视频");
        }
    }

    public void showReserveState() {
        // Sets the text of both slot A and slot B, so whichever slot is visible shows the right
        // reserved or reservable text. isOrder 1 means reserved.
        if (item == null)
            return;
        subscribeA.setBackgroundResource(R.drawable.series_left_black_yuan);
        if (item.getIsOrder() == 1) {
            subscribeNameA.setText("已预约");
            subscribeNameB.setText("已预约");
        } else {
            subscribeNameA.setText("可预约");
            subscribeNameB.setText("可预约");
        }
    }

    public boolean isLive() {
        if(item == null)
            return false;
        // Delegates to DetailUtils.isReservationPending, which is the same check that isTabEnabled
        // uses in live mode.
        return DetailUtils.isReservationPending(item);
    }

    private void hideLiveViews() {
        subscribeA.setVisibility(View.GONE);
        subscribeB.setVisibility(View.GONE);
        liveRoot.setVisibility(View.GONE);
    }

    @Override
    public void onTabReset() {
        // A reset scales the card to 111%. When the name is hidden, focusView is shown instead to
        // mark the card.
        ViewScaleUtils.scaleView(itemView, 1.11f);
        if (!isNameShown()) {
            focusView.setVisibility(View.VISIBLE);
        }
        if(shouldInterceptFocus()) onTabLoseFocus();
    }

    @Override
    public void onTabRecycled() {
        nameView.setTextColor(context.getResources().getColor(R.color.black));
        nameView.setBackgroundResource(R.drawable.gradual_background_series_new);
    }

    @Override
    public void onTabGainFocus() {
        ViewScaleUtils.resetScale(itemView);
        // INVISIBLE rather than GONE, so the overlay keeps its layout space.
        focusView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTabLoseFocus() {

    }

    public void onFocusGained() {

    }

    public void onFocusLost() {

    }

    @Override
    public void onTabDetached() {
        // Stops the animation and hides the player when the view leaves the window.
        setLoadingVisible(View.GONE);
    }

    @Override
    public void onTabAttached() {
        nameView.setTextColor(context.getResources().getColor(R.color.black));
        nameView.setBackgroundResource(R.drawable.gradual_background_series_new);
        setLoadingVisible(View.VISIBLE);
    }

    @Override
    public void onTabFocusGained() {
        nameView.setTextColor(context.getResources().getColor(R.color.white));
        nameView.setBackgroundResource(R.drawable.gradual_background_series_active_new);
        setLoadingVisible(View.VISIBLE);
    }

    @Override
    public void onTabFocusLost() {

    }

    @Override
    public void onTabUpdated() {
        nameView.setTextColor(context.getResources().getColor(R.color.white));
        nameView.setBackgroundResource(R.color.lucency);
        setLoadingVisible(View.GONE);
    }

    public void setTag(String dataTag) {

    }

    @Override
    public void resetView() {
        super.resetView();
        // Cancels any pending Glide load on this view, so an old cover cannot land on the next
        // item bound to the holder. A placeholder background is then set.
        Glide.with(AppInitializer.getInstance().requireContext()).clear(imageView);
        imageView.setImageResource(R.color.lucency);
        imageView.setBackgroundResource(R.drawable.share_default_image);
        setLoadingVisible(View.GONE);
    }


    public DetailSeriesItem getItem() {
        return item;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    /**直播模式下待开播的节目不可点击*/
    @Override
    public boolean isTabEnabled() {
        // With no item the card counts as enabled. In live mode, a pending reservation disables
        // it.
        if(item == null)    return true;
        boolean enable = true;
        if(liveMode) {
            if (DetailUtils.isReservationPending(item))
                enable = false;
        }
        return enable;
    }

    public void setLoadingVisible(int visibility) {
        // loadingAnim can only be null if initView has not run, so the guard keeps early calls
        // from failing. The visibility is set either way.
        if(loadingAnim != null) {
            if(visibility == View.VISIBLE)  loadingAnim.start();
            else loadingAnim.stop();
        }
        playerView.setVisibility(visibility);
    }

    private void updateNameVisibility() {
        this.nameView.setVisibility(isNameShown() ? View.VISIBLE: View.GONE);
    }

    private boolean isNameShown() {
        // With no item bound, the name counts as shown, so no focus overlay is used.
        return item != null ? item.isShowseriesname() : true;
    }
}
