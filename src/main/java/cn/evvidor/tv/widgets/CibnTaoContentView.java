/*
 * Shows the content panel of a TV detail page: title, category, tags, view counts, a truncating
 * description and five action buttons, plus a VIP button that opens a pricing dialog. Each
 * constructor inflates the layout and caches its child views. After that, bindPresenter must be
 * called before keys reach the buttons or a pay dialog is shown, because both use the presenter.
 * onContent switches to a loading state, and bindContent then fills the views or shows an error.
 * The pay type from the content bean, or from live authentication, decides whether the VIP button
 * shows and whether the description uses two lines or three. onDestroy recycles the five buttons.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailContentCallback;
import cn.evvidor.tv.api.PresenterLifecycle;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.components.detail.LoadingEnum;
import cn.evvidor.tv.components.detail.prices.PricesDialog;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.entity.LiveAuthenBean;
import cn.evvidor.tv.entity.PeopleSizeData;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.GenericLogBeanAlt;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;
import cn.evvidor.tv.widgets.detailbutton.Aorder;
import cn.evvidor.tv.widgets.detailbutton.Bfabulous;
import cn.evvidor.tv.widgets.detailbutton.Ccollection;
import cn.evvidor.tv.widgets.detailbutton.DetailButtonView;

import com.alibaba.fastjson.JSON;

public class CibnTaoContentView extends CRelativeLayout implements PresenterLifecycle, DetailContentCallback {
    private DetailTaoBaoPresenter presenter;
    private Aorder orderButton;
    private Bfabulous fabulousButton;
    private Ccollection collectionButton;
    private DetailButtonView contentButton4;
    private DetailButtonView contentButton5;
    private Context context;
    private String mediaId;
    private TextView titleText;
    private TextView categoryText;
    private TextView tagText;
    private TextView viewTotalText;
    private TextView tidNumText;
    private AutoTextViewS descriptionText;
    private RelativeLayout descriptionContainer;
    private ImageView moreImage;
    private ImageView maxImageView;
    private ImageView miniImageView;
    private TextView vipButton;
    private PricesDialog payDialog;
    private DetailContentBean contentBean;
    private View playerRootView;
    private LoadingView loadingView;
    /**
     * Keeps a reference to the current layout listener so a later bindContent can remove it before
     * adding a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener descriptionLayoutListener;

    /**
     * The time in milliseconds of the last single click counted by handleDoubleClick. A value of 0
     * means no click is pending.
     */
    private long lastClickTime = 0;

    public CibnTaoContentView(Context context) {
        super(context);
        initView(context);
    }

    public CibnTaoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CibnTaoContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor calls this method, so all cached child views are looked up before any
     * public method can run.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.cibntao_content_view, this);
        orderButton = findViewById(R.id.contentBtn1);
        fabulousButton = findViewById(R.id.contentBtn2);
        collectionButton = findViewById(R.id.contentBtn3);
        contentButton4 = findViewById(R.id.contentBtn4);
        contentButton5 = findViewById(R.id.contentBtn5);

        titleText = findViewById(R.id.contentTitleText);
        categoryText = findViewById(R.id.contentText1);
        tagText = findViewById(R.id.contentText11);
        viewTotalText = findViewById(R.id.contentText11_Sp);
        tidNumText = findViewById(R.id.contentText11_Lp);
        descriptionText = findViewById(R.id.contentText2);
        descriptionContainer = findViewById(R.id.contentText2F);
        moreImage = findViewById(R.id.detailMoreBtn);

        maxImageView = findViewById(R.id.maxImageView);
        miniImageView = findViewById(R.id.miniImageView);

        vipButton = findViewById(R.id.contentBtnVip);
        playerRootView = findViewById(R.id.playerRoot);
        loadingView = findViewById(R.id.loadingView);

        // Description sizes go through ScreenAdapter.toPx. The starting limit of three lines
        // matches the non-compact setting in setCompactMode.
        descriptionText.setLastLineRightPadding(ScreenAdapter.toPx(50));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toPx(28));
        descriptionText.setLineSpacing(ScreenAdapter.toPx(14));
        descriptionText.setTextColor(getResources().getColor(R.color.white_60));
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionText.setMaxLines(3);
        descriptionContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    descriptionContainer.setBackgroundResource(R.color.red_detil);
                    descriptionText.setTextColor(getResources().getColor(R.color.white));
                    moreImage.setBackgroundResource(R.drawable.detail_more_s);
                    // Sets the current text again through setMText after the color change, in both
                    // focus branches.
                    descriptionText.setMText(descriptionText.getTextNew());
                    ViewScaleUtils.scaleViewAndRaise(view,1.03f);
                } else {
                    ViewScaleUtils.resetScale(view);
                    descriptionText.setTextColor(getResources().getColor(R.color.white_60));
                    descriptionContainer.setBackgroundResource(R.color.white_10);
                    moreImage.setBackgroundResource(R.drawable.detail_more_m);
                    descriptionText.setMText(descriptionText.getTextNew());
                }
            }
        });
        descriptionContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // A down key on the description is consumed, and focus moves to the first
                // focusable action button.
                if (ViewUtils.isDownKey(keyEvent)) {
                    focusFirstButton();
                    return true;
                }
                return false;
            }
        });
    }

    public void setDescriptionClickListener(OnClickListener onClickListener) {
        descriptionContainer.setOnClickListener(onClickListener);
    }

    public void requestDescriptionFocus() {
        descriptionContainer.requestFocus();
    }

    /**
     * Tries the order button first, then the fabulous button. If neither can take focus, focus
     * does not move.
     */
    public void focusFirstButton() {
        if (orderButton.hasFocusable()) {
            orderButton.requestFocus();
        } else if (fabulousButton.hasFocusable()) {
            fabulousButton.requestFocus();
        }
    }

    /**
     * The given keyListener receives every key the button handlers below do not consume, so it
     * must be non-null. Each handler first checks handleVipKey, so a down key jumps to the VIP
     * button while it is visible.
     */
    public void bindPresenter(DetailTaoBaoPresenter presenter, View.OnKeyListener keyListener) {
        this.presenter = presenter;
        orderButton.setPresenter(presenter);
        fabulousButton.setPresenter(presenter);
        collectionButton.setPresenter(presenter);
        contentButton4.setPresenter(presenter);
        contentButton5.setPresenter(presenter);

        orderButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (handleVipKey(keyEvent)) {
                    return true;
                }
                return keyListener.onKey(view, i, keyEvent);
            }
        });
        fabulousButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (handleVipKey(keyEvent)) {
                    return true;
                }
                return keyListener.onKey(view, i, keyEvent);
            }
        });
        collectionButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (handleVipKey(keyEvent)) {
                    return true;
                }
                // A right key on the collection button is consumed when button 4 cannot take
                // focus, which keeps focus from leaving the row to the right.
                if (ViewUtils.isRightKeyDown(keyEvent) && !contentButton4.hasFocusable()) {
                    return true;
                }
                return keyListener.onKey(view, i, keyEvent);
            }
        });
        contentButton4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (handleVipKey(keyEvent)) {
                    return true;
                }
                // Button 4 consumes every right key, so focus cannot move right from it.
                if (ViewUtils.isRightKeyDown(keyEvent)) {
                    return true;
                }
                return keyListener.onKey(view, i, keyEvent);
            }
        });
        contentButton5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (handleVipKey(keyEvent)) {
                    return true;
                }
                return keyListener.onKey(view, i, keyEvent);
            }
        });
        // The VIP button gets the outer listener directly, without the VIP-key check.
        vipButton.setOnKeyListener(keyListener);
        vipButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ViewScaleUtils.enlargeBySize(view);
                } else {
                    ViewScaleUtils.resetScale(view);
                }
            }
        });
    }

    /**
     * Counts focus only on the five action buttons. Focus on the description or the VIP button
     * returns false.
     */
    @Override
    public boolean hasFocus() {
        return orderButton.hasFocus() || fabulousButton.hasFocus() || collectionButton.hasFocus()
                || contentButton4.hasFocus() || contentButton5.hasFocus();
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setButtonText(String s) {
        contentButton4.setButtonText(s);
    }

    /**
     * Resets the panel before new data arrives. The null item with fullScreen false clears the
     * order button's series without reaching the pay check.
     */
    @Override
    public void onContent(DetailContentBean detailContentBean) {
        bindSeriesItem(null, false);
        loadingView.setLoadingState(LoadingEnum.DATA_LOADING);
        playerRootView.setVisibility(View.GONE);

        contentButton4.onReset();
    }

    /**
     * A null bean, or one that reports its data as null, shows the error state and hides the
     * player root. The text views are not updated in that case.
     */
    public void bindContent(DetailContentBean bean) {
        contentBean = bean;
        if (bean != null && !bean.isDataIsNull()) {
            loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);
            playerRootView.setVisibility(View.VISIBLE);

            // Each text field falls back to "未知" when the bean value is empty.
            if (!TextUtils.isEmpty(bean.getNameNew())) {
                titleText.setText(bean.getNameNew());
            } else {
                titleText.setText("未知");
            }
            if (!TextUtils.isEmpty(bean.getCatnameNew())) {
                categoryText.setText(bean.getCatnameNew());
            } else {
                categoryText.setText("未知");
            }
            if (!TextUtils.isEmpty(bean.getTagStringNew())) {
                tagText.setText(bean.getTagStringNew());
            } else {
                tagText.setText("未知");
            }
            refreshDescription();
            fabulousButton.bindContent(bean);
            collectionButton.requestCollect(bean);
            // The listener stays registered until a layout pass finds the text truncated. A later
            // call replaces any listener that is still attached.
            if (descriptionLayoutListener != null) {
                descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(descriptionLayoutListener);
            }
            // This class shows moreImage only from this listener. It never hides moreImage, so the
            // icon stays visible after a later bind.
            descriptionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 简介文字被截断时显示"更多"图标
                    if (descriptionText.ellipsized) {
                        moreImage.setVisibility(VISIBLE);
                        descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            };
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(descriptionLayoutListener);
            // The pay state is applied last. The compact-mode switch it triggers sets the
            // description text again under the new line limit.
            bindPayState(bean);
        } else {
            loadingView.setLoadingState(LoadingEnum.DATA_ERROR);
            playerRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before bindContent has stored a bean. It prefers the abstract, then the full
     * content, then "未知".
     */
    private void refreshDescription() {
        if (null == contentBean) {
            return;
        }
        if (!TextUtils.isEmpty(contentBean.getAbs())) {
            descriptionText.setMText(contentBean.getAbs());
        } else if (!TextUtils.isEmpty(contentBean.getContentNew())) {
            descriptionText.setMText(contentBean.getContentNew());
        } else {
            descriptionText.setMText("未知");
        }
    }

    /**
     * When fullScreen is true, item must be non-null, because its pay type is read directly. A pay
     * type of 1 opens the pricing dialog straight away.
     */
    public void bindSeriesItem(DetailSeriesItem item, boolean fullScreen) {
        if (item != null && mediaId != null) {
            item.setMediaid(mediaId);
        }
        orderButton.updateSeries(item);
        if (fullScreen) {
            if (item.getPaytype() == 1) {
                showPayDialog();
            }
        }
    }

    /**
     * Two clicks count as a double click when they are less than 300 ms apart. For example, a
     * first click at t=1000 stores 1000 and returns false. A click at t=1250 passes, because 1300
     * is greater than 1250, and it returns true. A click at t=1300 fails the check and is stored
     * as a new first click. Resetting to 0 after a match makes a third click start a new pair.
     */
    public boolean handleDoubleClick() {
        long clickTime = System.currentTimeMillis();
        if (lastClickTime + 300 > clickTime) {
            refreshFabulousButton();
            setCollectionState(false);
            lastClickTime = 0;
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    /**
     * Action 1 refreshes the fabulous button. Any other value marks the collection button with
     * true.
     */
    public void setDetailUserAction(int action) {
        if (action == 1) {
            refreshFabulousButton();
        } else {
            setCollectionState(true);
        }
    }

    private void refreshFabulousButton() {
        fabulousButton.updateFocus(true);
    }

    private void setCollectionState(boolean b) {
        collectionButton.updateFocus(b);
    }

    /**
     * A new click listener is installed on each bind, replacing the previous one.
     */
    private void bindPayState(DetailContentBean bean) {
        applyPayType(bean.getPaytype());
        vipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayDialog();
            }
        });
    }

    /**
     * The live pay type is applied only while the VIP button is already visible. It can therefore
     * hide the button, but it cannot show one that is hidden.
     */
    public void bindLiveAuthen(LiveAuthenBean bean) {
        if (bean == null) {
            return;
        }
        fabulousButton.bindLiveData(bean);
        if (isVipButtonVisible()) {
            applyPayType(bean.getPayTypeNew());
        }
    }

    /**
     * Both counts are shown as plain numbers via String.valueOf.
     */
    public void bindPeopleSize(PeopleSizeData bean) {
        if (bean == null) {
            return;
        }
        viewTotalText.setText(String.valueOf(bean.getView_total()));
        tidNumText.setText(String.valueOf(bean.getTid_num()));
    }

    /**
     * Pay type 1 shows a focusable VIP button and compact mode. Any other value hides it, makes it
     * unfocusable, closes an open pay dialog and restores the three-line layout.
     */
    private void applyPayType(int payType) {
        if (payType == 1) {
            setCompactMode(true);
            vipButton.setVisibility(VISIBLE);
            vipButton.setFocusable(true);
        } else {
            setCompactMode(false);
            dismissPayDialog();
            vipButton.setVisibility(GONE);
            vipButton.setFocusable(false);
        }
    }

    /**
     * Only a down-key press while the VIP button is visible is consumed, and it moves focus to the
     * VIP button.
     */
    private boolean handleVipKey(KeyEvent keyEvent) {
        if (ViewUtils.isDownKeyDown(keyEvent) && isVipButtonVisible()) {
            vipButton.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    public boolean isVipButtonVisible() {
        return vipButton.getVisibility() == VISIBLE;
    }

    /**
     * Returns without a dialog when the login check fails. Context must be a BaseActivity, because
     * it is cast for the builder. Each call builds a new dialog and replaces the reference that
     * dismissPayDialog uses.
     */
    public void showPayDialog() {
        if (!DetailUtils.checkLoginOrRedirect(context)) {
            return;
        }
        payDialog = new PricesDialog.Builder(context)
                .setActivity((BaseActivity) context)
                .setTokenId(presenter.getMediaId())
                .setExtraText(presenter.getSeriesId())
                .setToken(presenter.getGoodsToken())
                .setPrices(presenter.getPrices2())
                .build();
        payDialog.show();

        logPayDialogShown(presenter.getSeriesId(), presenter.getMediaId());
    }

    /**
     * Safe to call when no dialog was ever built or the dialog is already closed.
     */
    public void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Compact mode allows two description lines and shows the small image instead of the large
     * one. The description is set again so truncation is measured under the new limit.
     */
    private void setCompactMode(boolean compact) {
        if (compact) {
            descriptionText.setMaxLines(2);
            maxImageView.setVisibility(GONE);
            miniImageView.setVisibility(VISIBLE);
        } else {
            descriptionText.setMaxLines(3);
            maxImageView.setVisibility(VISIBLE);
            miniImageView.setVisibility(GONE);
        }
        refreshDescription();
    }

    /**
     * Only onDestroy does any work. The other lifecycle callbacks are intentionally empty.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    /**
     * Releases the five action buttons. The VIP button and the pay dialog are not touched here.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        orderButton.recycle();
        fabulousButton.recycle();
        collectionButton.recycle();
        contentButton4.recycle();
        contentButton5.recycle();
    }

    /**
     * The generic log fields carry other values: start time holds the build number, end time the
     * series id, duration the media id and offset the channel id. An empty id gives 0.
     */
    private void logPayDialogShown(String seriesId, String mediaId) {
        GenericLogBeanAlt logBean = new GenericLogBeanAlt();
        logBean.setLevel(1);
        logBean.setStartTime(Long.parseLong(AppConfig.buildNumber));
        // A non-numeric series id throws before the duration is set, so both fields keep their
        // defaults. A non-numeric media id alone leaves only the duration unset.
        try {
            logBean.setEndTime(!TextUtils.isEmpty(seriesId)
                    ? Long.valueOf(seriesId).longValue() : 0);
            logBean.setDuration(!TextUtils.isEmpty(mediaId)
                    ? Long.valueOf(mediaId).longValue() : 0);
        } catch (Throwable throwable) {

        }
        logBean.setOffset(Long.parseLong(AppConfig.channelId));
        // The bean is serialised with fastjson and reported as it is, under the fixed log type
        // passed here.
        LogReporter.reportCommonLog(13, JSON.toJSONString(logBean));
    }
}
