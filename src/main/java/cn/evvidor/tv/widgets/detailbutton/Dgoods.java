/*
 * Goods count button that is focusable and colored only while the count text is not "0". The
 * presenter supplies the count through setButtonText, and a click only asks the presenter to
 * refresh its view; onReset returns to the disabled state.
 */
package cn.evvidor.tv.widgets.detailbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.tv.R;

public class Dgoods extends DetailButtonView {
    private boolean hasGoods;

    public Dgoods(Context context) {
        super(context);
    }

    public Dgoods(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Dgoods(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getImage() {
        return R.drawable.d_moren_n;
    }

    @Override
    protected void onItemFocusChanged(View v, boolean hasFocus) {
        if (hasGoods)
            setImageBackground(hasFocus ? stateDrawables[1] : stateDrawables[0]);
    }

    @Override
    protected void onItemClick(View v) {
        presenter.notifyViewRefresh();
    }

    @Override
    protected void onInit() {
        resetState();
        // Filled after resetState, so the disabled image stays until a non-zero count arrives.
        stateDrawables[0] = R.drawable.d_moren;
        stateDrawables[1] = R.drawable.d_huojiao;
    }

    @Override
    protected String getText() {
        return "商品 0";
    }

    private void resetState() {
        hasGoods = false;
        setFocusable(false);
        setImageBackground(R.drawable.d_moren_n);
    }

    @Override
    public void setButtonText(String text) {
        // "3" enables the button with label "商品 3"; "0" disables it; null keeps the previous state
        // and the label reads "商品 null".
        if (text != null)
            hasGoods = !(text.equals("0"));
        setFocusable(hasGoods);
        if (!hasGoods) {
            setImageBackground(R.drawable.d_moren_n);
        } else {
            setImageBackground(stateDrawables[0]);
        }
        super.setButtonText("商品 " + text);
    }

    @Override
    public void onReset() {
        super.onReset();
        resetState();
    }
}
