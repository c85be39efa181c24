/*
 * Counts down 60 seconds in 985 ms steps and forwards each tick and the finish as messages to the
 * manager's handler.
 */
package cn.braletor.terminalsdk.a.popup;

import android.os.CountDownTimer;
import android.os.Message;

import cn.braletor.terminalsdk.base.TerminalSdk;

final class CountdownTimer extends CountDownTimer {
    final FloatDialogManager dialogManager;

    CountdownTimer(FloatDialogManager paramFloatDialogManager) {
        super(60000L, 985L);
        this.dialogManager = paramFloatDialogManager;
    }

    public final void onFinish() {
        dialogManager.handler.sendEmptyMessage(1000);
    }

    public final void onTick(long millisUntilFinished) {
        if (TerminalSdk.appContext != null) {
            Message localMessage = new Message();
            localMessage.what = 2000;
            // Adding 15 ms before the integer division rounds a tick landing just under a whole
            // second up, e.g. 58995 ms gives 59010 / 1000 = 59.
            localMessage.arg1 = (int) (15L + millisUntilFinished) / 1000;
            dialogManager.handler.sendMessage(localMessage);
        }
    }
}
