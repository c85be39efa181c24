/*
 * A focusable keyboard key that shows either a text label or, for the localised clear and delete
 * captions, an icon. The inflated layout provides both views. setText chooses which one is used,
 * and getText reads the label back so a keyboard can forward it as typed input.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

/**
 * 全键盘单个item
 */
public class KeyboardFullItem extends CRelativeLayout {

    private TextView label;
    private ImageView icon;
    /**
     * Kept for setText, which casts it to Activity to load icons.
     */
    private Context context;
    public KeyboardFullItem(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public KeyboardFullItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public KeyboardFullItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }

    private void initView() {
        if (isInEditMode()) return;
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.item_keyboard_full, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindViews() {
        setClipChildren(false);
        setFocusable(true);

        icon =(ImageView) findViewById(R.id.iv_icon);
        ImageView focusView = (ImageView) findViewById(R.id.iv_layer);
        label = (TextView) findViewById(R.id.tv_layer);
        // Default label size of 36 scaled units, which keyboards can override through
        // setTextSize2.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toPx(36));
        setChildrenDrawingCacheEnabled(false);

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        // Sets the icon to 100 by 100 width-scaled units on its existing layout params.
        linearParams.height = DimenUtils.scaleWidthDefault(100);
        linearParams.width = DimenUtils.scaleWidthDefault(100);
    }

    public void setText(CharSequence text) {
        // A caption equal to the localised delete or clear string shows the icon and hides the
        // label, which is never given that text. The context must be an Activity or the cast
        // throws ClassCastException.
        if(ResourceUtils.getString(R.string.delete).equals(text)){
            icon.setVisibility(VISIBLE);
            label.setVisibility(GONE);
            ImageLoader.getInstance().load((Activity) context,R.drawable.keyboard_full_delete,icon);
        }else if(ResourceUtils.getString(R.string.clear).equals(text)){
            icon.setVisibility(VISIBLE);
            label.setVisibility(GONE);
            ImageLoader.getInstance().load((Activity) context,R.drawable.keyboard_full_clear,icon);
        }else {
            // Other captions only set the label and leave both views' visibility as the layout
            // defines it.
            label.setText(text);
        }
    }

    /**
     * This reads the label, so for icon keys it does not return the caption passed to setText.
     */
    public String getText(){
        return label.getText().toString();
    }

    public void setTextSize2(int unit, float size) {
        this.label.setTextSize(unit, size);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

}
