/*
 * Comment button with only a fixed "评论 0" label and a black color resource as its image; all hooks
 * are empty, so clicks do nothing and focus only scales the icon through the base class.
 */
package cn.evvidor.tv.widgets.detailbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.tv.R;

public class Ecomment extends DetailButtonView {
    public Ecomment(Context context) {
        super(context);
    }

    public Ecomment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ecomment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onItemFocusChanged(View v, boolean hasFocus) {

    }

    @Override
    protected void onItemClick(View v) {

    }

    @Override
    protected int getImage() {
        return R.color.black;
    }

    @Override
    protected String getText() {
        return "评论 0";
    }

    @Override
    protected void onInit() {

    }
}
