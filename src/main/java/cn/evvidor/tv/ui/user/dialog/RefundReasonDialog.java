/*
 * Shows a full-screen refund-reason picker with seven reason buttons and an OK button over a
 * blurred screenshot. Exactly one reason counts as selected: selectedIndex records it, and each
 * reason button's tag holds "1" for selected or "0" otherwise. Focus changes give the focused
 * button a highlighted, enlarged style and use the tag on focus loss to restore the selected or
 * normal look. OK sends the selected button's text to the listener and dismisses the dialog, so
 * setListener must be called first.
 */
package cn.evvidor.tv.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.ScreenshotUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class RefundReasonDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    /**
     * Index i holds as_btn(i+1), and selectedIndex 0–6 refers to these slots.
     */
    private Button[] reasonButtons = new Button[7];
    private Button okButton;
    private ImageView bgImage;
    // 默认选中最后一项
    private int selectedIndex = 6;
    /**
     * onClick calls this without a null check when OK is pressed.
     */
    private OnReasonSelectedListener listener;
    private Activity activity;
    private Bitmap bitmap;

    public RefundReasonDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        initViews();
    }

    private RefundReasonDialog(Context context, int themeResId) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        initViews();
    }

    /**
     * Button 6 is tagged "1" and styled as selected here to match the initial selectedIndex of 6.
     * The other reason buttons stay untagged until the first click, and a null tag reads as not
     * selected.
     */
    private void initViews() {
        setContentView(R.layout.after_sale_dialog_layout);

        reasonButtons[0] = findViewById(R.id.as_btn1);
        reasonButtons[1] = findViewById(R.id.as_btn2);
        reasonButtons[2] = findViewById(R.id.as_btn3);
        reasonButtons[3] = findViewById(R.id.as_btn4);
        reasonButtons[4] = findViewById(R.id.as_btn5);
        reasonButtons[5] = findViewById(R.id.as_btn6);
        reasonButtons[6] = findViewById(R.id.as_btn7);
        okButton = findViewById(R.id.as_btn_ok);

        reasonButtons[0].setOnClickListener(this);
        reasonButtons[1].setOnClickListener(this);
        reasonButtons[2].setOnClickListener(this);
        reasonButtons[3].setOnClickListener(this);
        reasonButtons[4].setOnClickListener(this);
        reasonButtons[5].setOnClickListener(this);
        reasonButtons[6].setOnClickListener(this);
        okButton.setOnClickListener(this);

        reasonButtons[0].setOnFocusChangeListener(this);
        reasonButtons[1].setOnFocusChangeListener(this);
        reasonButtons[2].setOnFocusChangeListener(this);
        reasonButtons[3].setOnFocusChangeListener(this);
        reasonButtons[4].setOnFocusChangeListener(this);
        reasonButtons[5].setOnFocusChangeListener(this);
        reasonButtons[6].setOnFocusChangeListener(this);
        okButton.setOnFocusChangeListener(this);

        reasonButtons[6].setTag("1");
        reasonButtons[6].setBackgroundResource(R.drawable.refund_reason_btn_select_bg);// 默认选中按钮
        reasonButtons[6].setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color));
        bgImage = findViewById(R.id.dialog_bg);
    }

    public RefundReasonDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public RefundReasonDialog captureBackground() {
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

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused button always gets the focus style, whether or not it is selected.
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.refund_reason_btn_focus_bg);
            ((Button) v).setTextColor(ResourceUtils.getColor(R.color.white));
            ViewScaleUtils.enlargeBySize(v);
        } else {
            // On focus loss the scale is reset and the style comes from the tag. The OK button is
            // never tagged, so it returns to the normal style, and a non-String tag fails the cast
            // and falls back to normal.
            ViewScaleUtils.resetScale(v);
            try {
                String state = (String) v.getTag();
                if ("1".equals(state)) {
                    v.setBackgroundResource(R.drawable.refund_reason_btn_select_bg);
                    ((Button) v).setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color));
                } else {
                    v.setBackgroundResource(R.drawable.refund_reason_btn_normal_bg);
                    ((Button) v).setTextColor(ResourceUtils.getColor(R.color.white));
                }
            } catch (Exception e) {
                v.setBackgroundResource(R.drawable.refund_reason_btn_normal_bg);
                ((Button) v).setTextColor(ResourceUtils.getColor(R.color.white));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A reason click only moves selectedIndex, while OK reports the text of the button at the
        // current index and dismisses. The loop below still runs after OK.
        if (v == reasonButtons[0]) {
            selectedIndex = 0;
        } else if (v == reasonButtons[1]) {
            selectedIndex = 1;
        } else if (v == reasonButtons[2]) {
            selectedIndex = 2;
        } else if (v == reasonButtons[3]) {
            selectedIndex = 3;
        } else if (v == reasonButtons[4]) {
            selectedIndex = 4;
        } else if (v == reasonButtons[5]) {
            selectedIndex = 5;
        } else if (v == reasonButtons[6]) {
            selectedIndex = 6;
        } else if (v == okButton) {
            listener.onSelected(reasonButtons[selectedIndex].getText() + "");
            dismiss();
        }

        // The previously selected button is restyled now unless it has focus, and a focused one
        // keeps its focus style until onFocusChange reads its new tag. For example, with 6
        // selected and a D-pad click on button 2, button 6 turns normal, button 2 becomes "1" and
        // the rest "0". When focus leaves button 2 it takes the selected style.
        for (int i = 0; i < 7; i++) {
            if ("1".equals(reasonButtons[i].getTag())) {
                if (!reasonButtons[i].isFocused()) {
                    reasonButtons[i].setBackgroundResource(R.drawable.refund_reason_btn_normal_bg);
                    reasonButtons[i].setTextColor(ResourceUtils.getColor(R.color.white));
                }
            }
            if (i == selectedIndex) {
                reasonButtons[i].setTag("1");
            } else {
                reasonButtons[i].setTag("0");
            }
        }
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnReasonSelectedListener {
        /**
         * Receives the chosen button's text converted to a String.
         */
        void onSelected(String text);
    }
}
