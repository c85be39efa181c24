/*
 * Close listener for the level-1 dialog; closing it passes the stored bean to notifyCallback,
 * which reports code 0.
 */
package cn.braletor.terminalsdk.amsauth;

import cn.braletor.terminalsdk.a.popup.CloseListener;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

final class AuthPassedCallback implements CloseListener {
    final AmsAuthManager manager;
    final AmsAuthResultBean bean;

    AuthPassedCallback(AmsAuthManager manager, AmsAuthResultBean bean) {
        this.manager = manager;
        this.bean = bean;
    }

    @Override
    public final void onClose() {
        manager.notifyCallback(bean);
    }
}
