/*
 * Callbacks for playback start, end, video size and errors; onPlaybackError may be left
 * unimplemented.
 */
package cn.evvidor.tv.components.tab.player;

public interface PlayerStateListener {

    void onPlaybackStart();

    void onVideoSizeChanged(int width, int height);

    void onPlaybackEnd();

    default void onPlaybackError(int what, int extra) {
    }

}
