/*
 * Shows, hides and reports the state of a buffering indicator over the player.
 */
package cn.evvidor.tv.components.tab.player;

public interface BufferingController {
    void showBuffering();

    void hideBuffering();

    boolean isBufferingShowing();
}
