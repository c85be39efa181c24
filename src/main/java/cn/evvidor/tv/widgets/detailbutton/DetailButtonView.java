/*
 * Base for the detail page's icon-and-label buttons. Each constructor inflates a shared layout
 * into this view and fills label and icon from getText and getImage. It then installs focus and
 * click listeners that forward to subclass hooks, and calls onInit. Subclasses keep idle and
 * focused drawables in stateDrawables and talk to the page through the presenter set by
 * setPresenter.
 */
package cn.evvidor.tv.widgets.detailbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.core.common.widgets.CLinearLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.utils.ViewRecycleUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

public abstract class DetailButtonView extends CLinearLayout {
    protected Context context;
    protected ImageView imageView;
    protected TextView textView;
    protected LinearLayout rootLayout;
    protected DetailTaoBaoPresenter presenter;
    /**
     * Index 0 is the idle drawable and index 1 the focused one. Entries start null, so passing one
     * to setImageBackground before a subclass fills it throws NullPointerException on unboxing.
     */
    protected Integer[] stateDrawables = new Integer[2];

    public DetailButtonView(Context context) {
        super(context);
        initView(context);
    }

    public DetailButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_button_view, this);

        setFocusable(true);
        rootLayout = (LinearLayout) findViewById(R.id.btnRoot);
        imageView = (ImageView) findViewById(R.id.btnImage);
        textView = (TextView) findViewById(R.id.btnText);
        textView.setText(getText());
        imageView.setBackgroundResource(getImage());
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    ViewScaleUtils.scaleView(imageView, 1.2f);
                else
                    ViewScaleUtils.resetScale(imageView);
                // This resolves to the private no-op below, not to a subclass's public
                // updateFocus, because private methods are not overridden.
                DetailButtonView.this.updateFocus(hasFocus);
                onItemFocusChanged(view, hasFocus);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
        // onInit runs inside the constructor, so subclass field initializers have not run yet.
        // They will overwrite any field onInit sets that also has an initializer, and presenter is
        // still null here.
        onInit();
    }

    protected void setButtonTextColor(int color) {
        textView.setTextColor(color);
    }

    protected abstract int getImage();

    protected abstract String getText();

    protected abstract void onInit();

    protected abstract void onItemFocusChanged(View v, boolean hasFocus);

    protected abstract void onItemClick(View v);

    public void setButtonText(String text) {
        textView.setText(text);
    }

    protected void setImageBackground(int resourceId) {
        imageView.setBackgroundResource(resourceId);
    }

    public void setPresenter(DetailTaoBaoPresenter presenter) {
        this.presenter = presenter;
    }

    public void onReset() {

    }

    /**
     * Clears both the image and background resources after the view is passed to ViewRecycleUtils.
     */
    public void recycle() {
        if (imageView != null) {
            ViewRecycleUtils.recycle(imageView);
            imageView.setImageResource(0);
            imageView.setBackgroundResource(0);
        }
    }

    private void updateFocus(boolean focus) {

    }
}
