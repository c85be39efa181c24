/*
 * Shows a full-screen dialog with a vertically scrolling list of express records over a blurred
 * screenshot of the screen beneath it. The constructor builds the views. The caller can chain
 * setActivity and captureBackground to fill the background, then pass records with
 * setExpressRecords. D-pad up and down keys scroll the list by a fixed pixel step instead of
 * moving focus.
 */
package cn.evvidor.tv.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.evvidor.core.common.widgets.CRecyclerView;
import cn.evvidor.entry.ExpressRecordBean;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.adapter.ExpressItemAdapter;
import cn.evvidor.tv.utils.ScreenshotUtils;

import java.util.List;

public class ExpressDialog extends Dialog {
    private Context context;
    private ExpressItemAdapter adapter;
    private CRecyclerView recyclerView;
    private Activity activity;
    private Bitmap bitmap;
    private ImageView bgImage;

    public ExpressDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        initViews();
    }

    private ExpressDialog(Context context, int themeResId) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        initViews();
    }

    public ExpressDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Blurs the activity given to setActivity, or casts the constructor context to Activity when
     * none was set, so without setActivity the context must be an Activity or the cast throws. A
     * null bitmap leaves the layout's own background. It returns this for chaining.
     */
    public ExpressDialog captureBackground() {
        if (activity != null) {
            bitmap = ScreenshotUtils.captureBlurredActivity(activity);
        } else {
            bitmap = ScreenshotUtils.captureBlurredActivity((Activity) context);
        }
        if (bitmap != null) {
            bgImage.setImageBitmap(bitmap);
        }
        return this;
    }

    /**
     * Runs from both constructors, so bgImage, recyclerView and adapter exist before any public
     * method is called.
     */
    private void initViews() {
        setContentView(R.layout.express_dialog_layout);
        bgImage = findViewById(R.id.dialog_bg);
        recyclerView = findViewById(R.id.express_dialog_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new ExpressItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down events are handled, so one press scrolls once (three down presses
                // move 60 px). Returning true consumes the key so focus stays on the list, while
                // other keys return false and keep their default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        recyclerView.scrollBy(0, 20);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        recyclerView.scrollBy(0, -20);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Whatever the adapter does with an empty or null list decides what the dialog shows.
     */
    public void setExpressRecords(List<ExpressRecordBean> list) {
        if (adapter != null) {
            adapter.setRecords(list);
        }
    }
}
