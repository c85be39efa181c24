/*
 * Builds the full-screen player overlay, which holds the menu, the goods list, badge and pop-up,
 * the series panel, the recommendation layer, the music view, the seek bar, the like-flower
 * animation and the chat panel, and routes remote-control keys among them. The presenter comes
 * from the parent layout. bindPresenters pushes it into the child views both at construction and
 * on setPresenter. The presenter also gets notifyContentChanged(true, null) each time the goods
 * and menu state is restored. handleKeyEvent sends back presses to handleOverlayKey, which tries
 * recommendation, then chat edit mode, then handleBackPress. Other keys are routed by which layer
 * is visible. The series panel closes itself through hideRunnable, which keeps postponing by three
 * seconds until the series view reports that its focus has expired.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.entry.DetailTplidEnum;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailContentLoadedCallback;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.components.detail.LoadingEnum;
import cn.evvidor.tv.entity.DetailAnchors;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailMessage;
import cn.evvidor.tv.entity.DetailPlayerLiveData;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.entity.PeopleSizeData;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.widgets.redview.LoveFlowerView;

import java.util.List;

public class PlayerMaxView extends AddPreRelativeLayout {
    private Context context;

    private DetailGoodListView goodsListView;
    private DetailGoodsnoView goodsNoView;
    private DetailMenueView menuView;
    private GoodsPopView goodsPopView;
    private DetailSeriesView seriesView;
    private RelativeLayout seriesRoot;

    private DetailRecMaxView recommendView;//推荐
    private LoadingView loadingView;
    private DetailMusicMaxView musicView;
    private VideoSeekView videoSeekView;

    private LinearLayout liveTitleLayout;
    private TextView anchorNameText;
    private TextView anchorCertText;
    private TextView liveNameText;
    private TextView liveContentText;

    private LoveFlowerView loveFlowerView;
    private FrameLayout loveContainer;
    private RelativeLayout anchorRoot;
    private PlayerImView imView;

    /**
     * If focus has expired, it hides the series panel and restores the goods and menu. Otherwise
     * it removes any queued copy of itself before reposting 3000 ms later, so at most this one
     * copy waits in the queue.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (seriesView.isFocusExpired()) {
                setSeriesPanelVisible(false);
                showGoodsAndMenu();
            } else {
                AsyncHandler.getInstance().removeMainCallbacks(hideRunnable);
                AsyncHandler.getInstance().runOnMainThreadDelayed(hideRunnable, 3 * 1000);
            }
        }
    };


    public PlayerMaxView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerMaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerMaxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_max_view, this);

        loadingView = findViewById(R.id.loadingViewPlayer);
        // The loading view starts in the success state. showSeriesItem and showContentInfo change
        // it later.
        loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);

        menuView = findViewById(R.id.detailMenueView);
        goodsPopView = findViewById(R.id.goodsPopView);
        goodsListView = findViewById(R.id.detailGoodsListView);
        goodsNoView = findViewById(R.id.detailGoodsnoView);

        seriesRoot = findViewById(R.id.seriesRootM);
        seriesView = findViewById(R.id.detailSeriesViewM);
        seriesView.setType(true);
        // At the series list's border, key-downs of any of the four D-pad arrows are consumed, so
        // focus stays inside the panel.
        seriesView.setOnBorderKeyListener((itemPosition, keyCode, event) -> {
            return isNavigationKey(itemPosition, keyCode, event);
        });
        recommendView = findViewById(R.id.detailRecMaxViewM);

        loveContainer = findViewById(R.id.loveRoot);

        liveTitleLayout = findViewById(R.id.liveTitleLayout);
        anchorNameText = findViewById(R.id.zbName);
        anchorCertText = findViewById(R.id.zbNumber);
        liveNameText = findViewById(R.id.liveName);
        liveContentText = findViewById(R.id.liveContent);
        musicView = findViewById(R.id.detailMusicMaxView);
        videoSeekView = findViewById(R.id.videoSeekView);
        imView = findViewById(R.id.playerImView);

        anchorRoot = findViewById(R.id.zbRoot);
        // The flower animation draws into loveContainer. onDoubleClick feeds it.
        loveFlowerView = new LoveFlowerView(this.getContext(), loveContainer, true);

        // A content chosen in the recommendation layer is forwarded to the presenter as a content
        // change, when a presenter is set.
        recommendView.setListener(new DetailContentLoadedCallback() {
            @Override
            public void onContentLoaded(boolean isRemind, DetailContentBean content) {
                if (presenter != null) {
                    presenter.notifyContentChanged(true, content);
                }
            }
        });

        menuView.setButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The goods button closes the menu, opens the goods list and hides the
                // goods-number badge while the list is shown.
                if (view.getId() == R.id.aGoods) {//商品
                    closeMenu();
                    goodsListView.show();
                    goodsNoView.setVisible(false);

                } else if (view.getId() == R.id.bVideo) {//视频
                    closeMenu();
                    showSeriesPanel();

                } else if (view.getId() == R.id.cIm) {//im
                    closeMenu();

                    imView.setEditMode(true);

                } else if (view.getId() == R.id.dFabulous) {//点赞
                    // A like tally above 0 only shows the already-liked toast. notifyPosition(1)
                    // and the like-state refresh still run either way.
                    int likeTally = presenter.getTally(1);
                    if (likeTally>0) {
                        Toast.makeText(context, "今天已经赞过了", Toast.LENGTH_SHORT).show();
                    }
                    presenter.notifyPosition(1);
                    menuView.refreshLikeState();

                } else if (view.getId() == R.id.eCollection) {//收藏
                    // Collect uses position 0, and like uses position 1.
                    presenter.notifyPosition(0);
                    menuView.refreshCollectionState();
                }
            }
        });

        // This runs after every child has been found. It does nothing until a presenter exists.
        bindPresenters();
    }

    /**
     * While the goods pop-up is visible, a double click opens the goods item for the current media
     * and series, provided the activity is still active. Otherwise it adds five flowers and
     * refreshes the like and collection states.
     */
    public void onDoubleClick() {
        if (goodsPopView.getVisibility() == View.VISIBLE) {
            if (!DetailUtils.isActivityActive(context)) return;

            DetailUtils.openGoods(this.context, presenter.getMediaId(), presenter.getSeriesId(),
                    goodsPopView.getGoodsItem());
            return;
        }

        if (loveFlowerView != null) {
            loveFlowerView.addFlower();
            loveFlowerView.addFlower();
            loveFlowerView.addFlower();
            loveFlowerView.addFlower();
            loveFlowerView.addFlower();
        }

        if (menuView != null) {
            menuView.refreshLikeState();
            menuView.refreshCollectionState();
        }
    }

    public void showSeriesItem(DetailSeriesItem series) {
        if (menuView != null) {
            menuView.bindSeries(series);
        }

        // With no series, every text shows a placeholder, loading switches to error, and the
        // anchor block and chat panel are hidden.
        if (series == null) {
            liveNameText.setText("标题：未知");
            liveContentText.setText("简介：未知");
            anchorNameText.setText("主播姓名");
            anchorCertText.setText("主播认证编号：未知");
            loadingView.setLoadingState(LoadingEnum.DATA_ERROR);
            anchorRoot.setVisibility(INVISIBLE);

            imView.setVisibility(GONE);
            return;
        }
        boolean isLive = DetailUtils.isLiveType(series);
        // The chat panel is shown only for live-type series.
        imView.setVisibility(isLive ? VISIBLE : GONE);
        loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);

        if (!TextUtils.isEmpty(series.getName())) {
            liveNameText.setText(series.getName());
        }
        if (!TextUtils.isEmpty(series.getAbs())) {
            liveContentText.setVisibility(VISIBLE);
            liveContentText.setText(series.getAbs());
        } else {
            liveContentText.setVisibility(GONE);
        }

        DetailAnchors anchor;
        // When isAorderLive is true the anchor block is hidden. Otherwise it is visible if a first
        // anchor exists, and INVISIBLE if not, which keeps its space in the layout. The branch
        // below settles the final value.
        anchorRoot.setVisibility(series.isAorderLive() ? GONE : VISIBLE);
        if ((anchor= DetailUtils.getFirstAnchor(series))!=null) {
            if (!TextUtils.isEmpty(anchor.getFullname())) {
                anchorNameText.setText(anchor.getFullname());
            }

            if (!TextUtils.isEmpty(anchor.getCertno())) {
                anchorCertText.setText("主播认证编号：" + anchor.getCertno());
            }
            anchorRoot.setVisibility(series.isAorderLive() ? GONE : View.VISIBLE);
        } else {
            anchorRoot.setVisibility(series.isAorderLive() ? GONE : INVISIBLE);
        }

        //展示直播标题信息
        liveTitleLayout.setVisibility(View.VISIBLE);
        // The title bar shows by default. It is hidden only when the presenter's main content sets
        // showseriesname to false.
        if (presenter != null && presenter.getContent() != null) {
            DetailContentBean mainContentBean = presenter.getContent();
            if (mainContentBean != null && !mainContentBean.isShowseriesname()) {
                liveTitleLayout.setVisibility(View.GONE);
            }
        }

        goodsPopView.setSeriesItem(series);
        musicView.bindSeries(series);
        // The music view is visible only when the series template id equals the music template id.
        // A null id counts as not music.
        if (series.getTplid() != null && series.getTplid().equals(DetailTplidEnum.TPLID_MUSIC.getTplid())) {
            musicView.setVisibility(View.VISIBLE);
        } else {
            musicView.setVisibility(View.GONE);
        }
    }

    /**
     * Loaded content is fanned out: the menu reacts to it, the chat panel builds its chat-room
     * conversation from it, and the recommendation layer prepends it to its list.
     */
    public void dispatchContent(DetailContentBean content) {
        if (menuView!=null) menuView.onContentChanged(content);
        if (imView!=null) imView.updateConversation(content);
        if (recommendView != null) recommendView.prependContent(content);
    }

    /**
     * Puts the loading view into the loading state. Non-empty name and abstract replace the title
     * texts, while the anchor texts are always reset to placeholders.
     */
    public void showContentInfo(DetailContentBean content) {
        loadingView.setLoadingState(LoadingEnum.DATA_LOADING);
        if (content == null) {
            liveNameText.setText("标题：未知");
            liveContentText.setText("简介：未知");
            anchorNameText.setText("主播姓名");
            anchorCertText.setText("主播认证编号：未知");
        } else {
            if (!TextUtils.isEmpty(content.getNameNew())) {
                liveNameText.setText(content.getNameNew());
            }
            if (!TextUtils.isEmpty(content.getAbstractnew())) {
                liveContentText.setText(content.getAbstractnew());
            }
            anchorNameText.setText("主播姓名");
            anchorCertText.setText("主播认证编号：未知");
        }
    }

    public void setPeopleSize(PeopleSizeData peopleSize) {
        imView.setPeopleSize(peopleSize);
    }

    /**
     * Returns true for a key-down of any of the four D-pad arrows. Key-ups and every other key
     * return false.
     */
    private boolean isNavigationKey(int position, int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;

        } else if (key == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;

        } else if (key == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;

        } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }

    public DetailSeriesView getDetailSeriesView() {
        return seriesView;
    }

    //***********************keys********************************

    //需要透传给seek的key
    public boolean handleKeyEvent(int key, KeyEvent event, String ext) {
        // Back key-downs skip all the routing below and go straight to the overlay back chain.
        if (ViewUtils.isBackKeyDown(event)) {
            return handleOverlayKey(key, event, ext);
        }

        if (recommendView.getVisibility() == View.VISIBLE) {//推荐层，堵在外面不给到seek层
            return false;

        } else if (ViewUtils.isMenuKey(event)) {
            seriesRoot.setVisibility(View.GONE);
            if (ViewUtils.isMenuKeyDown(event)) {
                handleOverlayKey(key, event, ext);
                toggleMenu();
            }
            return true;

        } else if (imView.isEditMode()) {//编辑模式，在播放页面
            return false;

        } else if (ViewUtils.isLeftKey(event)
                || ViewUtils.isRightKey(event)) {
            // With the seek bar shown, left and right go to seeking. Otherwise they open the
            // menu, unless it is already open.
            if (videoSeekView.isBottomShown()) {//seek view显示，给到seek层
                videoSeekView.onKeyDown(key, event);
                notifyPlayerVisible();

            } else if (!menuView.isMenuShown()){
                toggleMenu();
            }
            return true;
            
        } else if (ViewUtils.isUpKeyDown(event) || ViewUtils.isDownKeyDown(event)) {

            // Up and down key-downs are swallowed while the menu or the series panel is shown.
            // Otherwise the recommendation layer gets them, and the loading view is hidden once
            // that layer takes the key.
            if (menuView.isMenuShown()) {
                return true;

            } else if (seriesRoot.getVisibility() == View.VISIBLE) {//剧集层
                return true;

            } else {//推荐
                boolean handle = recommendView.handleKey(key, event, ext);
                if (handle) {
                    loadingView.setVisibility(GONE);
                }
                return handle;
            }

        }
        // Keys not matched above, including up and down key-ups, are reported as unhandled.
        return false;
    }

    public boolean onVideoSeekKey(int key, KeyEvent event) {
        return videoSeekView.onSeekKey(key, event);
    }

    /**
     * Tried in order: the recommendation layer, then leaving chat edit mode (which brings back the
     * goods pop-up), then handleBackPress. The first one that acts ends the chain.
     */
    private boolean handleOverlayKey(int key, KeyEvent event, String ext) {
        if (recommendView.getVisibility() == View.VISIBLE) {//推荐
            recommendView.handleKey(key, event, ext);
            showGoodsAndMenu();
            return true;
        }

        if (imView.hideEditMode()) {
            goodsPopView.setVisibilityNew(VISIBLE);
            return true;
        }

        if (handleBackPress()) {
            return true;
        }

        return false;
    }

    public boolean isRecommendShowing() {
        return recommendView.getVisibility() == View.VISIBLE;
    }

    public void setRecommendList(List<DetailContentBean> recContents) {
        if (recommendView != null) {
            recommendView.setContentList(recContents);
        }
    }
    //***********************keys end**************************

    /**
     * 显示数据源
     */
    private void showSeriesPanel() {
        // The panel is shown and refreshSelection is posted only when the panel was hidden, so the
        // refresh runs after layout. A hide check is scheduled three seconds out on every call.
        if (seriesRoot.getVisibility() != View.VISIBLE) {
            seriesRoot.setVisibility(View.VISIBLE);
            seriesView.post(new Runnable() {
                @Override
                public void run() {
                    seriesView.refreshSelection();
                }
            });
        }
        AsyncHandler.getInstance().runOnMainThreadDelayed(hideRunnable, 3 * 1000);
    }

    /**
     * 隐藏数据源
     */
    public void setSeriesPanelVisible(boolean visible) {
        // Only false has an effect. It cancels the pending hide check, hides the panel and calls
        // scrollToActivePosition(false). Passing true does nothing.
        if (!visible) {
            //移除隐藏回调
            AsyncHandler.getInstance().removeMainCallbacks(hideRunnable);
            seriesRoot.setVisibility(GONE);
            seriesView.scrollToActivePosition(visible);
        }
    }

    //**************************presenter************************************

    @Override
    public void setPresenter(DetailTaoBaoPresenter presenter) {
        // super stores the presenter in the inherited field that bindPresenters reads, so it must
        // run first.
        super.setPresenter(presenter);
        bindPresenters();
    }

    private void bindPresenters() {
        if (presenter == null) return;

        if (goodsListView != null) {
            goodsListView.setPresenter(presenter);
        }
        if (menuView != null) {
            menuView.setPresenter(presenter);
        }
        if (imView!=null) {
            imView.setPresenter(presenter);
        }
        if (recommendView != null) {
            recommendView.setPresenter(presenter);
        }

    }

    /**
     * Cancels the series auto-hide and resets the goods pop-up.
     */
    public void stopAutoHide() {
        AsyncHandler.getInstance().removeMainCallbacks(hideRunnable);
        goodsPopView.reset();
    }

    /**
     * The goods pop-up is always hidden first. If the menu is closed it opens. If the menu is
     * open, openGoodsPanel closes it and brings back the badge and pop-up.
     */
    public void toggleMenu() {
        goodsPopView.setVisibilityNew(GONE);
        if (!menuView.isMenuShown()) {
            menuView.show();
        } else {
            openGoodsPanel();
        }
    }

    /**
     * 关闭菜单
     */
    private boolean closeMenu() {
        if (menuView.isMenuShown()) {
            menuView.hide();
            return true;
        }
        return false;
    }

    /**
     * Always shows the badge and pop-up. It returns true only if the menu was open and has now
     * closed, and consumeBack counts on that result.
     */
    private boolean openGoodsPanel() {
        goodsNoView.setVisible(true);
        goodsPopView.setVisibilityNew(VISIBLE);
        return closeMenu();
    }

    public DetailMusicView getDetailMusicView() {
        return musicView;
    }

    /**
     * Pushes newly loaded content into the seek bar, menu, goods views and chat panel, and resets
     * the music view.
     */
    public void bindContent(DetailContentBean content) {
        videoSeekView.onContentChanged(content);
        menuView.onContentLoaded(content);
        musicView.reset();
        goodsPopView.onDetailContent(content);
        goodsNoView.onContent(content);
        goodsListView.onContent(content);
        imView.onContentChanged(content);
    }

    public void setDataSource(DetailPlayerLiveData data) {
        // Starts the music view's time updates.
        if (musicView != null) musicView.startTimeUpdate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Music and chat are told about the visibility before the overlay itself changes it.
        musicView.setVisibilityNew(visibility);
        imView.setVisibilityNew(visibility);
        super.setVisibility(visibility);
    }

    /**
     * The new list goes to the badge, the goods list and the menu's count, and the badge is then
     * shown.
     */
    public void setGoodsList(List<DetailGoodsListItem> goodsList) {
        goodsNoView.setGoodsList(goodsList);
        goodsListView.setGoodsList(goodsList);
        menuView.updateGoodsCount(goodsList);
        goodsNoView.setVisible(true);
    }

    public DetailGoodListView getDetailGoodsListView() {
        return goodsListView;
    }

    public VideoSeekView getVideoSeekView() {
        return videoSeekView;
    }

    public boolean togglePlayback() {
        return videoSeekView.togglePlayback();
    }

    public boolean isSeekLocked() {
        // Reports the seek view's auto-hide flag.
        return videoSeekView.isAutoHideEnabled();
    }

    public void setLiveData(DetailPlayerLiveData liveData) {
        videoSeekView.setLiveData(liveData);
    }

    /**
     * After consumeBack, the goods and menu are restored and the presenter is notified whenever
     * the goods list is not visible, whether or not the back press was consumed.
     */
    public boolean handleBackPress() {
        boolean handle = consumeBack();
        if (goodsListView.getVisibility() != View.VISIBLE) {
            showGoodsAndMenu();
        }
        return handle;
    }

    /**
     * Layers are closed one at a time in this order: seek view, series panel, goods list, then the
     * menu through openGoodsPanel. For example, with only the menu open, the first three decline
     * and openGoodsPanel closes the menu and returns true. With nothing open, it still shows the
     * badge and pop-up but returns false.
     */
    private boolean consumeBack() {
        if (videoSeekView.handleBack()) return true;

        if (seriesRoot.getVisibility() == View.VISIBLE) {
            setSeriesPanelVisible(false);
            return true;
        }

        if (goodsListView.handleBack()) return true;

        if (openGoodsPanel()) return true;

        return false;
    }

    /**
     * Displays the message in the goods pop-up and makes the pop-up visible.
     */
    public void showMessage(DetailMessage message) {
        goodsPopView.setDetailMessage(message);
        goodsPopView.setVisibilityNew(VISIBLE);
    }

    //**********发布订阅*********************

    private void showGoodsAndMenu() {
        // Restores the goods badge and pop-up, then tells the presenter the player layer is
        // visible again.
        goodsNoView.setVisible(true);
        goodsPopView.setVisibilityNew(VISIBLE);
        notifyPlayerVisible();
    }

    private void notifyPlayerVisible() {
        // Null content with true tells the presenter the player is visible again without giving it
        // a new content item.
        if (presenter != null) presenter.notifyContentChanged(true, null);
    }

    public void showGoodsNo() {
        goodsNoView.setVisible(true);
    }

    public boolean isGoodsNoShowing() {
        return goodsNoView.isVisible();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void refreshGoodsList() {
        // Null-guarded. The goods list reloads itself.
        if (goodsListView != null) {
            goodsListView.refresh();
        }
    }


}
