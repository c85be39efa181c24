/*
 * Ends the app once the level 3 countdown finishes: it stops the timer, finishes activities
 * through SystemUtils, then kills its own process and exits the VM.
 */
package cn.braletor.terminalsdk.a.popup;

import android.os.Process;

import cn.braletor.terminalsdk.base.utils.SystemUtils;

final class ExitRunnable implements Runnable {
    final CountdownMessageCallback parent;

    ExitRunnable(CountdownMessageCallback paramCountdownMessageCallback) {
        this.parent = paramCountdownMessageCallback;
    }

    public final void run() {
        parent.dialogManager.cancelCountDown();
        SystemUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
