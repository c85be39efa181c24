/*
 * A focusable key for a layered keyboard. It inflates a layout with a focus layer image and a text
 * label, sizes both, and exposes the label through setText and getText.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.focus.FocusSizes;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

/**
 * 分层键盘单个item
 */
public class KeyboardLayerItem extends CRelativeLayout {

    private TextView label;

    public KeyboardLayerItem(Context context) {
        super(context);
        initView();
    }

    public KeyboardLayerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KeyboardLayerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // In the layout preview nothing is inflated and label stays null.
        if (isInEditMode()) return;
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.item_keyboard_layer, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindViews() {
        setClipChildren(false);
        setFocusable(true);

        ImageView focusView = (ImageView) findViewById(R.id.iv_layer);
        RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // Negative margins of the stroke width on every side make the focus layer extend past the
        // key. A 4-pixel stroke, for example, gives a layer 8 pixels wider and taller.
        // setClipChildren(false) above lets that overflow be drawn.
        focusParams.leftMargin = -FocusSizes.focusStrokeWidth;
        focusParams.rightMargin = -FocusSizes.focusStrokeWidth;
        focusParams.topMargin = -FocusSizes.focusStrokeWidth;
        focusParams.bottomMargin = -FocusSizes.focusStrokeWidth;
        label = (TextView) findViewById(R.id.tv_layer);
        // The label size is 54 units scaled by screen width.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleWidthDefault(54));
        setChildrenDrawingCacheEnabled(false);

    }

    public void setText(CharSequence text) {
        label.setText(text);

    }

    /**
     * Returns the label's content as a String for use as typed input.
     */
    public String getText(){
        return label.getText().toString();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

}
