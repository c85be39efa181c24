/*
 * Callback the manager invokes when a closable popup is finally dismissed.
 */
package cn.braletor.terminalsdk.a.popup;

public interface CloseListener {
    void onClose();
}
