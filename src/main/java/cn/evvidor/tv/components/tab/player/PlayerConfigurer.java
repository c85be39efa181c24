/*
 * Fluent player setup: each setter returns a PlayerConfigurer so calls chain, as in
 * HomePlayerManager.doPlay, which calls reset, setLayoutBounds, prepare, setListener, startAt,
 * setTitle and then setUrl. startAt and delay default to returning this and changing nothing.
 */
package cn.evvidor.tv.components.tab.player;

public interface PlayerConfigurer {

    PlayerConfigurer setSource(androidx.arch.core.util.Function source);

    default PlayerConfigurer startAt(long startAt) {
        return this;
    }

    PlayerConfigurer setTitle(String title);

    default PlayerConfigurer delay(long delay) {
        return this;
    }

    PlayerConfigurer setLayoutBounds(int[] location, int width, int height);

    PlayerConfigurer showLoading();

    PlayerConfigurer showError();

    PlayerConfigurer setUrl(String url);

    PlayerConfigurer setListener(PlayerStateListener listener);

    PlayerConfigurer setMode(int mode);

    PlayerConfigurer reset();

    PlayerConfigurer hideAll();

    boolean isPlaying();

    PlayerConfigurer prepare();

}
