/*
 * Pops up a product card with a per-second countdown that hides the card when it runs out.
 * setSeriesItem must come before setDetailMessage, which ignores messages until a series item is
 * stored. setDetailMessage sets remainingSeconds and the progress maximum; refreshGoodsView then
 * parses the message title into a product, fills the card and starts the countdown. A
 * TrackingTimer sends a tick to the Handler every second, and the Handler decrements the count,
 * updates the time text and the circle, and stops at zero. reset cancels the timer and drops
 * queued ticks.
 */
package cn.evvidor.tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailMessage;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.JsonUtils;
import cn.evvidor.tv.utils.TrackingTimer;

import java.util.TimerTask;

/**
 * 商品的信息
 */

public class GoodsPopView extends CRelativeLayout {

    private Context context;

    public GoodsPopView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private ImageView popImageView;
    private TextView timeView;
    private CircleProgressView progressView;
    private TextView sizeView;
    private TextView nameView;
    private TextView goodsPriceView;
    private TextView marketPriceView;

    /**
     * Seconds left. The handler decrements it each tick, and at 0 or below setVisibilityNew
     * refuses to show the card.
     */
    private int remainingSeconds = 0;
    private DetailMessage detailMessage;
    private DetailSeriesItem seriesItem;
    private DetailGoodsListItem goodsItem;

    public DetailGoodsListItem getGoodsItem() {
        return goodsItem;
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.goods_pop_view, this);

        timeView = (TextView) findViewById(R.id.popTime);
        progressView = (CircleProgressView) findViewById(R.id.circleProgressView);
        sizeView = (TextView) findViewById(R.id.goodSizeView);
        popImageView = (ImageView) findViewById(R.id.popImag);
        nameView = (TextView) findViewById(R.id.goodsName);
        goodsPriceView = (TextView) findViewById(R.id.goodsGoodsPrice);
        marketPriceView = (TextView) findViewById(R.id.goodsMarketPrice);
        // Sets the paint's flags to just the strike-through flag, so the flags the paint had
        // before are replaced.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Asking for VISIBLE when 0 or fewer seconds are left hides the card instead; any other
     * visibility passes through unchanged.
     */
    public void setVisibilityNew(int visibility) {
        if (visibility == View.VISIBLE && remainingSeconds <= 0) {
            setVisibility(View.GONE);
        } else
            setVisibility(visibility);
    }

    /**
     * Storing the series item enables setDetailMessage. The countdown uses whatever
     * remainingSeconds already holds, so on a fresh view, where it is 0, the card is just hidden.
     */
    public void setSeriesItem(DetailSeriesItem seriesItem) {
        this.seriesItem = seriesItem;
        startCountdown();
    }

    private TrackingTimer countdownTimer;
    /**
     * Tag for tick messages, so reset can remove pending ticks without touching other messages on
     * the handler.
     */
    private final int messageWhat = 54188;

    /**
     * At least 2 seconds must be left: at 1 or below the card is hidden and no timer starts. An
     * already scheduled timer is left alone, so repeated calls keep a single stream of ticks. The
     * first tick fires at once, so a count of 10 shows 9 immediately.
     */
    private void startCountdown() {
        if (remainingSeconds <= 1) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (countdownTimer == null)
            countdownTimer = new TrackingTimer();
        if (countdownTimer.isScheduled()) {
            return;
        }
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(messageWhat);
            }
        }, 0, 1000);
    }

    /**
     * The timer is nulled after cancelling so the next startCountdown builds a new one.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        setVisibility(View.GONE);
    }

    public void reset() {
        stopCountdown();
        // Ticks posted before the cancel would still decrement the count, so they are removed too.
        handler.removeMessages(messageWhat);
    }

    public void onDetailContent(DetailContentBean detailContentBean) {
        reset();
    }

    /**
     * A time that fails to parse is ignored and the earlier count is kept, and a count of 0
     * becomes 10. For example, "30" gives 30 seconds, and a missing time after a finished
     * countdown gives 10. A negative value passes through, and startCountdown then just hides the
     * card.
     */
    public void setDetailMessage(DetailMessage message) {
        if (message == null || message.getSid() == null || seriesItem == null)
            return;
        if (message.getTime() != null) {
            String time = message.getTime();
            try {
                remainingSeconds = Integer.valueOf(time);
            } catch (Throwable e) {
            }
        }
        if (remainingSeconds == 0)
            remainingSeconds = 10;

        this.detailMessage = message;


        // The maximum equals the starting seconds, so the circle runs from full to empty as the
        // ticks count down.
        progressView.setMaxProgress(remainingSeconds);
        refreshGoodsView();

    }

    private void refreshGoodsView() {
        if (detailMessage == null || detailMessage.getTitle() == null)
            return;
        // If parsing the title yields null, the card keeps its old contents and no countdown
        // starts.
        goodsItem = JsonUtils.getInstance().parseDetailGoodsListItem(detailMessage.getTitle());
        if (goodsItem == null)
            return;
        if (goodsItem.getGoodsno() != null) {
            sizeView.setText(goodsItem.getGoodsno());
        } else
            sizeView.setText("0");
        // Prefers the 150 image, with share_default_image as both placeholder and error image.
        if (goodsItem.getImgurl_150() != null) {
            ImageLoader.getInstance().load((Activity) context, goodsItem.getImgurl_150(), popImageView, R.drawable.share_default_image, R.drawable.share_default_image);
        } else if (goodsItem.getImgurl_720() != null) {
            ImageLoader.getInstance().load((Activity) context, goodsItem.getImgurl_720(), popImageView, R.drawable.share_default_image, R.drawable.share_default_image);
        }
        if (goodsItem.getGoods_name() != null) {
            nameView.setText(goodsItem.getGoods_name());
        } else {
            nameView.setText("未知商品名称");
        }
        if (goodsItem.getMarket_price() != null) {
            marketPriceView.setText(goodsItem.getMarket_price());
        } else {
            marketPriceView.setText("¥?.??");
        }
        if (goodsItem.getGoods_price() != null) {
            goodsPriceView.setVisibility(VISIBLE);
            goodsPriceView.setText(goodsItem.getGoods_price());
        } else {
            goodsPriceView.setVisibility(GONE);
        }

        startCountdown();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this view, so ticks
     * sent from the timer's thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                // The count drops before it is shown, so a 10-second countdown displays 9 down to
                // 0. At 0 the timer stops and the card hides.
                remainingSeconds--;
                timeView.setText(String.valueOf(remainingSeconds));
                progressView.setProgress(remainingSeconds);
                if (remainingSeconds <= 0) {
                    stopCountdown();
                }
            }
            super.handleMessage(msg);
        }
    };
}
