/*
 * Like button whose count and 12-hour cooldown are persisted in SharedPrefs under keys built from
 * the class name and media id. bindContent seeds the count from the content's initial like number,
 * keeps the larger stored value, and tells the presenter whether a like is still available. A
 * click spends the cooldown through tryAcquireLike(true), bumps and stores the count, repaints via
 * refreshIcon, and reports a like log.
 */
package cn.evvidor.tv.widgets.detailbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.LiveAuthenBean;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.CollectionLogBean;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;

public class Bfabulous extends DetailButtonView {

    /**
     * Key suffix used until bindContent supplies the media id; onInit assigns the same value.
     */
    private String fabulousId = "54007";
    private int fabulousCount;
    /**
     * Tally value sent to the presenter once the like is used; 0 is sent while one is still
     * available.
     */
    private final int limit = 10;

    public Bfabulous(Context context) {
        super(context);
    }

    public Bfabulous(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bfabulous(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getImage() {
        return R.drawable.b_moren;
    }

    @Override
    protected void onItemFocusChanged(View v, boolean hasFocus) {
        setImageBackground(hasFocus ? stateDrawables[1] : stateDrawables[0]);
    }

    @Override
    protected void onItemClick(View v) {
        updateFocus(false);
    }

    @Override
    protected String getText() {
        return "0 赞";
    }

    @Override
    protected void onInit() {
        fabulousId = "54007";
        refreshIcon();
    }

    public void bindContent(DetailContentBean data) {
        if (data == null || data.getExt() == null || data.getExt().getInitlikeno() == null)
            return;
        try {
            // A non-numeric value is ignored and leaves the previous count in place.
            fabulousCount = Integer.valueOf(data.getExt().getInitlikeno());
        } catch (Throwable e) {
            //ignore
        }
        if (data.getMediaid() != null)
            fabulousId = data.getMediaid();
        String key = getFabulousKey();
        // The stored count wins when larger, so a local like is kept when the server number lags,
        // e.g. server 40 and stored 41 shows 41 and stores 41.
        int count = SharedPrefs.getInstance().getInt(key, fabulousCount);
        if (fabulousCount < count) {
            fabulousCount = count;
            SharedPrefs.getInstance().putInt(key, fabulousCount);
        }
        setFabulousNew(fabulousCount);
        int times = 0;
        if (!tryAcquireLike(false))
            times = limit;
        presenter.setTally(1, times);
        refreshIcon();
    }

    private void refreshIcon() {
        if (tryAcquireLike(false)) {
            stateDrawables[0] = R.drawable.b_moren;
            stateDrawables[1] = R.drawable.b_huojiao;
        } else {
            stateDrawables[0] = R.drawable.b_moren_y;
            stateDrawables[1] = R.drawable.b_huojiao_y;
        }
        setImageBackground(hasFocus() ? stateDrawables[1] : stateDrawables[0]);
    }

    /**
     * With post false this only checks; with post true it also records now, starting a new
     * cooldown. An absent timestamp reads as 0, so the first like for a media id is always
     * allowed; 43200000 ms is 12 hours.
     */
    private boolean tryAcquireLike(boolean post) {
        //12-hour
        boolean acquire = (SharedPrefs.getInstance().getLong(getFabulousTimeKey(), 0L) <= (System.currentTimeMillis() - 43200000L));
        if (!acquire)
            return false;
        if (post)
            SharedPrefs.getInstance().putLong(getFabulousTimeKey(), System.currentTimeMillis());
        return true;
    }

    private void onLikeSuccess() {
        setFabulousNew(++fabulousCount);
        SharedPrefs.getInstance().putInt(getFabulousKey(), fabulousCount);
        presenter.setTally(1, limit);
        refreshIcon();
    }

    public void updateFocus(boolean up) {
        //post like
        if (tryAcquireLike(true)) {
            Logger.logDebug("userActionNumber", "userActionNumber=====" + getFabulousKey());
            onLikeSuccess();
            if (!up) Toast.makeText(context, "点赞成功!!!", Toast.LENGTH_SHORT).show();
            if (presenter != null)
                presenter.setLikeClick(1);
            reportLikeLog();
        } else if (!up) {
            Toast.makeText(context, "今天已经赞过了", Toast.LENGTH_SHORT).show();
        }
    }

    public void bindLiveData(LiveAuthenBean data) {
        if (data == null)
            return;
        // Replaces the count with the live total without storing it, so the next bindContent still
        // compares against the stored value.
        fabulousCount = data.getLikeTotal();
        setFabulousNew(data.getLikeTotal());
    }

    private void setFabulousNew(int total) {
        StringBuffer stringBuffer = new StringBuffer();
        // Integer division truncates: 15600 shows "1w 赞", 2345 shows "2k 赞", 999 shows "999 赞".
        if (total >= 10000) {
            stringBuffer.append(total / 10000);
            stringBuffer.append("w");
        } else if (total >= 1000) {
            stringBuffer.append(total / 1000);
            stringBuffer.append("k");
        } else {
            stringBuffer.append(total);
        }
        stringBuffer.append(" 赞");
        setButtonText(stringBuffer.toString());
    }

    private String getFabulousKey() {
        // The key is the class's toString followed by the id, e.g. "class ...Bfabulous54007", so
        // each media id gets its own stored count.
        return getClass().toString() + (fabulousId);
    }

    private String getFabulousTimeKey() {
        return getClass().toString() + "time" + (fabulousId);
    }

    //点赞日志上报
    private void reportLikeLog() {
        CollectionLogBean collectionLogBean = new CollectionLogBean();
        // Both config values must be numeric strings or parseLong throws NumberFormatException;
        // type 1 marks a like.
        collectionLogBean.setEpgid(Long.parseLong(AppConfig.buildNumber));
        collectionLogBean.setPackageid(Long.parseLong(AppConfig.channelId));
        collectionLogBean.setMediaid(presenter.getMediaIdAsLong());
        collectionLogBean.setType(1);
        LogReporter.reportCollectionLog(9, JSON.toJSONString(collectionLogBean));
    }

}
