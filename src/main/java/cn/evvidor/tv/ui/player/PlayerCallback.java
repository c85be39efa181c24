package cn.evvidor.tv.ui.player;

import java.util.List;

/**
 * 播放页（CIBNPlayerPage）的状态回调
 */
public interface PlayerCallback {

    void onPlaying();

    void onPaused();

    void onStopped();

    void onPrepared();

    void onDurationChanged(int duration);

    void onBufferingUpdate(int percent);

    void onRenderStart();

    void onError(int what, int extra, String erroinfo);

    void onBufferingStart();

    void onBufferingEnd();

    void onCompletion();

    void onSeekStart();

    void onDefinitionsLoaded(List<Integer> list, int pos);

    void onSeekComplete();

    void onRelease();

    void onProgress(int state);
}
