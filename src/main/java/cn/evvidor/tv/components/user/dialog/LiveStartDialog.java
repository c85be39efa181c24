/*
 * Builds a full-screen dialog announcing a live item through Builder. Setters store the texts, a
 * callback, an optional capture source and a ReserveBean, and build() inflates the layout, fills
 * it and wires a new LiveStartDialog. While binding, the builder takes a blurred screenshot as the
 * background: of the given activity, else of the given dialog, else of the context activity.
 * Dismissing the dialog recycles that bitmap. A back press asks the callback's
 * shouldInterceptBack, the ok and cancel buttons forward to onConfirm or onCancel and grow while
 * focused, and tapping the cover dismisses.
 */
package cn.evvidor.tv.components.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.ReserveBean;
import cn.evvidor.tv.utils.ScreenshotUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class LiveStartDialog extends Dialog {


    /**
     * Handlers get this dialog so they can dismiss it; exceptions from onConfirm or onCancel are
     * caught and printed by the click handlers.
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

    private static final String TAG = "LiveStartDialog";
    /**
     * Set by the builder to its bitmap recycler, which frees the screenshot background after each
     * dismiss.
     */
    private DismissListener dismissListener;
    private BackPressListener backPressListener;

    private LiveStartDialog(Context context) {
        super(context);
    }

    private LiveStartDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        // The recycler runs after super.dismiss on every call; because it nulls its bitmap,
        // repeated dismisses do nothing more.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }



    @Override
    public void onBackPressed() {
        // A true result from the back-press listener consumes the key; otherwise Dialog's default
        // cancels the dialog when it is cancelable, which leads to dismiss and so to recycling.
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

        private String content;
        //确定文字
        private String okText;
        //取消文字
        private String cancelText;

        /**
         * A no-op default means the buttons get click handlers even when setListener is never
         * called; setting null leaves them without click handlers and lets back fall through.
         */
        private DialogCallback listener = new NoOpCallback();

        //关闭时回收背景位图
        private DismissListener bitmapRecycler = new DismissListener() {
            @Override
            public void onDismiss() {
                // Detaches the bitmap from the ImageView before recycle so the view does not draw
                // a recycled bitmap, then nulls the field.
                if (blurBitmap != null && !blurBitmap.isRecycled() ) {
                    if(blurBg != null){
                        blurBg.setImageBitmap(null);
                    }
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
            }
        };

        /**
         * Optional; when null, the live image, title and description keep whatever the layout
         * defines.
         */
        private ReserveBean reserve;
        private TextView okBtn, cancelBtn;

        private TextView contentText;
        private ImageView blurBg, blurCover;
        private Activity activity;
        private Dialog dialog;
        private Bitmap blurBitmap;

        private ImageView liveImage;
        private TextView liveTitle, liveContent;

        public Builder(Context context){
            // Any non-Activity context throws IllegalStateException here; the fallback capture in
            // bindViews relies on this cast being valid.
            if(!(context instanceof Activity)){
                throw new IllegalStateException(" LiveStartDialog context must be Acitivty !!!");
            }
            this.context = context;
        }

        /**
         * Each call inflates a new dialog and retakes the screenshot, overwriting the builder's
         * view and bitmap fields. Listeners read the listener field at event time, not at build
         * time.
         */
        public LiveStartDialog build(){
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.livestart_dialog_layout, null);
            final LiveStartDialog liveStartDialog = new LiveStartDialog(context, R.style.FullScreenDialog);
            liveStartDialog.setContentView(dialogView);

            // Must run before the wiring below, which uses the okBtn, cancelBtn and blurCover it
            // fills.
            bindViews(dialogView);

            liveStartDialog.setBackPressListener(new BackPressListener() {
                @Override
                public boolean handleBackPress() {
                    return listener == null ? false : listener.shouldInterceptBack(liveStartDialog);
                }
            });

            if(bitmapRecycler != null){
                liveStartDialog.setDismissListener(bitmapRecycler);
            }


            if(listener != null){
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            listener.onConfirm(liveStartDialog);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            listener.onCancel(liveStartDialog);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Focus scaling is wired whatever the listener, so D-pad highlighting works even when
            // the buttons have no click handlers.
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
            cancelBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        ViewScaleUtils.enlargeBySize(v);
                    } else {
                        ViewScaleUtils.resetScale(v);
                    }
                }
            });

            blurCover.setOnClickListener(view -> dismissDialog(liveStartDialog, view));
            // Deferred until the view is attached so the ok button starts with focus.
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    okBtn.requestFocus();
                }
            });
            return liveStartDialog;
        }
        /**
         * Catches and prints anything thrown by dismiss, so the cover click does not propagate it.
         */
        private static  void dismissDialog(LiveStartDialog liveStartDialog, View view) {
            try {
                liveStartDialog.dismiss();
            }catch (Throwable t){
                t.printStackTrace();
            }
        }

        private void bindViews(View dialogView){
            contentText = dialogView.findViewById(R.id.textContent);
            okBtn = dialogView.findViewById(R.id.okBtn);
            cancelBtn = dialogView.findViewById(R.id.cancelBtn);
            blurBg = dialogView.findViewById(R.id.dialogBlurBg);
            blurCover = dialogView.findViewById(R.id.blurCover);
            blurCover.setClickable(true);

            // Texts are applied only when non-empty, leaving the layout's strings otherwise.
            if(!TextUtils.isEmpty(content)){
                contentText.setText(content);
            }
            if(!TextUtils.isEmpty(okText)){
                okBtn.setText(okText);
            }
            if(!TextUtils.isEmpty(cancelText)){
                cancelBtn.setText(cancelText);
            }

            // Capture source order: an explicit activity, then a dialog, then the builder's own
            // context, which the constructor guaranteed is an Activity. The capture runs inside
            // build, so it shows the screen as it is when build is called.
            if( activity != null){
                blurBitmap = ScreenshotUtils.captureBlurredActivity(this.activity);
            } else if(dialog != null){
                blurBitmap = ScreenshotUtils.captureBlurredDialog(this.dialog);
            } else {
                blurBitmap = ScreenshotUtils.captureBlurredActivity((Activity)this.context);
            }
            // A null capture leaves the layout's background, and the recycler then has nothing to
            // free.
            if(blurBitmap != null){
                blurBg.setImageBitmap(blurBitmap);
            }

            liveImage = dialogView.findViewById(R.id.liveImage);
            liveTitle = dialogView.findViewById(R.id.liveTitle);
            liveContent = dialogView.findViewById(R.id.liveContent);
            // Each ReserveBean field is applied only when non-null. The poster is loaded through
            // ImageLoader with the context cast to Activity.
            if(reserve != null) {
                if (reserve.getPosterFid() != null) {
                    ImageLoader.getInstance().load((Activity) context,reserve.getPosterFid(),liveImage);
                }
                if (reserve.getName() != null) {
                    liveTitle.setText(reserve.getName());
                }
                if (reserve.getStoryPlot() != null) {
                    liveContent.setText(reserve.getStoryPlot());
                }
            }
        }


        public Builder setListener(DialogCallback listener){
            this.listener = listener;
            return this;
        }

        public Builder setOkText(String okText){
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

        public Builder setContent(String content){
            this.content = content;
            return this;
        }

        //设置直播对象
        public Builder setReserve(ReserveBean reserve){
            this.reserve = reserve;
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
