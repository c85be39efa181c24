/*
 * Shows and hides the preloading overlay, reports whether it is showing, and sets its caption.
 */
package cn.evvidor.tv.components.tab.player;

public interface PreloadingController {

    void show();

    void hide();

    boolean isShowing();

    void setPreloadingText(String text);
}
