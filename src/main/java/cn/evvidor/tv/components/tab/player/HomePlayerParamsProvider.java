/*
 * Contract for a source of home player settings: screen placement, size, a state callback, start
 * and stop control, and media identifiers. It also defines PlayInfo, which pairs a url with a
 * start position. The player type defaults to TYPE_ONE, and each isType helper compares
 * getPlayerType() with one constant.
 */
package cn.evvidor.tv.components.tab.player;

import android.view.View;

import androidx.annotation.IntDef;

public interface HomePlayerParamsProvider {

    class PlayInfo {

        public String url;

        public long startPosition;
    }

    int TYPE_ONE = 1;

    int TYPE_TWO = 2;

    int TYPE_THREE = 3;

    @IntDef(value = {TYPE_ONE, TYPE_TWO, TYPE_THREE})
    @interface PlayerType {
    }

    @PlayerType
    default int getPlayerType(){
        return TYPE_ONE;
    }

    default boolean isTypeOne(){
        return getPlayerType() == TYPE_ONE;
    }

    default boolean isTypeTwo(){
        return getPlayerType() == TYPE_TWO;
    }

    default boolean isTypeThree(){
        return getPlayerType() == TYPE_THREE;
    }

    /**
     * Fills a new two-element array with the view's on-screen x at index 0 and y at index 1.
     */
    default int[] getScreenLocation(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    int[] getPlayerLocation();

    PlayerStateListener getCallback();

    int getPlayerWidth();

    int getPlayerHeight();

    void start();

    void stop();

    boolean isPrepared();

    String getMediaId();

    String getSeriesId();

    String getFilmName();

    String getVid();

    int getPlayKey();

    Object getTag();
}
