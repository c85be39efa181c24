/*
 * Drives the reserve button for a series with an upcoming live broadcast. updateSeries either
 * hides the label and makes the button unfocusable, or shows a reserved or reservable label with
 * matching idle and focused drawables. A click toggles the series' isOrder flag in place,
 * repaints, and hands the series to the presenter. If the series is no longer a pending live while
 * the label is shown, the button falls back to the hidden state instead.
 */
package cn.evvidor.tv.widgets.detailbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.DetailUtils;

public class Aorder extends DetailButtonView {

    private DetailSeriesItem series;

    public Aorder(Context context) {
        super(context);
    }

    public Aorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Aorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getImage() {
        return R.drawable.a_moren_n;
    }

    @Override
    protected void onItemFocusChanged(View v, boolean hasFocus) {
        // Focus only swaps drawables while the label is visible, which updateSeries sets only for
        // pending-live series; otherwise the disabled image stays.
        if (textView.getVisibility() == VISIBLE)
            setImageBackground(hasFocus ? stateDrawables[1] : stateDrawables[0]);
    }

    @Override
    protected void onItemClick(View v) {
        if (series == null)
            return;
        if (!series.isAorderLive() && textView.getVisibility() == VISIBLE) {
            resetState();
            Toast.makeText(context, "直播已开始", Toast.LENGTH_SHORT).show();
        } else if (DetailUtils.isLiveOrder(series)) {
            int isOrder = series.getIsOrder();
            // The label shows the state after the toggle: isOrder 1 (reserved) paints the
            // reservable look, and any other value paints the reserved look.
            if (isOrder == 1) {
                setButtonText("可预约");
                stateDrawables[0] = R.drawable.a_moren;
                stateDrawables[1] = R.drawable.a_huojiao;
            } else {
                setButtonText("已预约");
                stateDrawables[0] = R.drawable.a_moren_y;
                stateDrawables[1] = R.drawable.a_huojiao_y;
            }
            setImageBackground(stateDrawables[1]);
            // isOrder 0 becomes 1 and any other value becomes 0, so the presenter receives the
            // series already updated.
            applyIsOrder(series, series.getIsOrder() == 0 ? 1 : 0);
            presenter.orderSeries(series, false);
        } else {
            Toast.makeText(context, "这是点播", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getText() {
        return "可预约";
    }

    @Override
    protected void onInit() {
        resetState();
    }

    public void updateSeries(DetailSeriesItem item) {
        // Resetting first means a null item keeps the button hidden and leaves the previously
        // stored series in place.
        resetState();
        if (item == null)
            return;
        series = item;
        if (series.isAorderLive()) {
            setFocusable(true);
            textView.setVisibility(VISIBLE);
            textView.setText(series.getIsOrder() == 1 ? "已预约" : "可预约");
            if (series.getIsOrder() == 1) {
                stateDrawables[0] = R.drawable.a_moren_y;
                stateDrawables[1] = R.drawable.a_huojiao_y;
            } else {
                stateDrawables[0] = R.drawable.a_moren;
                stateDrawables[1] = R.drawable.a_huojiao;
            }
            setImageBackground(stateDrawables[0]);
        } else {
            resetState();
        }
    }

    private void resetState() {
        setFocusable(false);
        textView.setVisibility(GONE);
        setImageBackground(R.drawable.a_moren_n);
    }

    private void applyIsOrder(DetailSeriesItem currentSeries, int isOrder) {
        currentSeries.setIsOrder(isOrder);
    }

}
