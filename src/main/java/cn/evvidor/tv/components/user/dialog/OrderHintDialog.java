/*
 * Builds a full-screen order notice with a single confirm button through Builder. Setters store
 * the hint, button text, a callback, an optional capture source, an image URL and an OrderBean,
 * and create() inflates the layout, fills it and wires a new OrderHintDialog. Binding takes a
 * blurred screenshot as the background, loads the goods image when a URL is set, and shows the
 * goods name and a quantity line from the order. A back press asks the callback's
 * shouldInterceptBack, a confirm click goes to onConfirm, the button grows while focused, and
 * tapping the cover dismisses. Dismissal recycles the background bitmap.
 */
package cn.evvidor.tv.components.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.entry.OrderBean;
import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.ScreenshotUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class OrderHintDialog extends Dialog {


    /**
     * Handlers receive this dialog so they can dismiss it; an exception from onConfirm is caught
     * and printed by the click handler.
     */
    public interface DialogCallback {

        /**
         * @desc 当用户确认时候触发
         * @param dialog 当前dialog对象
         */
        void onConfirm(Dialog dialog);
        /**
         * @desc 当用户拒绝时候触发
         * @param dialog 当前dialog对象
         */
        void onCancel(Dialog dialog);
        /**
         * @desc 当用户点击RETURN_KEY 时候触发
         *  如果此方法返回 return false
         *  系统默认使用 dialog.dismiss() 作为结束
         * @param dialog 当前dialog对象
         */
        boolean shouldInterceptBack(Dialog dialog);

    }

    /**
     * @desc 拦截回退事件
     */
    public abstract static class InterceptingCallback implements DialogCallback {
        /**
         * Extend this to keep the dialog open on the back key; only onConfirm and onCancel are
         * left to implement.
         */
        @Override
        public boolean shouldInterceptBack(Dialog dialog) {
            return true;
        }
    }
    /**
     * @desc 無需攔截回退事件
     */
    public abstract static class PassthroughCallback implements DialogCallback {
        @Override
        public boolean shouldInterceptBack(Dialog dialog) {
            return false;
        }
    }

    /**
     * @desc 默认回调，不做任何处理，也不拦截回退事件
     */
    private static class NoOpCallback extends PassthroughCallback {

        @Override
        public void onConfirm(Dialog dialog) {}

        @Override
        public void onCancel(Dialog dialog) {}
    }

    private static final String TAG = "OrderHintDialog";
    /**
     * Set by the builder to its bitmap recycler and run after each dismiss.
     */
    private DismissListener dismissListener;
    private BackPressListener backPressListener;

    private OrderHintDialog(Context context) {
        super(context);
    }

    private OrderHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        // The listener runs after super.dismiss on every call; the recycler's null check makes
        // repeated runs harmless.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }



    @Override
    public void onBackPressed() {
        // A true result from the back-press listener consumes the key; otherwise Dialog's default
        // cancels the dialog when it is cancelable.
        if (backPressListener != null && backPressListener.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }
    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    public void setBackPressListener(BackPressListener backPressListener){
        this.backPressListener = backPressListener;
    }

    public static final class Builder {

        private Context context;

        private String hint;
        /**
         * Starts as the empty string; bindViews skips loading for both null and empty, so either
         * leaves the goods image as the layout defines it.
         */
        private String imageUrl = "";
        //确定文字
        private String okText;
        //取消文字
        private String cancelText;

        /**
         * A no-op default means the confirm button is clickable even without setListener; setting
         * null leaves it without a click handler and lets back fall through.
         */
        private DialogCallback listener = new NoOpCallback();

        //关闭时回收背景位图
        private DismissListener bitmapRecycler = new DismissListener() {
            @Override
            public void onDismiss() {
                // Clears the ImageView before recycling so it does not draw a recycled bitmap,
                // then nulls the field so a second dismiss does nothing.
                if (blurBitmap != null && !blurBitmap.isRecycled() ) {
                    if(blurBg != null){
                        blurBg.setImageBitmap(null);
                    }
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
            }
        };


        private TextView okBtn;
        private TextView hintText;
        private TextView secondHintText;
        private TextView titleText;
        private TextView countText;
        private TextView secondaryText;
        private ImageView blurBg, blurCover;
        private Activity activity;
        private Dialog dialog;
        private Bitmap blurBitmap;

        private ImageView goodsImage;
        /**
         * Package-private; bindViews reads the goods name and count from it.
         */
        OrderBean order;
        public Builder(Context context){
            // Any non-Activity context throws IllegalStateException; the fallback capture and the
            // image load both cast the context to Activity.
            if(!(context instanceof Activity)){
                throw new IllegalStateException(" OrderHintDialog context must be Acitivty !!!");
            }
            this.context = context;
        }

        /**
         * Each call inflates a new dialog and retakes the screenshot, overwriting the builder's
         * view and bitmap fields. The handlers read the listener field when events arrive, not
         * when create runs.
         */
        public OrderHintDialog create(){
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.order_hint_dialog_layout, null);
            final OrderHintDialog orderHintDialog = new OrderHintDialog(context, R.style.FullScreenDialog);
            orderHintDialog.setContentView(dialogView);

            bindViews(dialogView);

            orderHintDialog.setBackPressListener(new BackPressListener() {
                @Override
                public boolean handleBackPress() {
                    return listener == null ? false : listener.shouldInterceptBack(orderHintDialog);
                }
            });

            if(bitmapRecycler != null){
                orderHintDialog.setDismissListener(bitmapRecycler);
            }


            // With a null listener the button gets no click handler, though the focus scaling
            // below is still wired.
            if(listener != null){
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            listener.onConfirm(orderHintDialog);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            okBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        ViewScaleUtils.enlargeBySize(v);
                    } else {
                        ViewScaleUtils.resetScale(v);
                    }
                }
            });

            // The cover was made clickable in bindViews; a tap dismisses without going through the
            // callback.
            blurCover.setOnClickListener(view -> dismissDialog(orderHintDialog, view));
            // Deferred until the view is attached so the confirm button starts with focus.
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    okBtn.requestFocus();
                }
            });
            return orderHintDialog;
        }
        /**
         * Catches and prints anything thrown by dismiss, so the cover click does not propagate it.
         */
        private static  void dismissDialog(OrderHintDialog orderHintDialog, View view) {
            try {
                orderHintDialog.dismiss();
            }catch (Throwable t){
                t.printStackTrace();
            }
        }

        private void bindViews(View dialogView){
            hintText = dialogView.findViewById(R.id.order_hint);
            secondHintText = dialogView.findViewById(R.id.order_second_hint);
            okBtn = dialogView.findViewById(R.id.okBtn);
            blurBg = dialogView.findViewById(R.id.dialogBlurBg);
            blurCover = dialogView.findViewById(R.id.blurCover);
            blurCover.setClickable(true);

            // The hint and button text are applied only when non-empty, so otherwise the layout's
            // strings stay.
            if(!TextUtils.isEmpty(hint)){
                hintText.setText(hint);
            }

            if(!TextUtils.isEmpty(okText)){
                okBtn.setText(okText);
            }

            // Capture source order: an explicit activity, then a dialog, then the context
            // activity; the snapshot reflects the screen at the moment create is called.
            if( activity != null){
                blurBitmap = ScreenshotUtils.captureBlurredActivity(this.activity);
            } else if(dialog != null){
                blurBitmap = ScreenshotUtils.captureBlurredDialog(this.dialog);
            } else {
                blurBitmap = ScreenshotUtils.captureBlurredActivity((Activity)this.context);
            }

            // A null capture leaves the layout's background in place, and the recycler has nothing
            // to free.
            if(blurBitmap != null){
                blurBg.setImageBitmap(blurBitmap);
            }

            goodsImage = dialogView.findViewById(R.id.liveImage);
            titleText = dialogView.findViewById(R.id.order_title);
            countText = dialogView.findViewById(R.id.order_count);
            // Writes the image URL to the debug log on every bind.
            Log.d(TAG,"OrderHintDialog imgUrl = " + imageUrl);
            if(imageUrl != null && !"".equals(imageUrl)){
                ImageLoader.getInstance().load((Activity) context,imageUrl, goodsImage);
            }
            if(order != null){
                if(order.getGoodsName() != null){
                    titleText.setText(order.getGoodsName());
                }
                // A count of 0 leaves the layout's count text; a count of 3, for example, shows 数量
                // x3.
                if(order.getGoodsCount() != 0){
                    countText.setText("数量 x"+order.getGoodsCount());
                }
            }
        }


        public Builder setListener(DialogCallback listener){
            this.listener = listener;
            return this;
        }

        public Builder setConfirmText(String okText){
            this.okText = okText;
            return this;
        }

        public Builder setCancelText(String cancelText){
            this.cancelText = cancelText;
            return this;
        }

        public Builder setActivity(Activity activity){
            this.activity = activity;
            return this;
        }

        public Builder setDialog(Dialog dialog){
            this.dialog = dialog;
            return this;
        }

        public Builder setMessage(String hint){
            this.hint = hint;
            return this;
        }
        /**
         * Null or empty clears any earlier URL, so create then skips the image load.
         */
        public Builder setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setOrder(OrderBean order){
            this.order = order;
            return this;
        }
    }



    private interface BackPressListener{

        boolean handleBackPress();
    }

    private interface DismissListener{

        void onDismiss();

    }
}
