/*
 * Called for each registered listener when HomePlayerManager.notifyAllListeners runs.
 */
package cn.evvidor.tv.components.tab.player;

public interface ReleaseListener {

    void onRelease();
}
