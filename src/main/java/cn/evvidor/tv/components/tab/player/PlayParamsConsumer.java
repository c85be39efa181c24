/*
 * Receives a function from HomePlayerManager that plays the pending params when it is applied.
 */
package cn.evvidor.tv.components.tab.player;

public interface PlayParamsConsumer {

    void onPlayParams(androidx.arch.core.util.Function source);

}
