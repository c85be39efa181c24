/*
 * Declares one accessor through which an object exposes its CIBNPlayerPage.
 */
package cn.evvidor.tv.ui.player;

public interface PlayerPageProvider {
	public CIBNPlayerPage getPlayerPage();
}
