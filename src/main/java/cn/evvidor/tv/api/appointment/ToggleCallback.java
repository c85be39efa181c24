/*
 * Callback reporting the subscription state after a toggle.
 */
package cn.evvidor.tv.api.appointment;

public interface ToggleCallback {
    void onToggle(boolean isSubscribe);
}
