package cn.braletor.terminalsdk.auth;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread Handler callback: on message 101, sent after a successful authentication, it uploads
 * permission info. Returning false lets the Handler run its own handleMessage as well.
 */
final class RegisterMessageCallback implements Handler.Callback {

    final DeviceAuthManager m;

    RegisterMessageCallback(DeviceAuthManager manager) {
        m = manager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 101) {//存储权限授权
            DeviceAuthManager.reportDeviceInfo();
        }
        return false;
    }
}
