/*
 * Shows a badge on the live detail page with the number of goods, such as 5件商品, and hides the
 * badge when there are none. setGoodsList stores the count and sizes the badge, setVisible shows
 * the view only when that count is above zero, and onContent resets the count to zero when new
 * page content arrives.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailContentCallback;
import cn.evvidor.tv.components.detail.DetailDrawerEnum;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;

import java.util.List;

/**
 * 在直播详情页面的右边显示商品的数量
 */
public class DetailGoodsnoView extends DetailDrawerView implements DetailContentCallback {

    private TextView numberText;
    private Context context;
    private RelativeLayout rootLayout;
    /**
     * The requested visibility, remembered even while the view is kept hidden because there are no
     * goods.
     */
    private boolean visible = true;
    /**
     * Count from the last setGoodsList call; 0 for a null or empty list.
     */
    private int goodsSize = 0;

    public DetailGoodsnoView(Context context) {
        super(context);
        init(context);
    }

    public DetailGoodsnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailGoodsnoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public DetailDrawerEnum getDetailDrawerEnum() {
        return DetailDrawerEnum.NO_DetailGoodsnoView;
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_goodsno_view, this);

        numberText = (TextView) findViewById(R.id.goodsNumberNo);
        rootLayout = (RelativeLayout) findViewById(R.id.goodsRootNo);
    }

    /**
     * 显示商品list size
     */
    public void setGoodsList(List<DetailGoodsListItem> goodsList) {
        goodsSize = goodsList != null ? goodsList.size() : 0;

        if (goodsSize < 1) {
            rootLayout.setVisibility(GONE);
        } else {
            rootLayout.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            // Widens the badge by digit count before converting to pixels: 5 goods use 380, 42 use
            // 415 and 120 use 450.
            if (goodsSize > 99) {
                relativeParams.width = ScreenAdapter.toPx(450);
            } else if (goodsSize > 9) {
                relativeParams.width = ScreenAdapter.toPx(415);
            } else {
                relativeParams.width = ScreenAdapter.toPx(380);
            }
            rootLayout.setLayoutParams(relativeParams);
            rootLayout.postInvalidate();

            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append(goodsSize).append("件商品");
            numberText.setText(errorMsg.toString());
        }
    }

    /**
     * Stores the flag but applies it only when goods exist; with a zero count the view stays GONE
     * whatever is requested.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;

        if (goodsSize > 0) {
            setVisibility(visible ? VISIBLE : GONE);
        } else {
            setVisibility(GONE);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onContent(DetailContentBean detailContentBean) {
        // New content starts from zero goods, which hides the badge until a list is set again.
        setGoodsList(null);
    }

    public int getGoodSize() {
        return goodsSize;
    }
}
