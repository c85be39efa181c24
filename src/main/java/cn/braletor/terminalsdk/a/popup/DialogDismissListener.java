/*
 * Passes a dialog's dismissal to the manager with the show timestamp it was created with, so
 * onDismissed can tell the current dialog from replaced ones.
 */
package cn.braletor.terminalsdk.a.popup;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final FloatDialogManager dialogManager;
    final long dismissTime;

    DialogDismissListener(FloatDialogManager paramFloatDialogManager, long paramLong) {
        this.dialogManager = paramFloatDialogManager;
        this.dismissTime = paramLong;
    }

    public final void onDismiss(DialogInterface paramDialogInterface) {
        dialogManager.onDismissed(this.dismissTime);
    }
}
