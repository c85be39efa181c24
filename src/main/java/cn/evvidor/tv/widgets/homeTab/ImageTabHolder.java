/*
 * Draws a navigation tab that can show three downloaded images, one each for the normal, focus and
 * select looks, described by a JSON imageParams string on the item. When the image for the current
 * look is missing, the tab falls back to a styled text title. bindItem measures the title to set a
 * minimum tab width, then loads each image with Glide, resizes the tab when a bitmap arrives, and
 * shows the image only if the holder is already in the matching state. The tab callbacks switch
 * between the looks and record the look in the state field, which late bitmaps read. A slot counts
 * as custom when its drawable differs from the transparent placeholder that bind and reset put
 * into every slot.
 */
package cn.evvidor.tv.widgets.homeTab;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.NavImageBean;
import cn.evvidor.tv.entity.NavigationItemBean;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageTabHolder extends BaseTabViewHolder {


    public TextView titleView;
    public ImageView navView;
    public ImageView focusView;
    public ImageView selectView;
    public FrameLayout imagesLayout;

    //状态  0_普通状态   1_焦点状态   2_选中状态
    private static final int STATE_NORMAL = 0;
    private static final int STATE_FOCUS = 1;
    private static final int STATE_SELECT = 2;
    /**
     * The last look applied: normal from onTabUpdated or resetView, focus from onTabReset, select
     * from onTabFocusGained. Image callbacks read it to decide visibility.
     */
    private int state = STATE_NORMAL;

    @Override
    public void bindData(Object data) {
        bindItem((NavigationItemBean) data);
    }

    private boolean isNormalState() {
        return state == STATE_NORMAL;
    }

    private boolean isFocusState() {
        return state == STATE_FOCUS;
    }

    private boolean isSelectState() {
        return state == STATE_SELECT;
    }

    private void setNormalState() {
        state = STATE_NORMAL;
    }

    private void setFocusState() {
        state = STATE_FOCUS;
    }

    private void setSelectState() {
        state = STATE_SELECT;
    }

    public ImageTabHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_home_custom_tab_item);
    }

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.text);
        focusView = itemView.findViewById(R.id.focus);
        navView = itemView.findViewById(R.id.navImg);
        selectView = itemView.findViewById(R.id.select);
        imagesLayout = itemView.findViewById(R.id.imagesLayout);
    }

    public void bindItem(NavigationItemBean itemData) {
        // Every slot starts on the transparent placeholder so hasCustomImage reports false until a
        // new bitmap is set, even when the holder is recycled from another item.
        navView.setImageResource(R.drawable.transparentbg);
        focusView.setImageResource(R.drawable.transparentbg);
        selectView.setImageResource(R.drawable.transparentbg);
        titleView.setText("");
        if (itemData != null && !TextUtils.isEmpty(itemData.getName())) {
            titleView.setText(itemData.getName());
        }
        // The title width plus padding becomes the tab's minimum width; later image callbacks can
        // widen the tab but never make it narrower than this.
        final int textWidth = measureTextWidth(titleView);
        // The cast assumes the item view sits in a RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = textWidth;
        itemView.setLayoutParams(layoutParams);
        String imageParams = itemData != null ? itemData.getImageParams() : null;
        // Without imageParams the tab stays text-only and all three slots keep the placeholder.
        if (TextUtils.isEmpty(imageParams)) {
            return;
        }

        // A parse or load failure is caught at the end and its stack trace printed, leaving the
        // text-only layout.
        try {
            NavImageBean navImageBean = JSON.parseObject(imageParams, NavImageBean.class);
            if (navImageBean == null) {
                return;
            }
            //默认图片
            if (!TextUtils.isEmpty(navImageBean.getIconDefault())) {
                // Clearing first cancels any request still running for this view from an earlier
                // bind, so an old bitmap cannot land after the new one.
                Glide.with(navView).clear(navView);
                Glide.with(navView).asBitmap().load(navImageBean.getIconDefault()).into(new BitmapImageViewTarget(navView) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                            FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) imagesLayout.getLayoutParams();
                            int w = 0;
                            int h = 0;
                            // Images shorter than 130 keep their size; taller ones are scaled to a
                            // height of 130 with the aspect ratio kept. For example, 300x200 gives
                            // a width of 300*130/200 = 195 before toPx, and the container height
                            // becomes -1, which is MATCH_PARENT.
                            int defaultH = 130;
                            if (bitmap.getHeight() < defaultH) {
                                w = ScreenAdapter.toPx(bitmap.getWidth());
                                h = ScreenAdapter.toPx(bitmap.getHeight());
                            } else {
                                w = ScreenAdapter.toPx(bitmap.getWidth() * defaultH / bitmap.getHeight());
                                h = -1;
                            }
                            // The tab is never narrower than the measured title.
                            itemParams.width = Math.max(w, textWidth);
                            itemView.setLayoutParams(itemParams);
                            ivParams.height = h;
                            imagesLayout.setLayoutParams(ivParams);
                            navView.setImageBitmap(bitmap);
                            // The image is shown only if the holder is still in the normal look,
                            // so a bitmap arriving while the tab is focused stays hidden until
                            // onTabUpdated.
                            if (isNormalState()) {
                                navView.setVisibility(View.VISIBLE);
                            }
                            // The title is hidden whenever this slot is visible, including when
                            // the slot was already visible before the bitmap arrived.
                            if (navView.getVisibility() == View.VISIBLE) {
                                titleView.setVisibility(View.GONE);
                            }

                        }
                    }

                    // Left empty so the target never sets the bitmap itself; onResourceReady sets
                    // it after resizing.
                    @Override
                    protected void setResource(Bitmap bitmap) {
                    }
                });
            }
            //焦点图片
            if (!TextUtils.isEmpty(navImageBean.getIconFocus())) {
                // Same clear, load and sizing steps as the default image, for the focus slot,
                // which is shown only in the focus look.
                Glide.with(navView).clear(focusView);
                Glide.with(navView).asBitmap().load(navImageBean.getIconFocus()).into(new BitmapImageViewTarget(focusView) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                            FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) imagesLayout.getLayoutParams();
                            int w = 0;
                            int h = 0;
                            int defaultH = 130;
                            if (bitmap.getHeight() < defaultH) {
                                w = ScreenAdapter.toPx(bitmap.getWidth());
                                h = ScreenAdapter.toPx(bitmap.getHeight());
                            } else {
                                w = ScreenAdapter.toPx(bitmap.getWidth() * defaultH / bitmap.getHeight());
                                h = -1;
                            }
                            itemParams.width = Math.max(w, textWidth);
                            itemView.setLayoutParams(itemParams);
                            ivParams.height = h;
                            imagesLayout.setLayoutParams(ivParams);
                            focusView.setImageBitmap(bitmap);
                            if (isFocusState()) {
                                focusView.setVisibility(View.VISIBLE);
                            }
                            if (focusView.getVisibility() == View.VISIBLE) {
                                titleView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void setResource(Bitmap bitmap) {
                    }
                });
            }
            //选中图片
            if (!TextUtils.isEmpty(navImageBean.getIconSelect())) {
                // Same steps for the select slot, which is shown only in the select look.
                Glide.with(navView).clear(selectView);
                Glide.with(navView).asBitmap().load(navImageBean.getIconSelect()).into(new BitmapImageViewTarget(selectView) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                            FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) imagesLayout.getLayoutParams();
                            int w = 0;
                            int h = 0;
                            int defaultH = 130;
                            if (bitmap.getHeight() < defaultH) {
                                w = ScreenAdapter.toPx(bitmap.getWidth());
                                h = ScreenAdapter.toPx(bitmap.getHeight());
                            } else {
                                w = ScreenAdapter.toPx(bitmap.getWidth() * defaultH / bitmap.getHeight());
                                h = -1;
                            }
                            itemParams.width = Math.max(w, textWidth);
                            itemView.setLayoutParams(itemParams);
                            ivParams.height = h;
                            imagesLayout.setLayoutParams(ivParams);
                            selectView.setImageBitmap(bitmap);
                            if (isSelectState()) {
                                selectView.setVisibility(View.VISIBLE);
                            }
                            if (selectView.getVisibility() == View.VISIBLE) {
                                titleView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void setResource(Bitmap bitmap) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabGainFocus() {

    }

    @Override
    public void onTabReset() {
        // Switches to the focus look: the focus image when one is loaded, otherwise the title with
        // the focus color, background and padding. The indicator's onTabSelected calls this.
        titleView.setVisibility(View.GONE);
        focusView.setVisibility(View.VISIBLE);
        selectView.setVisibility(View.INVISIBLE);
        navView.setVisibility(View.INVISIBLE);
        if (!hasCustomImage(focusView)) {
            focusView.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(itemView.getResources().getColor(R.color.home_tab_focus_color));
            titleView.setBackgroundResource(R.mipmap.home_nav_focus);
            titleView.setPadding(ScreenAdapter.toPx(45), 0, ScreenAdapter.toPx(45), 0);
        }
        setFocusState();
    }

    @Override
    public void onTabFocusLost() {

    }

    @Override
    public void onTabFocusGained() {
        // Switches to the select look, falling back to the title in the select color and
        // background when no select image is loaded.
        titleView.setVisibility(View.GONE);
        focusView.setVisibility(View.INVISIBLE);
        selectView.setVisibility(View.VISIBLE);
        navView.setVisibility(View.INVISIBLE);
        if (!hasCustomImage(selectView)) {
            selectView.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(itemView.getResources().getColor(R.color.home_tab_select_color));
            titleView.setBackgroundResource(R.mipmap.home_nav_select);
            titleView.setPadding(ScreenAdapter.toPx(45), 0, ScreenAdapter.toPx(45), 0);
        }
        setSelectState();
    }

    @Override
    public void onTabUpdated() {
        // Switches to the normal look, falling back to the unfocused title style when no default
        // image is loaded.
        titleView.setVisibility(View.GONE);
        focusView.setVisibility(View.INVISIBLE);
        selectView.setVisibility(View.INVISIBLE);
        navView.setVisibility(View.VISIBLE);
        if (!hasCustomImage(navView)) {
            navView.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(itemView.getResources().getColor(R.color.home_tab_unfocus_color));
            titleView.setBackgroundResource(R.mipmap.home_nav_unfocus);
            titleView.setPadding(ScreenAdapter.toPx(45), 0, ScreenAdapter.toPx(45), 0);
        }
        setNormalState();
    }

    @Override
    public void resetView() {
        // Runs on every attach through TabAdapter.attachHolder. It puts the placeholders back,
        // cancels all three Glide requests and returns to the normal look with unfocused title
        // styling. Title visibility is left as it was.
        super.resetView();
        navView.setImageResource(R.drawable.transparentbg);
        focusView.setImageResource(R.drawable.transparentbg);
        selectView.setImageResource(R.drawable.transparentbg);

        focusView.setVisibility(View.INVISIBLE);
        selectView.setVisibility(View.INVISIBLE);
        navView.setVisibility(View.VISIBLE);
        Glide.with(itemView).clear(focusView);
        Glide.with(itemView).clear(selectView);
        Glide.with(itemView).clear(navView);
        setNormalState();
        titleView.setTextColor(itemView.getResources().getColor(R.color.home_tab_unfocus_color));
        titleView.setBackgroundResource(R.mipmap.home_nav_unfocus);
        titleView.setPadding(ScreenAdapter.toPx(45), 0, ScreenAdapter.toPx(45), 0);
    }

    @Override
    public void onTabLoseFocus() {

    }

    //计算文字宽度
    private static int measureTextWidth(TextView textView) {
        // A fresh Paint with only the title's text size measures the string, and 45 units of
        // padding are added per side to match the padding the looks apply; e.g. text of 100 px
        // with toPx(45) of 45 gives 190.
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        int width = (int) paint.measureText(textView.getText().toString()) + ScreenAdapter.toPx(45) * 2;
        paint.reset();
        return width;
    }

    //判断是否有自定义图片
    private boolean hasCustomImage(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        try {
            // A null drawable counts as no custom image.
            if (imageView.getDrawable() != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Drawable.ConstantState drawableConstantState = imageView.getDrawable().getConstantState();
                    // Below Lollipop the drawable's own state is compared; from Lollipop the
                    // drawable's current layer is compared, so a state-list drawable is judged by
                    // the image it is showing.
                    if (!drawableConstantState.equals(imageView.getResources().getDrawable(R.drawable.transparentbg).getConstantState())) {
                        return true;
                    }
                } else {
                    Drawable.ConstantState drawableConstantState = imageView.getDrawable().getCurrent().getConstantState();
                    if (!drawableConstantState.equals(ContextCompat.getDrawable(imageView.getContext(), R.drawable.transparentbg).getConstantState())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // Any throw, such as from a drawable without a constant state, is printed and treated
            // as no custom image.
            e.printStackTrace();
        }

        return false;
    }
}
