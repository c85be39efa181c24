/*
 * Shows a custom or default error message over the player, hides it, or clears it.
 */
package cn.evvidor.tv.components.tab.player;

public interface PlayerErrorController {

    void showError(String text, String errorCode);

    void showDefaultError();

    void hideError();

    void clear();

}
