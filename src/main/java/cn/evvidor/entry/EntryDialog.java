/*
 * Dialog that shows one text message from a fixed layout. setContent stores the text, and show()
 * writes it into the TextView only after super.show(), because the view is looked up in onCreate,
 * which the platform runs during the first show. Exceptions thrown while showing or dismissing are
 * swallowed.
 */
package cn.evvidor.entry;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import cn.evvidor.tv.R;

public class EntryDialog extends Dialog {
    private static final String TAG = "EntryDialog";

    private TextView textView;
    private String message;
    private int level = 0;
    final private Context context;

    private Bitmap bitmap;

    public EntryDialog(Context context, int resId) {
        super(context, resId);

        this.context = context;
    }

    public Context getEntryContext() {
        return this.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(context);
    }

    private void setupLayout(Context context) {
        setContentView(R.layout.entry_dialog_layout);
        getWindow().setWindowAnimations(R.style.UpgradeDialogStyle);

        textView = findViewById(R.id.text);
    }


    /**
     * Calling this while the dialog is visible does not change the displayed text until show()
     * runs again.
     */
    public void setContent(int level, String content) {
        this.message = content;
        this.level = level;
    }

    @Override
    public void show() {
        try {
            super.show();
            textView.setText(message);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Cleared after recycling, so a second dismiss does not recycle the same bitmap again.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Throwable e) {
        }
    }
}
