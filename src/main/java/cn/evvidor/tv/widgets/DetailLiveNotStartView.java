/*
 * Shows a countdown overlay for a series item whose live broadcast is reserved but not yet
 * started, with the item's first cover image and the time left as h:mm:ss. bindSeries works out
 * the seconds left from the item's reserve time and the server clock, then starts the countdown.
 * getStartTime formats the current value, decrements it and schedules a message one second later,
 * and timerHandler feeds the next text back into the label. When the count reaches zero the view
 * hides itself and reports the start to the presenter, so setPresenter must be called before any
 * countdown can end.
 */
package cn.evvidor.tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.entity.DetailCoversBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.DetailUtils;

public class DetailLiveNotStartView extends CRelativeLayout {
    private ImageView image;
    private TextView startTimeText;
    private DetailSeriesItem seriesItem;
    private RelativeLayout container;
    /**
     * Seconds left until the broadcast starts; getStartTime lowers it by one on each tick.
     */
    private long remainSeconds = 0;
    private long secondsPerMinute = 60;//每分钟秒数
    private long minutesPerHour = 60;//每小时分钟数
    private final int timeUpdateMessage=5000;
    private DetailTaoBaoPresenter presenter;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view. Each timeUpdateMessage reruns getStartTime, which schedules the next message
     * itself, so the ticks repeat once a second until the count runs out or stopTimer is called.
     */
    private Handler timerHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==timeUpdateMessage){
                startTimeText.setText(getStartTime());
            }
            super.handleMessage(msg);
        }
    };
    private Context context;

    public DetailLiveNotStartView(Context context) {
        super(context);
        initView(context);
    }
    public DetailLiveNotStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailLiveNotStartView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context) {
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_livenotstart_view, this);
        image = (ImageView) findViewById(R.id.liveNotStartImg);
        startTimeText = (TextView) findViewById(R.id.liveNotStartText);
        container =(RelativeLayout) findViewById(R.id.liveNotStartF);
    }

   public boolean bindSeries(DetailSeriesItem s){
       this.seriesItem=s;
       // Cancels any tick still pending from a previously bound item, so two countdowns never
       // drive the same label.
       timerHandler.removeMessages(timeUpdateMessage);
        if(s!=null && s.isAorderLive()){
            setVisibility(View.VISIBLE);
            if(s.getCovers()!=null && s.getCovers().size()>0){
                String viewurl=((DetailCoversBean) s.getCovers().get(0)).getViewurl();
                // The view's context is cast to Activity here, so this view must be created with
                // an Activity context.
                ImageLoader.getInstance().displayImage((Activity) getContext(), viewurl, image);
            }
            remainSeconds=s.getReservetime();
            if(remainSeconds>0){
                long serverTime=DetailUtils.getServerTime();
                // Reserve time and server time are both treated as milliseconds; a reserve time
                // 90000 ms ahead gives 90 seconds. If the reserve time has already passed, the
                // result is zero or negative, and the getStartTime call below ends the countdown
                // at once.
                remainSeconds=(remainSeconds-serverTime)/1000;
                startTimeText.setText(getStartTime());
            }else{
                startTimeText.setText("00:00:00");
            }
            return true;
        }else{
            setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 获取开播时间，格式：hh:mm:ss
     * 倒计时结束时隐藏并通知presenter
     */
    private String getStartTime() {
        String time="00:00:00";
        if(remainSeconds>0){
            // Worked example: 3725 seconds gives sec "05" and 62 minutes, then "02:05" and 1 hour,
            // so "1:02:05". 125 seconds gives "00:02:05" and 7 seconds gives "00:00:07"; hours are
            // not zero-padded.
            if(remainSeconds>=secondsPerMinute){
                String sec=remainSeconds%secondsPerMinute<10?"0"+remainSeconds%secondsPerMinute:remainSeconds%secondsPerMinute+"";
                long minutes = remainSeconds/secondsPerMinute;
                if(minutes>=minutesPerHour){
                    String min=minutes%minutesPerHour<10?"0"+minutes%minutesPerHour+":"+sec:minutes%minutesPerHour+":"+sec;
                    time=(minutes/minutesPerHour)+":"+min;
                }else {
                    if(minutes<10){
                        time="00:0"+minutes+":"+sec;
                    }else{
                        time="00:"+minutes+":"+sec;
                    }
                }

            }else{
                time=remainSeconds<10?"00:00:0"+remainSeconds:"00:00:"+remainSeconds;
            }
            //下一秒钟更新时间
            remainSeconds=remainSeconds-1;
            timerHandler.sendEmptyMessageDelayed(timeUpdateMessage,1000);
        }else{
            // Count finished: stop ticking, hide, clear the reservation flag on the item and tell
            // the presenter, while the returned text stays "00:00:00".
            timerHandler.removeMessages(timeUpdateMessage);
            setVisibility(View.GONE);
            seriesItem.setAorderLive(false);
            presenter.onLiveStart(seriesItem);
        }
        return time;
    }

    /**
     * Call when the view goes away so no later tick touches the label.
     */
    public void stopTimer(){
        timerHandler.removeMessages(timeUpdateMessage);
    }
    public void setPresenter(DetailTaoBaoPresenter presenter) {
        this.presenter = presenter;
    }
    public void setContainerVisibility(int visibility){
        if(container!=null){
            container.setVisibility(visibility);
        }
    }
}
