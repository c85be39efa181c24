/*
 * Builds a full-screen price picker dialog: Builder inflates the layout, sets a blurred screenshot
 * of the caller as background, lists the prices in a vertical tab list and shows a payment QR code
 * for the active price. The QR needs a successful GoodsToken; if there is none yet, one is
 * requested asynchronously by tokenId and the QR is drawn when the reply arrives. Setters must be
 * called before build, since bindViews reads prices, activity and dialog only then. On dismiss,
 * the builder's callback recycles the blur and QR bitmaps.
 */
package cn.evvidor.tv.components.detail.prices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.entry.GoodsToken;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.GoodsTokenCallback;
import cn.evvidor.tv.components.detail.DetailGoodsQrHelper;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.entity.PricesItem;
import cn.evvidor.tv.utils.ScreenshotUtils;

import java.util.List;

public class PricesDialog extends Dialog {

    private DismissCallback dismissCallback;

    public PricesDialog(Context context) {
        super(context);
    }

    private PricesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Runs the builder's cleanup after the base dismiss; build installs that callback on every
     * dialog it creates.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    private interface DismissCallback {
        void onDismiss();
    }

    public static final class Builder {

        /**
         * Only an Activity context is accepted, which later lets bindViews cast it to Activity for
         * the fallback screenshot.
         */
        public Builder(Context context) {
            if (context instanceof Activity){
                this.context = context;
            }else {
                throw new IllegalStateException(" PricesDialog context must be Acitivty !!!");
            }
        }

        private ImageView blurBg;
        private Bitmap blurBitmap;

        private Context context;

        private CommonTabRecyclerView tabRecycler;
        private TextView noEvmText;
        private ImageView evmImage;

        private List<PricesItem> prices;
        private GoodsToken token;
        private String tokenId;
        private String extraText = "";
        private PricesAdapter adapter;
        private Bitmap qrBitmap = null;


        /**
         * Optional screenshot sources: activity takes priority over dialog, and with neither set
         * the builder's own context is captured. The dialog field also gates showPrice.
         */
        private Activity activity;
        private Dialog dialog;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDialog(Dialog dialog) {
            this.dialog = dialog;
            return this;
        }


        public PricesDialog build() {
            // 加载布局
            View rootView = LayoutInflater.from(context)
                .inflate(R.layout.prices_dialog_layout, null);

            // 创建Dialog
            PricesDialog dialog = new PricesDialog(context, R.style.FullScreenDialog);
            dialog.setContentView(rootView);


            // 绑定视图
            bindViews(rootView);
            if (dismissCallback != null) {
                dialog.setDismissCallback(dismissCallback);
            }

            return dialog;
        }

        private void bindViews(View rootView) {

            blurBg = rootView.findViewById(R.id.dialogBlurBg);
            if (activity != null) {
                blurBitmap = ScreenshotUtils.captureBlurredActivity(activity);
            } else if (dialog != null) {
                blurBitmap = ScreenshotUtils.captureBlurredDialog(dialog);
            } else {
                blurBitmap = ScreenshotUtils.captureBlurredActivity((Activity) context);
            }
            // A null capture leaves whatever background the layout provides.
            if (blurBitmap != null) {
                blurBg.setImageBitmap(blurBitmap);
            }

            evmImage = rootView.findViewById(R.id.evmImage);
            noEvmText = rootView.findViewById(R.id.noEvmText);
            tabRecycler = rootView.findViewById(R.id.pricesRecycler);
            tabRecycler.setOrientation(RecyclerView.VERTICAL);
            SpacingItemDecoration decoration = new SpacingItemDecoration(0, 20, 0, 0);
            tabRecycler.addItemDecoration(decoration);
            tabRecycler.setSelectedItemCentered(true);
            adapter = new PricesAdapter();
            tabRecycler.setAdapter(adapter);
            // Arrow key-downs at the list border are consumed, so focus cannot move out of the
            // list to other views.
            tabRecycler.setOnInBorderKeyEventListener(Builder::handleKeyEvent);
            tabRecycler.setOnTabItemListener(new TabSelectionListener() {
                @Override
                public void onTabSelected(CommonTabRecyclerView recyclerView,
                        BaseTabViewHolder viewHolder, int position) {
                    // Reselecting the active row does nothing, so the QR is not rebuilt for the
                    // same price.
                    int curPos = tabRecycler.getActivePosition();
                    if (curPos == position) return;

                    tabRecycler.setActivePosition(position);
                    showPrice(position);
                }
            });
            // Row 0 is made active and selected before the data is set, matching the showPrice(0)
            // call below.
            tabRecycler.setActivePosition(0);
            tabRecycler.setSelectPosition(0);
            if (prices != null && prices.size() > 0) {
                adapter.setPrices(prices);
                // Focus is requested in a post so it runs after the list has laid out the new
                // rows.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        tabRecycler.focusSelectedItem();

                    }
                });
                showPrice(0);
            }

        }

        private static boolean handleKeyEvent(int direction, int keyCode, KeyEvent event) {

            if (ViewUtils.isRightKeyDown(event)) {
                return true;
            } else if (ViewUtils.isLeftKeyDown(event)) {
                return true;
            } else if (ViewUtils.isDownKeyDown(event) || ViewUtils.isUpKeyDown(event)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the cached token only if it succeeded. Otherwise, with a non-empty tokenId, it
         * calls requestGoodsToken and returns null; the callback stores the reply and, on success,
         * reruns showPrice for the currently active row. Each call made while the token is missing
         * or failed calls requestGoodsToken again.
         */
        private GoodsToken fetchToken() {
            if (token != null && token.isSuccess()) {
                return token;
            } else {
                if (TextUtils.isEmpty(tokenId)) return null;
                DetailGoodsQrHelper.getInstance().requestGoodsToken(tokenId, new GoodsTokenCallback() {
                    @Override
                    public void onGoodsTokenResult(GoodsToken goodsToken) {
                        token = goodsToken;
                        if (token != null && goodsToken.isSuccess()){
                            showPrice(tabRecycler.getActivePosition());
                        }
                    }
                });
            }
            return null;

        }

        /**
         * When a dialog was passed to setDialog and is no longer showing, nothing is updated; this
         * check uses that dialog, not the built PricesDialog.
         */
        public void showPrice(int position) {
            if (dialog != null && !dialog.isShowing()){
                return;
            }

            GoodsToken token = fetchToken();
            PricesItem item = prices.get(position);
            // With a good token, the old QR is recycled before a new one is made from this price's
            // id, and a null result leaves the image empty. Without one, only the no-QR text is
            // shown and evmImage is left as it was.
            if (token != null && token.isSuccess()) { //支持支付
                noEvmText.setVisibility(View.GONE);
                clearQrBitmap();
                qrBitmap = DetailGoodsQrHelper.getInstance()
                    .createVipQr(item.getPriceid(), token.getData());
                if (qrBitmap != null) {
                    evmImage.setImageBitmap(qrBitmap);
                }
            } else {
                noEvmText.setVisibility(View.VISIBLE);

            }
        }

        /**
         * The image is detached before recycle so the view never draws a recycled bitmap.
         */
        private void clearQrBitmap() {
            evmImage.setImageBitmap(null);
            if (qrBitmap != null) {
                qrBitmap.recycle();
                qrBitmap = null;
            }
        }

        public Builder setPrices(List<PricesItem> prices) {
            this.prices = prices;
            return this;
        }

        public Builder setToken(GoodsToken token) {
            this.token = token;
            return this;
        }

        public Builder setTokenId(String tokenId) {
            this.tokenId = tokenId;
            return this;
        }

        /**
         * A null keeps the previous text, which starts out empty.
         */
        public Builder setExtraText(String extraText) {
            if (extraText == null) return this;
            this.extraText = extraText;
            return this;
        }

        /**
         * Cleanup run by PricesDialog.dismiss: the blur bitmap is detached from its view and
         * recycled once, guarded by isRecycled, then the QR bitmap is cleared.
         */
        private DismissCallback dismissCallback = new DismissCallback() {
            @Override
            public void onDismiss() {
                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                    if (blurBg != null) {
                        blurBg.setImageBitmap(null);
                    }
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
                clearQrBitmap();
            }
        };


    }

}
