/*
 * Builds a full-screen confirm/cancel dialog through the nested ConfirmDialog builder. Setters
 * store the texts and a callback, then build() inflates the layout, binds views and wires
 * back-press, dismiss and click handling onto a new CommonDialog. A back press asks the callback's
 * shouldInterceptBack: true swallows the key, and false falls through to the platform's default
 * handling. Every dismiss also runs the builder's bitmap recycler. The ok and cancel buttons only
 * forward to onConfirm or onCancel and do not close the dialog themselves, while tapping the cover
 * area dismisses it.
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

import cn.evvidor.tv.R;

public class CommonDialog extends Dialog {


    /**
     * Handlers receive the dialog itself so they can dismiss it; anything thrown from onConfirm or
     * onCancel is caught and printed by the builder's click handlers.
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
         * Extend this to make the back key do nothing while the dialog shows; only onConfirm and
         * onCancel are left to implement.
         */
        @Override
        public boolean shouldInterceptBack(Dialog dialog) {
            return true;
        }
    }
    /**
     * @desc 無需攔截回退事件
     */
    public abstract static class ConfirmDialogListener implements DialogCallback {
        @Override
        public boolean shouldInterceptBack(Dialog dialog) {
            return false;
        }
    }

    /**
     * @desc 默认回调，不做任何处理，也不拦截回退事件
     */
    private static class NoOpCallback extends ConfirmDialogListener {

        @Override
        public void onConfirm(Dialog dialog) {}

        @Override
        public void onCancel(Dialog dialog) {}
    }

    private static final String TAG = "CommonDialog";
    /**
     * Set by the builder to its bitmap recycler and invoked after each dismiss call.
     */
    private DismissListener dismissListener;
    private BackPressListener backPressListener;

    private CommonDialog(Context context) {
        super(context);
    }

    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onBackPressed() {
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


    public static final class ConfirmDialog {


        private Context context;

        private String content;
        //确定文字
        private String okText;
        //取消文字
        private String cancelText;

        /**
         * Defaults to a no-op that does not intercept back, so an unset listener still gives
         * clickable buttons; setListener(null) instead leaves both buttons without click handlers
         * and lets back fall through.
         */
        private DialogCallback listener = new NoOpCallback();

        //关闭时回收背景位图
        private DismissListener bitmapRecycler = new DismissListener() {
            @Override
            public void onDismiss() {
                // Clears the ImageView before recycling so the view does not draw a recycled
                // bitmap, then nulls the field so a later dismiss does nothing.
                if (blurBitmap != null && !blurBitmap.isRecycled() ) {
                    if(blurBg != null){
                        blurBg.setImageBitmap(null);
                    }
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
            }
        };


        private TextView okBtn, cancelBtn;
        private TextView contentText;
        private ImageView blurBg, blurCover;
        private Activity activity;
        private Dialog dialog;
        private Bitmap blurBitmap;

        /**
         * Throws IllegalStateException at construction for any non-Activity context, instead of
         * failing later.
         */
        public ConfirmDialog(Context context){
            if(!(context instanceof Activity)){
                throw new IllegalStateException(" CommonDialog context must be Acitivty !!!");
            }
            this.context = context;
        }

        /**
         * Each call inflates a fresh layout and dialog but reuses the builder's view fields, which
         * bindViews overwrites. The handlers read the listener field when a key or click arrives,
         * so calling setListener later on the same builder changes dialogs already built.
         */
        public CommonDialog build(){
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
            final CommonDialog commonDialog = new CommonDialog(context, R.style.FullScreenDialog);
            commonDialog.setContentView(dialogView);

            // Fills okBtn, cancelBtn and blurCover, which the handlers below use; without it they
            // would still be null.
            bindViews(dialogView);

            commonDialog.setBackPressListener(new BackPressListener() {
                @Override
                public boolean handleBackPress() {
                    return listener == null ? false : listener.shouldInterceptBack(commonDialog);
                }
            });

            if(bitmapRecycler != null){
                commonDialog.setDismissListener(bitmapRecycler);
            }


            if(listener != null){
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            listener.onConfirm(commonDialog);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            listener.onCancel(commonDialog);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The cover was made clickable in bindViews; tapping it dismisses directly without
            // going through the callback.
            blurCover.setOnClickListener(view -> dismissDialog(commonDialog, view));
            // Posting defers the focus request until the view is attached, so the confirm button
            // starts focused for D-pad navigation.
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    okBtn.requestFocus();
                }
            });
            return commonDialog;
        }
        /**
         * Catches and prints anything thrown by dismiss, so a failing dismiss does not propagate
         * out of the click handler.
         */
        private static  void dismissDialog(CommonDialog commonDialog, View view) {
            try {
                commonDialog.dismiss();

            }catch (Throwable t){
                t.printStackTrace();
            }
        }

        /**
         * Texts are applied only when non-empty, so otherwise the layout's own strings stay. The
         * background is set only if blurBitmap already holds a bitmap.
         */
        private void bindViews(View dialogView){
            contentText = dialogView.findViewById(R.id.textContent);
            okBtn = dialogView.findViewById(R.id.okBtn);
            cancelBtn = dialogView.findViewById(R.id.cancelBtn);
            blurBg = dialogView.findViewById(R.id.dialogBlurBg);
            blurCover = dialogView.findViewById(R.id.blurCover);
            blurCover.setClickable(true);

            if(!TextUtils.isEmpty(content)){
                contentText.setText(content);
            }
            if(!TextUtils.isEmpty(okText)){
                okBtn.setText(okText);
            }
            if(!TextUtils.isEmpty(cancelText)){
                cancelBtn.setText(cancelText);
            }

            if(blurBitmap != null){
                blurBg.setImageBitmap(blurBitmap);
            }
        }


        public ConfirmDialog setListener(DialogCallback listener){
            this.listener = listener;
            return this;
        }

        public ConfirmDialog setConfirmText(String okText){
            this.okText = okText;
            return this;
        }

        public ConfirmDialog setCancelText(String cancelText){
            this.cancelText = cancelText;
            return this;
        }

        public ConfirmDialog setActivity(Activity activity){
            this.activity = activity;
            return this;
        }

        public ConfirmDialog setDialog(Dialog dialog){
            this.dialog = dialog;
            return this;
        }

        public ConfirmDialog setMessage(String content){
            this.content = content;
            return this;
        }

    }



    /**
     * Hooks installed by the builder; being private, only code in this class can set them.
     */
    private interface BackPressListener{

        boolean handleBackPress();
    }

    private interface DismissListener{

        void onDismiss();

    }
}
