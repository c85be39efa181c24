/*
 * A Dialog carrying what the manager needs after showing it: the show timestamp used to match
 * dismiss callbacks, the level (-1 until set) and the auth result.
 */
package cn.braletor.terminalsdk.a.popup;

import android.app.Dialog;
import android.content.Context;

import cn.braletor.terminalsdk.R;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

public class FloatDialog extends Dialog {
    public long showTime;
    public int level = -1;
    public AmsAuthResultBean bean;

    private Context context;

    public FloatDialog(Context context) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        this.context = context;
    }

    public FloatDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
}
