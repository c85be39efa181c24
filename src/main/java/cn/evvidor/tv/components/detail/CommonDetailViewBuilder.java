/*
 * Builds the TV detail page: it inflates the layout, wires the player, the content panel, two
 * series lists (a standalone one and one inside the player), the more-info view, the hint view,
 * the drawer and the loading view, and implements DetailPageView so presenter callbacks push
 * content, series, auth, people-count and goods data into those views. Series changes from either
 * list or from the presenter go through applySeriesItem, which updates the series view, player,
 * content panel and presenter history together. Key handling swallows every key except back until
 * the loading view reports DATA_SUCCESS. A Handler with three message codes times hint dismissal,
 * the success notification and the player reset. getView must run first, because it assigns every
 * view field and, through initBindings, the presenter and view model.
 */
package cn.evvidor.tv.components.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import cn.evvidor.core.common.components.BaseApiViewBuilder;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailPageView;
import cn.evvidor.tv.background.DetailContentViewModel;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailEventSeriesPramter;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailGoodsSonData;
import cn.evvidor.tv.entity.DetailMessage;
import cn.evvidor.tv.entity.DetailPlayerLiveData;
import cn.evvidor.tv.entity.DetailSeriesBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.entity.LiveAuthenBean;
import cn.evvidor.tv.entity.PeopleSizeData;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.widgets.CibnTaoContentView;
import cn.evvidor.tv.widgets.CibnTaoPlayerView;
import cn.evvidor.tv.widgets.DetailHVRecyclerView;
import cn.evvidor.tv.widgets.DetailMoreView;
import cn.evvidor.tv.widgets.DetailSeriesView;
import cn.evvidor.tv.widgets.DrawerLayoutYezi;
import cn.evvidor.tv.widgets.LoadingView;
import cn.evvidor.core.common.focus.Logger;

import java.util.List;

public class CommonDetailViewBuilder extends BaseApiViewBuilder implements DetailPageView {
    private DetailTaoBaoPresenter presenter;
    private CibnTaoPlayerView playerView;
    private CibnTaoContentView contentView;
    private DetailSeriesView seriesView;
    private DetailMoreView moreView;
    private View tishiView;
    private DrawerLayoutYezi drawerLayout;
    private LoadingView loadingView;
    private DetailContentViewModel viewModel;

    /**
     * Queued 200 ms after showTishiDelayed hides the player; cancelDelayed and onDestroy remove
     * it.
     */
    private final int MSG_PLAYER_RESET = 100;
    /**
     * Sent by onEmpty, either at once or after 500 ms, and handled by the Handler below.
     */
    private final int MSG_DATA_SUCCESS = 101;
    /**
     * Queued 300 ms after a full-screen player click and removed again by the next click, so only
     * a single click reaches the Handler.
     */
    private final int MSG_HIDE_TISHI = 102;

    public CommonDetailViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Every view field is assigned here before initBindings runs, because initBindings and the
        // listeners below dereference them.
        View view = View.inflate(context, R.layout.detail_view_layout, null);
        drawerLayout = view.findViewById(R.id.drawerLayout);
        playerView = view.findViewById(R.id.cibnTaoPlayerView);
        contentView = view.findViewById(R.id.cibnTaoContentView);
        moreView = view.findViewById(R.id.detailMoreView);
        seriesView = view.findViewById(R.id.detailSeriesView);
        tishiView = view.findViewById(R.id.detailTishiView);
        loadingView = view.findViewById(R.id.loadingViewDetail);

        drawerLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                Log.d("54007","drawerLayout  onFocusChange:---" + hasFocus);
            }
        });

        // The content panel gets the same key handler in initBindings, so player and panel share
        // one key path.
        playerView.setOnKeyListener(this::onSeriesKey);

        // Each list's listener also scrolls the other list to the chosen position, which keeps the
        // standalone and embedded lists in step.
        seriesView.setOnItemListener(this::onSeriesTabSelected);
        playerView.getDetailSeriesView().setOnItemListener(this::onTabFocused);

        initBindings();
        return view;
    }

    private void initBindings() {
        presenter = new DetailTaoBaoPresenter(this);
        // The view model is scoped to the activity, so the host must be a BaseActivity, and its
        // LiveData observers follow the activity lifecycle returned by getLifecycleOwner.
        viewModel = ViewModelProviders.of((BaseActivity)activity).get(DetailContentViewModel.class);
        viewModel.getContents().observe(getLifecycleOwner(), list -> showPlayerList(list));
        viewModel.getGoods().observe(getLifecycleOwner(), list -> handleGoodsList(list));
        activity.getLifecycle().addObserver(playerView);
        activity.getLifecycle().addObserver(drawerLayout);
        activity.getLifecycle().addObserver(contentView);
        contentView.bindPresenter(presenter, this::onSeriesKey);
        playerView.setPresenter(presenter);
        seriesView.setPresenter(presenter);
        playerView.setOnClickListener(view -> onPlayerClick(view));
        seriesView.setOnBorderKeyListener((position, keyCode, event) -> onInBorderKey(position, keyCode, event));
        // When the order state changes, the content panel is rebound with the active item, with
        // fromTab false.
        seriesView.setOnOrderStateListener(() -> contentView.bindSeriesItem(seriesView.getActiveData(), false));
        contentView.setDescriptionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more-info view opens only while the player is not full screen.
                if(!playerView.isFullScreen()){
                    moreView.setVisibilityNew(View.VISIBLE);
                }
           }
        });

    }

    /**
     * A null list is ignored, so the player keeps its previous list.
     */
    private void showPlayerList(List mList){
        if(mList != null){
            playerView.setContentList(mList);
        }
    }


    private void handleGoodsList(List mList){
        onGoodsListLoaded(mList);
    }



    /**
     * With no data or no params, both error paths run: series error and content error are sent,
     * and the loading view goes to DATA_ERROR. The player still receives mData even when it is
     * null.
     */
    public void setDetailData(CommonDetailData mData) {
        if (mData == null || mData.getParamData() == null) {
            showSeriesData(null);
            showContent(null);
        } else {
            presenter.initWithParams(mData, mData.getParamData());
            contentView.setMediaId(mData.getParamData().getMediaid());
        }

        playerView.setCommonDetail(mData);

    }


    public void showContent(DetailContentBean bean) {
        // A bean that isNoThisDetail reports for the current intent params is dropped silently. A
        // null bean skips this check and takes the error branch below.
        if (bean != null && bean.isNoThisDetail(presenter.getIntentParam())) {
            return;
        }
        if(bean == null || bean.isDataIsNull()){
            sendData("detail_content_error","detail_content_error");
            loadingView.setLoadingState(LoadingEnum.DATA_ERROR);
            return;
        }
        // The presenter gets the content before the views. showDataSuccess then sets DATA_SUCCESS,
        // and from that point isKeyIgnored lets keys through.
        presenter.setContent(bean);
        contentView.bindContent(bean);
        playerView.setContent(bean);
        moreView.setContent(bean);

        //数据处理完毕
        showDataSuccess();
    }


    @Override
    public void onSeries(DetailSeriesBean bean) {
        if (bean == null) {
            return;
        }
        if (bean != null && bean.isNoThisDetail(presenter.getIntentParam())) {
            return;
        }
        // Unlike showSeriesData, this path needs a detail message and does not call
        // presenter.onSeriesLoaded.
        if(bean.getDetailMessage() == null){
            return;
        }
        // Playback is paused and the series view reset before the new series is applied, so the
        // old selection is not mixed with the new bean.
        playerView.pausePlayback();
        seriesView.resetSeries();
        applySeries(bean);
        playerView.setSeriesBean(bean);
        // Focus moves to the player only while it is visible.
        if (playerView.isPlayerVisible()) {
            playerView.requestFocus();
        }
    }

    @Override
    public void onLiveAuth(LiveAuthenBean bean) {
        contentView.bindLiveAuthen(bean);
        seriesView.updatePayType(bean, presenter.getPayType());
        playerView.getDetailSeriesView().updatePayType(bean, presenter.getPayType());
        playerView.onLiveAuthen(bean);
    }

    @Override
    public void onPeopleSize(PeopleSizeData bean) {
        contentView.bindPeopleSize(bean);
        playerView.setPeopleSize(bean);
    }

    public void showSeriesData(DetailSeriesBean bean) {

        if (bean != null && bean.isNoThisDetail(presenter.getIntentParam())) {
            return;
        }

        if(bean == null || bean.isDataIsNull()){
            sendData("detail_series_error","detail_series_error");
            return;
        }



        // The views are filled first, then the presenter is told, and its later callbacks read the
        // loaded series.
        applySeries(bean);
        presenter.onSeriesLoaded(bean);
    }

    /**
     * Both lists load the same bean, and the item returned by the standalone list becomes the
     * applied selection, with liveMode and fromTab false.
     */
    private void applySeries(DetailSeriesBean bean) {
        seriesView.setSeriesLogic(bean);
        DetailSeriesItem item = seriesView.loadSeries(bean);
        playerView.getDetailSeriesView().loadSeries(bean);
        applySeriesItem(item, false, false);
    }

    private void notifyVisibility() {
        // The series view decides its own visibility from the full-screen state; that result and
        // the presenter's name flag go out together as one event.
        boolean visible = seriesView.updateVisibility(playerView.isFullScreen());
        boolean show = presenter.isSeriesNameShown();
        sendData("detail_data_secsses_visible", new DetailEventSeriesPramter(visible, show));
    }

    @Override
    public void onPlayerLive(DetailPlayerLiveData bean) {
        playerView.setDataSource(bean);
        // The click event is sent only when the live data carries a series item; the data source
        // is set even for null.
        if(bean != null && bean.getDetailSeriesItem() != null){
            sendData("detail_series_click", bean.getDetailSeriesItem());
        }

    }

    @Override
    public void onGoodsSon(DetailGoodsSonData bean) {
        if (bean != null && bean.isNoThisDetail(presenter.getIntentParam())) {
            return;
        }
        // Empty goods data clears the player's goods list through onGoodsListLoaded(null).
        if(bean ==null || bean.isDataIsNull()){
            onGoodsListLoaded(null);
            return;
        }
        presenter.updateGoodsItems(bean);
    }

    @Override
    public void onGoodsListLoaded(List<DetailGoodsListItem> list) {
        playerView.setGoodsList(list);
    }

    @Override
    public void onRetry() {
        sendData("detail_click_goods","detail_click_goods");
    }

    @Override
    public void onState(boolean isMax) {
        // The standalone list is always refreshed, while the embedded list is refreshed only when
        // isMax is false.
        seriesView.refreshAdapter();
        if (!isMax) {
            playerView.getDetailSeriesView().refreshAdapter();
        }
    }

    @Override
    public void onContentState(boolean isMax,DetailContentBean bean) {

        if(bean!= null){
           updateContent(bean);
        }
        if(isMax){
            playerView.requestFocus();
        }
    }

    @Override
    public void onSeriesItem(DetailSeriesItem item) {
        // The standalone list picks the next item, the embedded list scrolls to that item's
        // position, and the item is applied as a programmatic load.
        DetailSeriesItem mItem = seriesView.selectNextItem(item);
        playerView.getDetailSeriesView().scrollToPosition(mItem.getPosition());
        applySeriesItem(mItem, false, false);
    }

    @Override
    public void onSeriesSelected(DetailSeriesItem mDetailSeriesItem) {
        // Only the embedded list's adapter is refreshed for this item; the standalone list is
        // updated inside applySeriesItem.
        playerView.getDetailSeriesView().refreshAdapterForItem(mDetailSeriesItem);
        applySeriesItem(mDetailSeriesItem, false, false);
        if (!DetailUtils.isViewHidden(playerView)) {
            playerView.requestFocus();
        }
    }



    public void updateContent(DetailContentBean bean){
        presenter.clearContent(bean);
        playerView.onContent(bean);
        contentView.onContent(bean);
        seriesView.onContent(bean);
        sendData("detail_updata_max", bean);
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        return activity;
    }

    /**
     * Returns true when the player consumed back while in full screen. Otherwise it moves focus to
     * the player as a side effect and returns false.
     */
    private boolean checkFocus() {
        if (playerView.handleFullScreenBack()) {
            return true;
        }
        playerView.requestFocus();
        return false;
    }

    /**
     * Trace: if the player does not consume back and the page is full screen with onBackPressed
     * true, a landscape layout returns false so the caller can handle back; otherwise togglePanels
     * leaves full screen and true is returned. Outside full screen the result is false.
     */
    public boolean handleBack(boolean onBackPressed) {
        if (checkFocus()) {
            return true;
        }
        if (playerView.isFullScreen()) {
            if (onBackPressed) {
                if (presenter != null && presenter.isLandscapeLayout()) {
                    return false;
                }
                togglePanels();
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards keys to the player in full screen but always returns false, so the event keeps
     * propagating.
     */
    public boolean dispatchKey(int keyCode, KeyEvent event) {
        if (playerView.isFullScreen()) {
            playerView.handleKey(keyCode, event);
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, boolean series) {


        if (isKeyIgnored(event)) {
            return true;
        }

        // While the hint is visible, any key that passed the loading gate only dismisses it,
        // resumes playback and posts focus back to the player.
        if(tishiView.getVisibility() == View.VISIBLE){
            tishiView.setVisibility(View.GONE);
            playerView.resumePlayback();
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    playerView.requestFocus();
                }
            });
            return true;
        }

        // Back with the more-info view open closes it and returns focus to the description button.
        if(moreView.getVisibility() == View.VISIBLE){
           if(ViewUtils.isBackKeyDown(event) ){
               moreView.setVisibilityNew(View.GONE);
               contentView.requestDescriptionFocus();
               return true;
           }
        }



        Logger.logDebug("54007",keyCode + "---onKeyDown:---");

        // Only in full screen with focus in the drawer, player or content. MENU is none of back,
        // up or down, so it reaches the MENU branch only when series data is loaded; otherwise the
        // outer branch consumes it by returning true.
        if ((drawerLayout.hasFocus() || playerView.hasFocus() || contentView.hasFocus()) && playerView.isFullScreen()) {
              if (keyCode == KeyEvent.KEYCODE_BACK || ViewUtils.isUpKeyDown(event) ||   ViewUtils.isDownKeyDown(event) || seriesView.isDataLoaded()) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        // MENU is forwarded on key-up, or on key-down when the player cannot go
                        // back, and it is always consumed.
                        if (event.getAction() != KeyEvent.ACTION_DOWN || !playerView.canGoBack()) {
                            playerView.handleKeyWithSource(keyCode, event, "MENU");
                        }
                        return true;
                    } else if (playerView.isGoodsNoShowing()) {
                            boolean handled = playerView.handleKeyWithSource(keyCode,event,"SERIES");
                            if(ViewUtils.isBackKeyDown(event)){
                                playerView.requestFocus();
                            }
                            return handled;
                    }
                    return false;
              }
                return true;
        }



        return false;
    }

    /**
     * Keys here come from the player and the content panel. Until data is loaded, every key except
     * back is consumed.
     */
    public boolean onSeriesKey(View v, int keyCode, KeyEvent event) {

        Logger.logDebug("54007",keyCode + "---onKeyDown:---onKeySeries--" + event.getAction());
        if (isKeyIgnored(event)) {
            return true;
        }


        if (playerView.isFullScreen()) {
            // In full screen, center and enter act as a player click on key-down only, and both
            // actions are consumed. All other keys go to onKeyDown.
            if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER && event.getKeyCode() != KeyEvent.KEYCODE_ENTER){
                return onKeyDown(keyCode, event, true);
            }else{
                if (ViewUtils.isDpadCenterDown(event) || ViewUtils.isEnterKeyDown(event)) {
                    onPlayerClick(null);
                    playerView.requestFocus();
                }
                return true;
            }
        }


        // Outside full screen on the player, left and up are consumed and right moves focus to the
        // content panel's first button.
        if (v.getId() == playerView.getId()) {
            if (ViewUtils.isLeftKeyDown(event) || ViewUtils.isUpKeyDown(event)) {
                return true;

            }
            if (ViewUtils.isRightKeyDown(event)) {
                contentView.focusFirstButton();
                return true;
            }
        }

        // Down is consumed only when there are several series and the series data is loaded.
        return ViewUtils.isDownKeyDown(event) && seriesView.hasMultipleSeries() && seriesView.isDataLoaded();
    }

    private void cancelDelayed(){
        playerView.showPlayerView();
        handler.removeMessages(MSG_PLAYER_RESET);
    }

    public void showTishiDelayed(){
        playerView.hidePlayerView();
        handler.sendEmptyMessageDelayed(MSG_PLAYER_RESET,200);
    }



    /**
     * Events are routed by string key, and cast failures in the payload branches are caught and
     * ignored. Only the header events return true.
     */
    public boolean onEvent(String str, Object mData) {

        switch (str){

            case "detail_goods_floating":
                try {
                    DetailMessage mDetailMessage = (DetailMessage) mData;
                    if(mDetailMessage != null){
                        playerView.setMessage(mDetailMessage);
                    }
                }catch (Throwable e){

                }
                 break;

            case "detail_pay_update":
                presenter.requestLiveAuthen();

                 break;

            case "detail_LoginStateEvent":
                presenter.requestLiveAuthen();
                 break;

            case "detail_liveDisable":
                if (playerView != null) {
                    playerView.pausePlayback();
                }
                 break;
            case "detail_hideHeader":
                showTishiDelayed();
                return true;
            case "detail_showHeader":
                cancelDelayed();

                // Focus goes to the player unless the series list has several series and its data
                // is loaded.
                if(seriesView.hasMultipleSeries() && seriesView.isDataLoaded()){

                } else {
                    playerView.requestFocus();
                }
                return true;


            case "detail_secsses_update":
                try {
                    DetailMessage mSeriesInfo = (DetailMessage) mData;
                    if(mSeriesInfo != null){
                        seriesView.handleDetailMessage(mSeriesInfo);
                    }
                }catch (Throwable e){

                }
                 break;
        }


        return false;
    }

    /**
     * With series data loaded, up at the list border moves focus to the player, and left and right
     * key-down are consumed so focus cannot leave the list sideways. Otherwise the default
     * handling applies.
     */
    private boolean onInBorderKey(int position, int keyCode, KeyEvent event) {
        Log.d("54007","recyclerView  onInBorderKeyEvent:---" + keyCode);
        if (seriesView.isDataLoaded()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                playerView.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return false;
    }

    /**
     * Priority order: the VIP prompt opens the pay dialog, the error state retries, and only then
     * does the click toggle full screen or count toward a double click.
     */
    private void onPlayerClick(View view) {

        if(playerView.isVipShown()){
            contentView.showPayDialog();
        }   else if(playerView.isErrorShown()){
            playerView.retry();
        }else{
            if (!playerView.isFullScreen() ) {
                // A live stream that has not started shows a toast and keeps the small layout
                // instead of entering full screen.
                if (playerView.isLiveNotStarted()) {
                    String liveState = "直播未开始";
                    Toast.makeText(getContext(), liveState, Toast.LENGTH_SHORT).show();
                    return;
                }
                togglePanels();
            } else {
                // a second click within the delay counts as a double click
                handler.removeMessages(MSG_HIDE_TISHI);
                if(contentView.handleDoubleClick()){
                    playerView.onDoubleClick();
                }else {
                    // If no second click arrives within 300 ms, the handler hides the hint view
                    // and toggles playback.
                    handler.sendEmptyMessageDelayed(MSG_HIDE_TISHI, 300);
                }

            }
        }

    }

    /**
     * toggleFullScreen's result decides which way the panels switch. Entering full screen hides
     * the content and series panels and shows the hint unless the player consumes it; leaving
     * closes the drawer and shows the panels again.
     */
    private void togglePanels() {
        if (playerView.toggleFullScreen()) {
            contentView.setVisibility(View.GONE);
            seriesView.setVisibilityNew(View.GONE);
            if (!playerView.consumeTishi()) {
                tishiView.setVisibility(View.VISIBLE);
            }
        } else {
            drawerLayout.closeDrawers();
            contentView.setVisibility(View.VISIBLE);
            seriesView.setVisibilityNew(View.VISIBLE);
        }

        // The view model's paused flag follows the full-screen state after the toggle.
        viewModel.setPaused(playerView.isFullScreen());
    }





    public void setContentText(String text){
      contentView.setButtonText(text);
    }



    /**
     * Selecting the series that is already playing acts as a player click; otherwise it chooses
     * the item, scrolls the embedded list and applies it with fromTab true.
     */
    public void onSeriesTabSelected(DetailHVRecyclerView parent, BaseTabViewHolder holder, int position) {
        DetailSeriesHolder mDetailSeriesHolder = (DetailSeriesHolder) holder;
        if(playerView.isSameSeries(mDetailSeriesHolder.getItem())){
            onPlayerClick(playerView);

        }else{
            seriesView.onItemChosen(parent, mDetailSeriesHolder, position);
            playerView.getDetailSeriesView().scrollToPosition(position);
            applySeriesItem(mDetailSeriesHolder.getItem(), mDetailSeriesHolder.isLiveMode(), true);
        }

    }

    public void onTabFocused(DetailHVRecyclerView parent, BaseTabViewHolder holder, int position) {
        DetailSeriesHolder mDetailSeriesHolder = (DetailSeriesHolder) holder;
        if (playerView.isSameSeries( mDetailSeriesHolder.getItem())) {
            return;
        }

        // Live items in the embedded list only update order state and show the reserve state,
        // without switching what the player plays.
        if(mDetailSeriesHolder.isLive()){
            seriesView.updateOrderLive(mDetailSeriesHolder.getItem(), mDetailSeriesHolder.isLiveMode());
            mDetailSeriesHolder.showReserveState();
        }else {
            playerView.getDetailSeriesView().onItemChosen(parent,mDetailSeriesHolder,position);
            seriesView.scrollToPosition(position);
            applySeriesItem(mDetailSeriesHolder.getItem(), mDetailSeriesHolder.isLiveMode(), true);
        }
    }

    /**
     * liveMode goes to updateOrderLive and fromTab to bindSeriesItem. Tab handlers pass true for
     * fromTab, and programmatic loads pass false.
     */
    private void applySeriesItem(DetailSeriesItem item, boolean liveMode, boolean fromTab) {
        // The presenter's history is updated last, after the series view, player and content panel
        // have all received the item.
        seriesView.updateOrderLive(item, liveMode);
        playerView.setSeriesItem(item);
        contentView.bindSeriesItem(item, fromTab);
        presenter.setHistorySeries(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(playerView != null){
            playerView.onResume(null);
        }
    }


    /**
     * History is saved in both cases. A retry keeps the current player and loading state, while a
     * reload resets the player and shows DATA_LOADING.
     */
    public void reloadData(boolean isRetry) {
        presenter.saveHistory();
        if(!isRetry){
            playerView.resetPlayerView();
            playerView.requestFocus();

            loadingView.setLoadingState(LoadingEnum.DATA_LOADING);
        }
    }

    private boolean isDataLoaded() {
        return loadingView.getLoadingEnum() == LoadingEnum.DATA_SUCCESS;
    }

    /**
     * Example: during DATA_LOADING a DPAD_DOWN makes this true, so onKeyDown consumes it, while a
     * back key-down gets through.
     */
    private boolean isKeyIgnored(KeyEvent event) {
        return !isDataLoaded() && !ViewUtils.isBackKeyDown(event);
    }

    private void showDataSuccess(){
         loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);
         playerView.requestFocus();
         drawerLayout.closeDrawers();

    }

    /**
     * With several series the success message is sent at once; otherwise it is delayed by 500 ms.
     */
    @Override
    public void onEmpty() {

       notifyVisibility();
       if(seriesView.hasMultipleSeries()){
           handler.sendEmptyMessage(MSG_DATA_SUCCESS);
       }else{
           handler.sendEmptyMessageDelayed(MSG_DATA_SUCCESS, 500);
       }


    }

    @Override
    public void onEventData(String str, Object obj) {
        sendData(str, obj);
    }

    @Override
    public void onCount(int count) {
        contentView.setDetailUserAction(count);
    }

    @Override
    public void onTabSelected(int index) {

        // In a landscape layout, selecting a tab enters full screen if the page is not already
        // full screen.
        if (presenter.isLandscapeLayout() && !playerView.isFullScreen()) {
            togglePanels();
        }
    }



    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the builder; returning false leaves each message to Handler's own handling as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TISHI:
                    tishiView.setVisibility(View.GONE);
                    playerView.togglePlayback();
                    break;

                case MSG_DATA_SUCCESS:
                    sendData("detail_data_secsses", "detail_data_secsses");

                    // In full screen the goods number is shown on success. Focus is posted so it is
                    // requested after the current message finishes.
                    if (playerView.isFullScreen()) {
                        playerView.showGoodsNo();

                    }

                    // Posting the focus request makes it run after the current message and any
                    // pending layout.
                    drawerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            playerView.requestFocus();
                        }
                    });
                    break;

            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        // History is saved, then all three message codes are removed so no delayed callback
        // touches the views after destroy.
        presenter.saveHistory();
        handler.removeMessages(MSG_PLAYER_RESET);
        handler.removeMessages(MSG_DATA_SUCCESS);
        handler.removeMessages(MSG_HIDE_TISHI);
        super.onDestroy();
    }



    @Override
    public void setData(Object data) {
        // The payload must be a CommonDetailData; any other type makes the cast throw.
        setDetailData((CommonDetailData) data);
    }

    public short getDetailCode() {
        return presenter.sumTallies();
    }

    @Override
    public void setStyle(Object data) {
        applyActionPayload((DetailRecPayload) data);
    }

    public void applyActionPayload(DetailRecPayload mRecPayload) {

    }
}
