/*
 * Shows a full-screen black popup with the auth result's message and one rounded button over the
 * top activity. createAndShow builds the views and the dialog, or keeps the bean in pendingBean
 * when no activity exists; the dialog's dismiss listener calls onDismissed, which rebuilds the
 * popup while the dismissed dialog is still current and tears down once a handler has cleared it.
 * Level 3 starts a 60 s CountdownTimer whose messages pass through handler and
 * CountdownMessageCallback to update the button and finally run ExitRunnable. checkActivity moves
 * the popup when the top activity changes, and teardown either calls the CloseListener or ends the
 * process.
 */
package cn.braletor.terminalsdk.a.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.terminalsdk.amsauth.AmsAuthManager;
import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.config.SdkConfig;
import cn.braletor.terminalsdk.base.utils.DimenUtils;
import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.base.utils.SystemUtils;
import cn.braletor.terminalsdk.base.utils.TopActivityHolder;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

public class FloatDialogManager {
    private CloseListener closeListener;
    final String tag = FloatDialogManager.class.getSimpleName();
    /**
     * The dialog now shown; the back key and button handlers set it to null, which turns the next
     * onDismissed into teardown.
     */
    FloatDialog dialog = null;
    private static FloatDialogManager instance;
    /**
     * Set on each createAndShow and read at teardown to choose between the CloseListener and
     * ending the process.
     */
    private boolean closable = false;
    /**
     * True from the first createAndShow until teardown, including while the popup waits in
     * pendingBean.
     */
    private boolean showing = false;
    /**
     * Activity the popup was last shown on; checkActivity compares it with the top activity.
     */
    private Activity currentActivity = null;
    /**
     * Id given to the text view so the button can be placed below it.
     */
    private int viewId = 1000;

    /**
     * Last count from the timer, used for the level 3 label when the popup is rebuilt; starts at
     * 60.
     */
    int countdownSeconds = 60;
    /**
     * Bean kept when no activity was available to show the popup on.
     */
    private AmsAuthResultBean pendingBean;
    float[] cornerRadii = null;
    private RectF insets = null;
    private float[] innerRadii = null;

    public FloatDialogManager() {
    }

    /**
     * Lazily creates the shared instance with double-checked locking; the public constructor still
     * allows separate instances.
     */
    public static FloatDialogManager getInstance() {
        if (instance == null) {
            synchronized (FloatDialogManager.class) {
                if (instance == null) {
                    instance = new FloatDialogManager();
                }
            }
        }
        return instance;
    }


    public void show(Context context, AmsAuthResultBean bean) {
        createAndShow(context, bean, false);
    }

    public void showClosable(Context context, AmsAuthResultBean bean, boolean closable) {
        createAndShow(context, bean, closable);
    }

    /**
     * Builds the text-over-button layout, applies the level rules, then shows it as a dialog in
     * the top activity or keeps the bean for later; in both cases showing is set and a request is
     * scheduled.
     */
    private void createAndShow(Context context, AmsAuthResultBean bean, boolean closable) {
        this.closable = closable;
        Context ctx = context;
        // A null context falls back to the top activity, which may itself be null.
        ctx = ctx != null ? ctx : TopActivityHolder.getTopActivity();


        Log.d(tag, "cibnFloatDialog is null+" + ctx);
        TextView textView = new TextView(ctx);
        textView.setText(bean.getMessage());
        textView.setLineSpacing(DimenUtils.scaleWidthDefault(28), 1.0f);
        textView.setId(viewId);
        textView.setTextColor(Color.parseColor("#e6FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleWidthDefault( 46));
        int width = DimenUtils.scaleWidthDefault( 50);

        // RoundRectShape reads eight values, an x and y radius for each corner, so all four
        // corners get the same scaled radius.
        cornerRadii = new float[]{width, width, width, width, width, width, width, width};
        insets = new RectF(0, 0, 0, 0);
        innerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        RoundRectShape cornerRadii1 = new RoundRectShape(cornerRadii, insets, innerRadii);
        ShapeDrawable shapeDrawable = new ShapeDrawable(cornerRadii1);
        // Closable popups get a solid blue button, the others a half-transparent white one.
        if (closable) {
            shapeDrawable.getPaint().setColor(Color.parseColor("#477EF3"));
        } else {
            shapeDrawable.getPaint().setColor(Color.parseColor("#80ffffff"));
        }
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpButton.addRule(RelativeLayout.BELOW, textView.getId());
        lpButton.setMargins(0, DimenUtils.scaleWidthDefault( 150), 0, 0);

        button = new Button(ctx);
        button.setAllCaps(false);
        // Levels 1 and 2 show fixed labels and stop any running countdown; only level 3 counts
        // down, and any other level leaves the label empty.
        if (bean.getLevel() == 1) {
            cancelCountDown();
            button.setText("返回应用");
        } else if (bean.getLevel() == 2) {
            cancelCountDown();
            button.setText("按返回键退出应用");
        } else if (bean.getLevel() == 3) {
            Log.d(tag, "Constant.isFirst-------->" + SdkConfig.logEnabled);
            String content = countdownSeconds + "s后应用将关闭";
            // While SdkConfig.logEnabled is true the label starts at 60s; the flag is cleared when
            // the timer starts, so later rebuilds show the stored countdownSeconds.
            content = SdkConfig.logEnabled ? "60s后应用将关闭" : content;
            setButtonText(content);
            // A running timer is kept, so rebuilding the popup mid-countdown does not restart it;
            // its ticks update whichever button is current.
            if (countDownTimer == null) {
                SdkConfig.logEnabled = false;
                countDownTimer = new CountdownTimer(this).start();
            }
        }
        button.setTextColor(Color.parseColor("#e6FFFFFF"));
        button.setWidth(DimenUtils.scaleWidthDefault( 400));
        button.setHeight(DimenUtils.scaleWidthDefault( 90));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleWidthDefault( 42));
        button.setBackground(shapeDrawable);
        button.setOnClickListener(new ButtonClickListener( this));
        button.setOnKeyListener(new BackKeyListener(this, bean));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(DimenUtils.scaleWidthDefault( 160), DimenUtils.scaleWidthDefault( 304), DimenUtils.scaleWidthDefault(160), 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout relativeLayout = new RelativeLayout(ctx);
        relativeLayout.setLayoutParams(params);
        relativeLayout.setBackgroundColor(Color.BLACK);
        relativeLayout.addView(textView, lp);
        relativeLayout.addView(button, lpButton);

        LogUtil.debug(tag, "createDialogView ----> cibnFloatDialog is no null");
        // The dialog is built on the top activity rather than on ctx, so ctx only serves for
        // creating the views.
        currentActivity = TopActivityHolder.getTopActivity();
        if (currentActivity != null) {
            FloatDialogFactory floatDialogFactory = new FloatDialogFactory(currentActivity);
            dialog = floatDialogFactory.buildDialog(relativeLayout);
            dialog.show();
            long l = System.currentTimeMillis();
            // The same timestamp goes to the dismiss listener; onDismissed compares the two to
            // ignore dismissals of replaced dialogs.
            dialog.showTime=l;
            dialog.level = bean.getLevel();
            dialog.bean = bean;
            dialog.setOnDismissListener(new DialogDismissListener(this, l));

        } else {
            // no activity yet; shown later from checkActivity()
            pendingBean = bean;
        }

        // Set even when the popup is only pending, so checkActivity keeps trying to show it.
        showing = true;
        AmsAuthManager.getInstance().scheduleRequest();
    }

    private CountDownTimer countDownTimer;
    private final long tickInterval = 985;
    private final long totalDuration = 60000;
    private final int tickMessage = 2000;
    private final int finishMessage = 1000;
    private Button button;

    /**
     * Ignores calls before any button exists and calls with null text.
     */
    void setButtonText(String content) {
        if (button != null && content != null) {
            this.button.setText(content);
        }
    }

    /**
     * Created along with the manager, the Handler binds to the constructing thread's Looper, so
     * countdown messages and the exit runnable run there.
     */
    Handler handler = new Handler(new CountdownMessageCallback(this));


    /**
     * When the popup's activity is gone, finishing, or of another class than the top activity, an
     * existing dialog is re-shown through onDismissed with its own timestamp, and a pending bean
     * is shown from a copy.
     */
    public void checkActivity() {
        if (showing) {
            Activity topActivity = TopActivityHolder.getTopActivity();
            try {
                if (currentActivity == null || currentActivity.isFinishing()
                        || (topActivity != null && !currentActivity.getClass().getName().equals(topActivity.getClass().getName()))) {
                    if (dialog != null) {
                        LogUtil.debug(tag, "dismiss-------cibnFloatDialog.time-->" + dialog.showTime);
                        // Passing the dialog's own showTime makes onDismissed treat it as current
                        // and rebuild it for the current top activity.
                        onDismissed(dialog.showTime);
                    } else if (pendingBean != null) {
                        createAndShow(TerminalSdk.appContext, new AmsAuthResultBean(pendingBean), closable);
                        pendingBean = null;
                    }
                }
            } catch (Exception e) {
            }
            // Another request is scheduled each time the check finds the dialog visible.
            if (dialog != null && dialog.isShowing())
                AmsAuthManager.getInstance().scheduleRequest();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Receives the showTime of the dismissed dialog; while a dialog is current only a matching
     * timestamp rebuilds it, e.g. dialog A shown at 100 and replaced by B at 200 passes 100 on
     * dismissal and is ignored.
     */
    void onDismissed(long l) {
        if (dialog != null) {
            LogUtil.debug(tag, "dismiss-------time-->" + l + "cibnFloatDialog.time---->" + dialog.showTime);
            // the current dialog went away without being closed: show it again
            if (dialog.showTime == l) {
                createAndShow(TerminalSdk.appContext, dialog.bean, closable);
            }
            return;
        }
        // Teardown is reached only after a handler cleared dialog; state is reset and the
        // countdown stopped before the close decision.
        showing = false;
        currentActivity = null;
        dialog = null;
        cancelCountDown();
        LogUtil.debug(tag, "dismiss-------isClosable-->" + closable);
        if (closable) {
            // Without a listener a closable popup just disappears with no callback.
            if (closeListener != null)
                closeListener.onClose();
        } else {
            Log.d(tag, "dismiss-------System.exit-->");
            // Non-closable popups end the app the same way ExitRunnable does.
            SystemUtils.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Leaves countDownTimer null so the next level 3 show starts a fresh timer.
     */
    final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
