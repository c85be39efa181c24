/*
 * Handles countdown messages on the manager's handler: tick messages (2000) show and store the
 * remaining seconds, and the finish message (1000) shows zero and schedules ExitRunnable one
 * second later.
 */
package cn.braletor.terminalsdk.a.popup;

import android.os.Handler;
import android.os.Message;

final class CountdownMessageCallback implements Handler.Callback {
    final FloatDialogManager dialogManager;

    CountdownMessageCallback(FloatDialogManager paramFloatDialogManager) {
        this.dialogManager = paramFloatDialogManager;
    }

    public final boolean handleMessage(Message messsage) {
        switch (messsage.what) {
            case 1000:
                dialogManager.setButtonText("0s后应用将关闭");
                dialogManager.handler.postDelayed(new ExitRunnable(this), 1000L);
                break;
            case 2000:
                int i = messsage.arg1;
                dialogManager.setButtonText(i + "s后应用将关闭");
                // Stored so a rebuilt popup starts its label from the current count.
                dialogManager.countdownSeconds = i;
                break;

        }
        return false;
    }
}
