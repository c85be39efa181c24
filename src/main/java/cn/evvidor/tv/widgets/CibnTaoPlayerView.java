/*
 * Drives one video player inside a TV detail page, with a small-window overlay and a full-screen
 * overlay around it. The presenter supplies series items and play data. setSeriesItem asks the
 * presenter for a play URL, and setDataSource then picks a decoder and start position and starts
 * playback. Player callbacks control the loading indicator, the music panels and error handling.
 * handleError schedules REFRESH_UI messages that make the presenter reselect the active series,
 * which leads to a fresh setDataSource. liveData, seekTime and retryDelay are shared by these
 * paths and by the onPause, onResume and onDestroy lifecycle callbacks.
 */
package cn.evvidor.tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.entry.DetailTplidEnum;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailContentCallback;
import cn.evvidor.tv.api.PresenterLifecycle;
import cn.evvidor.tv.components.detail.CommonDetailData;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailMaskimgData;
import cn.evvidor.tv.entity.DetailMessage;
import cn.evvidor.tv.entity.DetailPlayerLiveData;
import cn.evvidor.tv.entity.DetailSeriesBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.entity.LiveAuthenBean;
import cn.evvidor.tv.entity.PeopleSizeData;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.player.CIBNPlayerPage;
import cn.evvidor.tv.ui.player.PlayerCallback;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.core.common.focus.Logger;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 淘宝直播播放界面，在原视频布局基础上加入简单的商品列表横滑布局
 */
public class CibnTaoPlayerView extends AddPreRelativeLayout implements View.OnFocusChangeListener,
        PresenterLifecycle, DetailContentCallback {

    /**
     * The constructor casts the inflating context to this type, so creating the view from any
     * other context throws ClassCastException.
     */
    private BaseActivity activity;
    private CIBNPlayerPage playerPage;
    private Context context;

    private View playerRoot;
    private ImageView posterView;
    private ImageView focusView;

    /**
     * Holds the last value given to setDataSource, which may be null. restoreDataSource,
     * onCompletion, retry, onLiveAuthen and isSameSeries reuse it.
     */
    private DetailPlayerLiveData liveData;

    private PlayerSmallView smallPlayerView;
    private PlayerMaxView maxPlayerView;
    private DetailVIPView vipView;
    private DetailLiveNotStartView liveNotStartView;
    private DetailPlayerError errorView;
    private DetailPlayerLoading loadingView;

    protected final String tag = "CibnTaoPlayerView";

    //为true时切换全屏/小屏会同时设置播放器背景色
    private boolean useBlackBackground = false;

    //全屏标记
    private boolean fullScreen = false;

    //遥控操作提示标记
    private final String tishiKey = "kaibo_player_tishiKey";

    //遥控操作提示是否显示过
    private boolean tishiVisible = false;


    public CibnTaoPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public CibnTaoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CibnTaoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout first so every findViewById below can resolve. It wires the player
     * callback after playerPage is found. The loading indicator starts visible, so onPause and
     * restoreDataSource do nothing until playback first hides it.
     */
    private void initView(Context context) {
        this.context = context;
        activity = (BaseActivity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cibntao_player_view, this);
        setFocusable(true);

        playerRoot = findViewById(R.id.playerRoot);
        playerPage = findViewById(R.id.video_player);
        // 1060 by 600 design units, converted to pixels for the current screen; toggleFullScreen
        // sizes the enclosing view to 1062 by 600 in small mode.
        playerPage.setPlayerSize(ScreenAdapter.toPx(1060),ScreenAdapter.toPx(600));
        errorView = findViewById(R.id.detailPlayerError);
        loadingView = findViewById(R.id.detailPlayerLoading);
        focusView = findViewById(R.id.videoFocus);
        posterView = findViewById(R.id.livePoster);
        liveNotStartView = findViewById(R.id.liveNotStartView);
        smallPlayerView = findViewById(R.id.playerSmallView);
        maxPlayerView = findViewById(R.id.playerMaxView);
        vipView = findViewById(R.id.dtailVIPView);

        // Reads the persisted hint flag before any consumeTishi call can depend on it.
        loadTishiVisible();

        setOnFocusChangeListener(this);
        initPlayerCallback();

        loadingView.showLoading(View.VISIBLE);

        // The music, goods-list and seek panels get the activity lifecycle events directly, not
        // through this view.
        activity.getLifecycle().addObserver(maxPlayerView.getDetailMusicView());
        activity.getLifecycle().addObserver(smallPlayerView.getDetailMusicView());
        activity.getLifecycle().addObserver(maxPlayerView.getDetailGoodsListView());
        activity.getLifecycle().addObserver(maxPlayerView.getVideoSeekView());

        focusView.setImageResource(R.mipmap.focus);
        // Negative margins let the focus frame image reach past the view's edges; the right side
        // reaches one pixel further than the left.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        params.leftMargin = -FocusSizes.focusOffsetY;
        params.rightMargin = -FocusSizes.focusOffsetY - 1;
        params.topMargin = -FocusSizes.focusInset;
        params.bottomMargin = -FocusSizes.focusOffsetX;
        focusView.setLayoutParams(params);
    }

    /**
     * Position to resume from. onPause saves it for video series, restoreDataSource writes it back
     * into liveData, and setDataSource and handleError clear it.
     */
    private long seekTime = 0L;
    /**
     * 恢复播放器至初始状态
     */
    public void reset() {
        // Drops any pending retry (REFRESH_UI) so a retry
        // scheduled for the old source cannot fire after new data arrives.
        handler.removeMessages(REFRESH_UI);
        // Hiding and reshowing the player page with the loading indicator raised in between leaves
        // the page visible and covered by the loading view.
        playerPage.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.showLoading(View.VISIBLE);
        playerPage.setVisibility(VISIBLE);
    }

    /**
     * 设置播放数据源
     * @param data 播放数据
     */
    public void setDataSource(DetailPlayerLiveData data) {
        // Pausing and resetting first halts the old stream and cancels queued retries before the
        // new data is read. The overlays get the data at the end on every path, including null.
        playerPage.pause();
        reset();
        this.liveData = data;
        maxPlayerView.setLiveData(liveData);
        //获取返回来的url
        if(liveData != null){
            seekTime = liveData.getSeektime();
            // The literal text "null" is treated the same as a missing URL.
            if(liveData.getUrl() != null && !liveData.getUrl().equals("null")){
                if(checkPlayable(liveData)) {
                    Logger.logDebug("url_playauth", "" + seekTime + "==========" + liveData.getUrl());
                    liveData.addVideotypeNew();
                    // Video types "5" and "2" use the decoder saved in settings (default 0), and
                    // every other type forces decoder 1. For example, type "2" with a saved value
                    // of 3 calls setVideoDecode(3).
                    if ("5".equals(liveData.getVideotype()) || "2".equals(liveData.getVideotype())) {
                        int pos = SpUtils.getInt("SETTING_VIDEO_SWICH", 0);
                        Logger.logDebug("54007", "c2ode---" + pos);
                        setVideoDecode(pos);
                    } else {
                        setVideoDecode(1);
                    }

                    // This path reads getDetailSeriesItem() without a null check, so a playable
                    // data source must carry a series item.
                    playerPage.setMediaInfo(presenter.getMediaIdAsLong(),
                            liveData.getDetailSeriesItem().getSeriesidNew(),
                            liveData.getVideoidLong(),
                            liveData.getName(),
                            liveData.getDetailSeriesItem().getName(),
                            DetailTplidEnum.getVideotype(liveData.getDetailSeriesItem().getTplid()));
                    // Types "1" and "3" always start from 0, whatever position was saved.
                    if ((liveData.getVideotype() != null && liveData.getVideotype().equals("1"))
                            || (liveData.getVideotype() != null && liveData.getVideotype().equals("3"))) {
                        seekTime = 0L;
                    }
                    // Passing "3" as the seek type sends the stream through quickPlay; every other
                    // type passes null and uses play with the saved position.
                    if (liveData.getVideotype().equals("3")) {
                        startPlay(liveData.getVideotype(), liveData.getUrl(), 0);
                    } else {
                        startPlay(null, liveData.getUrl(), seekTime);
                    }
                }else{
                    playerPage.play("",0L);
                }
            }else{
                //播放地址有问题的时候处理播放错误
                if(liveData.getErrorCode() != 0){
                    handleError(liveData.getErrorCode(), false);
                }else {
                    handleError(-100000005, false);
                }
            }
            // Clearing the value here means restoreDataSource writes a position back only if a
            // later onPause has captured a new one.
            seekTime = 0L;
        }else{
            handleError(-100000006, false);
        }
        maxPlayerView.setDataSource(liveData);
        smallPlayerView.setDataSource(liveData);
    }

    /**
     * 开始播放视频
     * @param url 视频url
     * @param seektime 起始播放时间
     */
    private void startPlay(String seektype, String url, long seektime) {
        // While the VIP overlay is up, nothing starts: a running stream is paused and the spinner
        // hidden. onLiveAuthen restarts playback once the overlay is dismissed.
        if(isVipShown()) {
            if(playerPage.isPlaying()) {
                playerPage.pause();
            }
            loadingView.showLoading(View.GONE);
            return;
        }
        // The tail image comes from the selected series' mask image and stays null when the
        // presenter, series or mask is absent.
        String tailerimg = null;
        if (presenter != null && presenter.getSelectedSeries() != null) {
            DetailMaskimgData maskimg = presenter.getSelectedSeries().getMaskimg();
            if (maskimg != null) {
                tailerimg = maskimg.getViewurl();
            }
        }
        if (seektype != null && seektype.equals("3")) {
            playerPage.quickPlay(url, seektime, tailerimg);
        } else {
            playerPage.play(url, seektime, tailerimg);
        }
    }

    /**
     * 播放失败后的逻辑处理
     * @param errorcode 错误码
     * @param extra 额外参数
     */
    private void handleError(int errorcode, boolean extra) {
        // Stops and resets the player and drops the saved position, then takes the first matching
        // branch below.
        if (playerPage != null) {
            playerPage.pause();
            playerPage.reset();
        }
        seekTime = 0L;
        // When the not-started view is showing, its container is revealed and no retry is
        // scheduled.
        if (liveNotStartView.getVisibility() == VISIBLE) {
            liveNotStartView.setContainerVisibility(View.VISIBLE);
            loadingView.showLoading(GONE);
        } else if (!isVipShown() && (errorcode == -100000004 || errorcode == -100000005)) {
            // 播放错误，延时重试
            if (retryDelay < 15000) {
                retryDelay += 5000;
                handler.sendEmptyMessageDelayed(REFRESH_UI, retryDelay);
            }
            loadingView.setLoadingNme(errorcode);
        } else {
            loadingView.showLoading(GONE);
            if(!isVipShown()){
                handler.sendEmptyMessageDelayed(REFRESH_UI, 5000l);
            }
        }
    }

    /**
     * 检查播放url是否正常
     * @param liveData 播放数据
     * @return 是否可以播放
     */
    private boolean checkPlayable(DetailPlayerLiveData liveData) {
        // An errcode of exactly "412" notifies the presenter with the "detail_liveDisable"
        // attribute and blocks playback; a null errcode is treated as playable.
        if (liveData.getErrcode() != null && liveData.getErrcode().equals("412")) {
            presenter.notifyAttribute("detail_liveDisable", "detail_liveDisable");
            return false;
        }
        return true;
    }

    public void setVideoDecode(int decode) {
        // The seek bar is reset before the decoder changes.
        maxPlayerView.getVideoSeekView().resetSeekBar();
        playerPage.setPlayerDecode(decode);
    }

    /**
     * Delay in milliseconds for the next back-off retry in handleError.
     */
    private int retryDelay = 5000;
    //初始化回调
    private void initPlayerCallback() {
        playerPage.setPlayerScreen(0);
        // Uses the same saved setting that setDataSource reads for video types "2" and "5".
        int usedPlayerType = SpUtils.getInt("SETTING_VIDEO_SWICH", 0);
        playerPage.setPlayerType(usedPlayerType);
        playerPage.initPlayer();
        playerPage.setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPlaying() {
                if (maxPlayerView != null) maxPlayerView.getDetailMusicView().startRotation();
                if (smallPlayerView != null) smallPlayerView.getDetailMusicView().startRotation();
            }

            @Override
            public void onPaused() {
                if (maxPlayerView != null) maxPlayerView.getDetailMusicView().stopRotation();
                if (smallPlayerView != null) smallPlayerView.getDetailMusicView().stopRotation();
            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onPrepared() {
                if (playerPage != null) {
                    // Playback starts as soon as the player is prepared. If a start seek is
                    // pending, the spinner stays up until onRenderStart or onBufferingEnd hides
                    // it.
                    playerPage.start();
                    if(playerPage.getStartSeek() <= 0 && loadingView.getVisibility() == VISIBLE){
                        loadingView.showLoading(GONE);
                    }
                    // The music and seek panels get the live player object only once it has
                    // prepared.
                    maxPlayerView.getDetailMusicView().setPlayer(playerPage.getMediaPlayer());
                    smallPlayerView.getDetailMusicView().setPlayer(playerPage.getMediaPlayer());
                    maxPlayerView.getVideoSeekView().setPlayer(playerPage);
                }
            }

            @Override
            public void onDurationChanged(int duration) {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onRenderStart() {
                if (loadingView.getVisibility() == VISIBLE) {
                    loadingView.showLoading(GONE);
                }
            }

            @Override
            public void onError(int what, int extra, String erroinfo) {
                Logger.logError("54007", "what:--:" + what + "--extra:--:" + extra+ "--desc:--:" + erroinfo);
                // Posting to the handler runs handleError on the thread that built this view, not
                // on the thread the player reports from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleError(what, true);
                    }
                });
            }

            @Override
            public void onBufferingStart() {
                loadingView.showLoading(View.VISIBLE);
            }

            @Override
            public void onBufferingEnd() {
                if (loadingView.getVisibility() == VISIBLE) {
                    loadingView.showLoading(GONE);
                }
            }

            @Override
            public void onCompletion() {
                Logger.logError("54007", "completion:--");
                // A pending reservation reloads the same data. A URL with the checked prefix
                // restarts from 0. Anything else asks the presenter to reselect the active series.
                loadingView.showLoading(View.VISIBLE);
                if (liveData != null
                        && liveData.getDetailSeriesItem() != null
                        && DetailUtils.isReservationPending(liveData.getDetailSeriesItem())) {
                    setDataSource(liveData);
                } else if (playerPage != null) {
                    String url = playerPage.getUrl();
                    if(url.startsWith("http://playhls6c45dcc")) {
                        startPlay(null, url, 0);
                    } else {
                        presenter.notifySeriesSelected(maxPlayerView.getDetailSeriesView().getActiveData());
                    }
                }
            }

            @Override
            public void onSeekStart() {
            }

            @Override
            public void onDefinitionsLoaded(List<Integer> list, int pos) {

            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onProgress(int state) {
                // Reports 0 once playerPage has been released and set to null by onDestroy.
                long position = playerPage == null ? 0L : playerPage.getCurrentPosition();
                presenter.updatePlayPosition(position);
            }
        });
    }

    /**
     * 重写Activity onResume
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        // Replays the stored data source, then refreshes the goods list.
        restoreDataSource();
        if(maxPlayerView != null) {
            maxPlayerView.refreshGoodsList();
        }
    }

    /**
     * Replays liveData so playback resumes where onPause left off. For example, if onPause saved
     * 120000, liveData's seek time is set to 120000 and setDataSource starts there, unless the
     * video type is "1" or "3".
     */
    private void restoreDataSource() {
        if (playerPage != null) {
            // A visible spinner means playback never got going, so nothing is restored.
            if (loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (liveData != null) {
                if (seekTime > 0) {
                    liveData.setSeektime(seekTime);
                }
                setDataSource(liveData);
            }
        }
    }

    //重写Activity onPause
    @Override
    public void onPause(LifecycleOwner owner) {
        // Uses the same spinner guard as restoreDataSource. The position is saved only when the
        // current series counts as video under DetailUtils.isVideo.
        Logger.logDebug("54007", "onPause:--");
        if (playerPage != null) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            playerPage.pause();
            if (liveData != null && DetailUtils.isVideo(liveData.getDetailSeriesItem())) {
                seekTime = playerPage.getCurrentPosition();
            }
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    //重写Activity onDestroy
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Tears the player down in the order pause, stop, reset, destroy, then nulls it so later
        // null checks skip it. Queued REFRESH_UI messages are removed so the presenter is not
        // called after destruction.
        Log.d(tag, "onDestroy---->>");
        if (playerPage != null) {
            playerPage.pause();
            playerPage.stop();
            playerPage.reset();
            playerPage.destroy();
            playerPage = null;
        }
        if (liveNotStartView != null) {
            liveNotStartView.stopTimer();
        }
        if(maxPlayerView != null) {
            maxPlayerView.stopAutoHide();
        }
        if (smallPlayerView != null) {
            smallPlayerView.release();
        }
        if (handler != null) {
            handler.removeMessages(REFRESH_UI);
        }
        clearPoster();
    }

    private void clearPoster() {
        // Glide is cleared with the context from AppInitializer, not the activity. Resource id 0
        // then leaves the poster with no image.
        Glide.with(AppInitializer.getInstance().requireContext()).clear(posterView);
        posterView.setImageResource(0);
    }

    /**
     * 切换全屏播放
     * @return true-全屏播放，false-非全屏播放
     */
    public boolean toggleFullScreen() {
        // Changes this view's own layout params. Small mode uses 1062 by 600 with start margin 100
        // and top margin 80; full screen uses -1 (MATCH_PARENT) for both sizes with zero margins.
        // The overlay for the current mode is shown and the other hidden.
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (fullScreen) {
            maxPlayerView.setVisibility(GONE);
            fullScreen = false;
            playerParams.width = ScreenAdapter.toPx(1062);
            playerParams.height = ScreenAdapter.toPx(600);
            playerParams.setMarginStart(ScreenAdapter.toPx(100));
            playerParams.topMargin = ScreenAdapter.toPx(80);
            smallPlayerView.setVisibility(VISIBLE);
            playerPage.switchScreen(true, null);
            if(useBlackBackground) {
                playerPage.setBackgroundResource(R.color.black);
            }
        } else {
            smallPlayerView.setVisibility(GONE);
            fullScreen = true;
            playerParams.width = -1;
            playerParams.height = -1;
            playerParams.setMarginStart(0);
            playerParams.setMargins(0, 0, 0, 0);
            maxPlayerView.setVisibility(VISIBLE);
            playerPage.switchScreen(false, null);
            if(useBlackBackground) {
                playerPage.setBackgroundResource(R.color.blue_01);
            }
        }
        setLayoutParams(playerParams);
        // Always passes true, so in small mode the focus frame appears right after toggling,
        // whatever the real focus is.
        updateFocusState(true);
        setPanelsVisible(fullScreen);
        return fullScreen;
    }

    /**
     * Error image, series panel and spinner size all follow the full-screen flag.
     */
    private void setPanelsVisible(boolean fullscreen) {
        errorView.setImageVisible(fullscreen);
        maxPlayerView.setSeriesPanelVisible(fullscreen);
        loadingView.updateSize(fullscreen);
    }

    /**
     * 是否全屏播放
     * @return true-全屏播放，false-非全屏播放
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 直播尚未开播
     */
    public boolean isLiveNotStarted() {
        return liveNotStartView.getVisibility() == VISIBLE;
    }

    /**
     * 播放地址异常
     */
    public boolean isErrorShown() {
        return errorView.getVisibility() == VISIBLE;
    }

    /**
     * With data, a new URL is requested for the same series. Without data, the spinner shows the
     * -100000006 message.
     */
    public void retry() {
        reset();
        if (liveData != null) {
            presenter.requestPlayerUrl(liveData.getDetailSeriesItem());
        } else {
            loadingView.setLoadingNme(-100000006);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        updateFocusState(focus);
        if (vipView != null) {
            vipView.setVipState(focus);
        }
    }

    /**
     * In full screen there is never a focus frame and the background is black. In small mode,
     * focus shows the frame on the lucency colour and losing focus hides it over white_60.
     */
    private void updateFocusState(boolean focus) {
        errorView.setRestartSelected(focus);
        if (isFullScreen()) {
            focusView.setVisibility(View.GONE);
            setBackgroundResource(R.color.black);
        } else {
            if (focus) {
                focusView.setVisibility(View.VISIBLE);
                setBackgroundResource(R.color.lucency);
            } else {
                focusView.setVisibility(View.GONE);
                setBackgroundResource(R.color.white_60);
            }
        }
    }

    @Override
    public void setPresenter(DetailTaoBaoPresenter p) {
        super.setPresenter(p);
        liveNotStartView.setPresenter(p);
        maxPlayerView.setPresenter(p);
    }

    public void setSeriesBean(DetailSeriesBean data) {
    }

    public void setCommonDetail(CommonDetailData data) {
    }

    /**
     * The small overlay gets the list only to update its count, and the full-screen overlay shows
     * the list itself.
     */
    public void setGoodsList(List<DetailGoodsListItem> goodses) {
        smallPlayerView.updateGoodsCount(goodses);
        maxPlayerView.setGoodsList(goodses);
    }

    public void setContent(DetailContentBean content) {
        if(vipView != null) {
            vipView.loadImage(content);
        }
        if(maxPlayerView != null) {
            maxPlayerView.dispatchContent(content);
        }
    }

    /**
     * The VIP overlay appears when pay type is 1 and presenter.isAuthen2() is false. A
     * non-reservation series requests its URL at once. A reservation series stops the player and
     * requests a URL only when a gasket is present, also hiding the not-started container. A null
     * item still reaches both overlays.
     */
    public void setSeriesItem(DetailSeriesItem data) {
        liveNotStartView.bindSeries(data);
        if (data != null) {
            if (data.getPaytype() == 1 && !presenter.isAuthen2()) {
                vipView.setVisibility(View.VISIBLE);
            } else {
                vipView.setVisibility(View.GONE);
            }
            if (!data.isAorderLive()) {
                presenter.requestPlayerUrl(data);
            } else {
                playerPage.stop();
                if (data.getGasket() != null) {
                    presenter.requestPlayerUrl(data);
                    liveNotStartView.setContainerVisibility(View.GONE);
                }
            }
            if (data.getCovers() != null && data.getCovers().size() > 0) {
                // The poster is requested at the small-window size of 1062 by 600, and only when
                // covers exist.
                String url = data.getImagUrl(1062, 600);
                ImageLoader.getInstance().loadImage((Activity) context, url, posterView);
            }
        }
        smallPlayerView.bindSeriesItem(data);
        maxPlayerView.showSeriesItem(data);
    }

    public void setContentList(List<DetailContentBean> list) {
        maxPlayerView.setRecommendList(list);
    }

    public DetailSeriesView getDetailSeriesView() {
        return maxPlayerView.getDetailSeriesView();
    }

    /**
     * Acts only while the VIP overlay is showing and the result is authenticated. If the presenter
     * cannot replay the current series, the stored data source is replayed instead.
     */
    public void onLiveAuthen(LiveAuthenBean data) {
        if(data == null) return;
        if(isVipShown()) {
            if (data != null && data.isAuthen()) {
                vipView.setVisibility(GONE);
                reset();
                boolean played = presenter.playCurrentSeries();
                if (!played) {
                    restoreDataSource();
                }
            }
        }
    }

    public void setPeopleSize(PeopleSizeData data) {
        maxPlayerView.setPeopleSize(data);
    }

    public boolean handleKeyWithSource(int key, KeyEvent event, String source) {
        return maxPlayerView.handleKeyEvent(key, event, source);
    }
    public boolean handleKey(int key, KeyEvent event) {
        return maxPlayerView.onVideoSeekKey(key, event);
    }
    /**
     * Returns whether the full-screen overlay's recommendation panel is showing.
     */
    public boolean canGoBack() {
        return maxPlayerView.isRecommendShowing();
    }

    @Override
    public void onContent(DetailContentBean contentItem) {
        // New content restarts the retry back-off at 5000 and stops the old stream before the
        // panels are rebound.
        retryDelay = 5000;
        resetPlayerView();
        getDetailSeriesView().onContent(contentItem);
        maxPlayerView.showContentInfo(contentItem);
        maxPlayerView.bindContent(contentItem);
        smallPlayerView.onContentChanged(contentItem);
        errorView.setVisibility(GONE);
        liveNotStartView.stopTimer();
    }

    public void resetPlayerView(){
        playerPage.stop();
        playerPage.setVisibility(GONE);
        playerPage.setVisibility(VISIBLE);
    }

    public void pausePlayback() {
        // Acts only after the player has prepared and while no error view is shown; after pausing,
        // the full-screen overlay is notified through onStart.
        if (playerPage != null && playerPage.prepared) {
            if (errorView.getVisibility() != VISIBLE) {
                playerPage.pause();
                maxPlayerView.onStart();
            }
        }
    }

    public void resumePlayback() {
        // Returning early when already playing keeps maxPlayerView.onStop from being called again.
        if (playerPage != null && playerPage.prepared) {
            if (errorView.getVisibility() != VISIBLE) {
                if(playerPage.isPlaying()) {
                    return;
                }
                playerPage.start();
                maxPlayerView.onStop();
            }
        }
    }

    public void releasePlayer() {
        if (playerPage != null) {
            playerPage.pause();
            playerPage.stop();
            playerPage.reset();
        }
    }

    public void togglePlayback() {
        maxPlayerView.togglePlayback();
    }

    private void loadTishiVisible() {
        tishiVisible = SharedPrefs.getInstance().getBoolean(tishiKey);
    }

    /**
     * Returns false only on the first call ever, because the flag is persisted. A fresh install
     * stores true and returns false, and every later call, even after a restart, returns true.
     */
    public boolean consumeTishi() {
        if(tishiVisible) {
            return true;
        }
        tishiVisible = true;
        SharedPrefs.getInstance().putBoolean(tishiKey, tishiVisible);
        return false;
    }

    public void onDoubleClick() {
        maxPlayerView.onDoubleClick();
    }

    public void showPlayerView() {
        // The player and poster swap is queued on the player page's message queue, while the music
        // panels are shown immediately.
        playerPage.post(new Runnable() {
            @Override
            public void run() {
                playerPage.setVisibility(VISIBLE);
                posterView.setVisibility(GONE);
            }
        });
        smallPlayerView.getDetailMusicView().showPanel();
        maxPlayerView.getDetailMusicView().showPanel();
    }

    public void hidePlayerView() {
        playerPage.setVisibility(GONE);
        posterView.setVisibility(VISIBLE);
        smallPlayerView.getDetailMusicView().hidePanel();
        maxPlayerView.getDetailMusicView().hidePanel();
    }

    public boolean isPlayerVisible() {
        return playerPage.getVisibility() == VISIBLE;
    }

    /**
     * Compares series ids and returns false if either item, its id, liveData or its series item is
     * null.
     */
    public boolean isSameSeries(DetailSeriesItem item) {
        if(item != null && item.getSeriesid() != null &&
                liveData != null && liveData.getDetailSeriesItem() != null
                && liveData.getDetailSeriesItem().getSeriesid() != null) {
            return liveData.getDetailSeriesItem().getSeriesid().equals(item.getSeriesid());
        }
        return false;
    }

    public boolean handleFullScreenBack() {
        return maxPlayerView.handleBackPress();
    }

    public void showGoodsNo() {
        maxPlayerView.showGoodsNo();
    }

    public boolean isGoodsNoShowing() {
        return maxPlayerView.isGoodsNoShowing();
    }

    /**
     * 未购买会员弹窗是否显示
     * @return true-显示，false-未显示
     */
    public boolean isVipShown() {
        // This overlay blocks startPlay, stops handleError from scheduling retries and gates
        // onLiveAuthen.
        return vipView.getVisibility() == VISIBLE;
    }

    public void setMessage(DetailMessage lastMessage) {
        maxPlayerView.showMessage(lastMessage);
    }

    /**
     * Message code for retries; it only has to match between the sendEmptyMessageDelayed calls and
     * handleMessage.
     */
    private final int REFRESH_UI = 5000;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this view. A REFRESH_UI message makes the presenter reselect the active series,
     * which ends in a new setDataSource.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == REFRESH_UI) {
                presenter.notifySeriesSelected(maxPlayerView.getDetailSeriesView().getActiveData());
            }
            super.handleMessage(msg);
        }
    };
}
