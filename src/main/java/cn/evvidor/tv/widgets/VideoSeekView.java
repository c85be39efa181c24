/*
 * Seek overlay for the player: the left and right keys move a LiveSeekBar, and a bottom bar slides
 * in and hides itself after 4 seconds without input, driven by a Handler message. A paused state
 * turns auto-hide off and shows a pause icon until playback is toggled back. setPlayer must run
 * before any seek or hide, since the seek callback and hideBottom call the player. setLiveData
 * must mark the content as video, or the keys and the bar stay inert. Lifecycle callbacks cancel
 * the pending hide and stop seek bar updates.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.PresenterLifecycle;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailPlayerLiveData;
import cn.evvidor.tv.ui.player.CIBNPlayerPage;

public class VideoSeekView extends CRelativeLayout implements PresenterLifecycle {

    //视频进度
    private LiveSeekBar seekBar;

    //时移进度展示view，包含动画
    private CRelativeLayout bottomView;

    private Context context;

    //播放状态图标浮窗
    private RelativeLayout playerStateIcon;
    //播放|暂停的静态图片
    private ImageView playerStateImage;
    private ImageView playerStateImage2;

    //进度view是否显示
    private boolean bottomShown;

    private DetailTaoBaoPresenter taoBaoPresenter;

    //当前直播对象
    private DetailPlayerLiveData liveData;

    private CIBNPlayerPage player;

    //为false时（暂停状态）不自动隐藏进度view
    private boolean autoHideEnabled = true;
    /**
     * Delay before the bar hides itself, counted from the last scheduleHide call.
     */
    private final int hideDelayMillis = 4000;


    public VideoSeekView(Context context) {
        super(context);
        initView(context);
    }

    public VideoSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_seek_view, this);

        setFocusable(true);
        setVisibility(GONE);

        seekBar = findViewById(R.id.player_seekbar);

        bottomView = findViewById(R.id.normal_player_bottom);

        playerStateIcon = findViewById(R.id.playerStateIcon);
        playerStateImage = findViewById(R.id.playerState);
        playerStateImage2 = findViewById(R.id.playerState2);
    }

    public LiveSeekBar getSeekBar() {
        return seekBar;
    }

    public void resetSeekBar() {
        if (seekBar != null) {
            seekBar.stopUpdates();
        }
    }

    /**
     * Binds the seek bar to the player's media player and routes finished seeks back to the
     * player.
     */
    public void setPlayer(CIBNPlayerPage player) {
        this.player = player;

        seekBar.setPlayer(player.getMediaPlayer());

        //设置seekbar进度回调
        bindSeekCallback();
    }

    private void bindSeekCallback() {
        seekBar.setSeekTimeCallback(new LiveSeekBar.SeekTimeListener() {
            @Override
            public void onSeekFinished(long seekMsec) {
                if (player != null) {
                    // The position is narrowed from long to int milliseconds, so it wraps past
                    // about 24.8 days.
                    player.seekTo((int) seekMsec);
                }
            }

            @Override
            public void onProgressUpdate(long time) {
            }
        });
    }

    //向左快退
    public boolean onSeekBackKey() {
        // The bar is shown and the hide timer re-armed before the seek, so each press keeps the
        // bar up for another 4 seconds.
        showBottom();
        scheduleHide();
        if (seekBar != null) {
            seekBar.seekBackward();
        }
        return true;
    }

    //向右快进
    public boolean onSeekForwardKey() {
        showBottom();
        scheduleHide();
        if (seekBar != null) {
            seekBar.seekForward();
        }
        return true;
    }

    public void showBottom() {

        // Non-video content shows this view without the bottom bar and never sets bottomShown, so
        // hideBottom skips it.
        if (!hasVideo()) {
            bottomView.setVisibility(GONE);
            setVisibility(VISIBLE);
            return;
        }

        // When the bar is already shown there is no second slide animation; the key handlers
        // re-arm the timer themselves.
        if (bottomShown) {
            return;
        }

        scheduleHide();

        // The bar slides up by its own height: with scale 1 and a height of 120 px, y runs from
        // 121 to 1 while x stays at 0.
        Animation animation = new TranslateAnimation(bottomView.getScaleX() - 1, bottomView.getScaleX() - 1, bottomView.getScaleY() + bottomView.getHeight(), bottomView.getScaleY());
        animation.setDuration(300);//设置动画持续时间
        bottomView.startAnimation(animation);

        bottomView.setVisibility(VISIBLE);

        setVisibility(VISIBLE);
        bottomShown = true;
    }

    public void hideBottom() {

        // While playback is paused the bar stays up, even when the timer fires.
        if (!autoHideEnabled) {
            return;
        }

        if (!bottomShown) {
            return;
        }

        Animation animation = new TranslateAnimation(bottomView.getScaleX() - 1, bottomView.getScaleX() - 1, bottomView.getScaleY(), bottomView.getScaleY() + bottomView.getHeight());
        animation.setDuration(300);//设置动画持续时间
        bottomView.startAnimation(animation);

        setVisibility(GONE);
        bottomShown = false;

        // Cancels any queued hide, then resumes playback and tells the presenter the content
        // changed; the player must already be set.
        hideHandler.removeMessages(hideMessageWhat);
        player.resumePlay();

        if (taoBaoPresenter != null) {
            taoBaoPresenter.notifyContentChanged(true, null);
        }
    }

    private final int hideMessageWhat = 100;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this view.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == hideMessageWhat) {
                hideBottom();
            }
            super.handleMessage(msg);
        }
    };

    public void scheduleHide() {
        // Removing first keeps at most one hide message queued, so the 4 second delay counts from
        // the latest call.
        hideHandler.removeMessages(hideMessageWhat);
        hideHandler.sendEmptyMessageDelayed(hideMessageWhat, hideDelayMillis);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without video, every key returns false.
        if (!hasVideo()) {
            return false;
        }

        if (ViewUtils.isLeftKeyDown(event)) {
            return onSeekBackKey();
        } else if (ViewUtils.isRightKeyDown(event)) {
            return onSeekForwardKey();
        } else {
            // Other events go to onSeekKey, which acts only on key-up.
            return onSeekKey(keyCode, event);
        }
    }

    public boolean onSeekKey(int keyCode, KeyEvent event) {
        if (!hasVideo()) {
            return false;
        }

        if (!bottomShown) {
            return false;
        }

        // Both directions commit the seek in the same way and return false, so the up event is
        // never reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP) {
            return seekBack();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_UP) {
            return seekForward();
        }
        return false;
    }

    public boolean seekBack() {
        resetAndSeek();
        return false;
    }

    public boolean seekForward() {
        resetAndSeek();
        return false;
    }

    private void resetAndSeek() {
        // Clearing the paused state re-enables auto-hide before the seek bar finishes its seek.
        showIdleState();
        seekBar.finishSeek();
    }

    /**
     * Clearing liveData makes hasVideo false until setLiveData is called for the new content.
     */
    public void onContentChanged(DetailContentBean currentContent) {
        liveData = null;
        resetSeekBar();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Re-arms the hide timer that onPause cancelled.
        if (bottomShown) {
            scheduleHide();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        hideHandler.removeMessages(hideMessageWhat);
        resetSeekBar();
    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        hideHandler.removeMessages(hideMessageWhat);
        resetSeekBar();
    }

    public void showPausedState() {
        // Turning auto-hide off before showBottom keeps the bar up until restoreState or a toggle.
        autoHideEnabled = false;
        playerStateIcon.setVisibility(VISIBLE);
        playerStateImage.setBackgroundResource(R.drawable.player_state_icon1);
        playerStateImage2.setBackgroundResource(R.drawable.player_state_icon1);

        showBottom();
    }

    public void restoreState() {
        // Must run before hideBottom, which returns early while auto-hide is off.
        showIdleState();
        hideBottom();
    }

    private void showIdleState() {
        autoHideEnabled = true;
        playerStateIcon.setVisibility(GONE);
        playerStateImage.setBackgroundResource(R.drawable.player_state_icon2);
        playerStateImage2.setBackgroundResource(R.drawable.player_state_icon2);
    }

    public boolean togglePlayback() {
        if (player == null) {
            return false;
        }
        //当前为播放状态
        if (autoHideEnabled) {
            player.pausePlay();
            showPausedState();
        } else {
            player.resumePlay();
            restoreState();
        }
        // Returns the new state: true after resuming, false after pausing.
        return autoHideEnabled;
    }

    public boolean isAutoHideEnabled() {
        return autoHideEnabled;
    }

    public boolean isBottomShown() {
        return bottomShown;
    }

    public void setTaoBaoPresenter(DetailTaoBaoPresenter presenter) {
        this.taoBaoPresenter = presenter;
    }

    //设置当前的直播内容
    public void setLiveData(DetailPlayerLiveData liveData) {
        this.liveData = liveData;
    }

    public boolean hasVideo() {
        return liveData != null && liveData.isVideo();
    }

    public boolean handleBack() {
        // Back first resumes a paused player, then hides a shown bar, and otherwise returns false
        // so the caller handles it.
        if (!autoHideEnabled) {
            togglePlayback();
            return true;
        }
        if (bottomShown) {
            hideBottom();
            return true;
        }
        return false;
    }
}
