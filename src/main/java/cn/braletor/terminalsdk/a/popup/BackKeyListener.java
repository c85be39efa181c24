/*
 * Decides what the back key does on the popup's button by auth result level: level 3 consumes it,
 * while levels 1 and 2 clear the manager's dialog and let the key pass on, so a resulting
 * dismissal reaches teardown in onDismissed instead of a re-show.
 */
package cn.braletor.terminalsdk.a.popup;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

final class BackKeyListener implements View.OnKeyListener {
    final AmsAuthResultBean bean;
    final FloatDialogManager dialogManager;

    BackKeyListener(FloatDialogManager paramFloatDialogManager, AmsAuthResultBean paramAmsAuthResultBean) {
        this.dialogManager = paramFloatDialogManager;
        this.bean = paramAmsAuthResultBean;
    }

    public final boolean onKey(View paramView, int keyCode, KeyEvent event) {
        Log.d(dialogManager.tag, "keyCode---->" + keyCode + ";event.getAction()----->" + event.getAction());
        Log.d(dialogManager.tag, "KeyEvent.KEYCODE_BACK---->" + KeyEvent.KEYCODE_BACK);
        // Both the down and the up event of the back key reach this branch, since the action is
        // not checked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bean.getLevel() == 3) {
                return true;
            }
            if (bean.getLevel() == 2 || bean.getLevel() == 1) {
                dialogManager.dialog = null;
            }
        }
        return false;
    }
}
