/*
 * Holds int values for a navigation element. One constructor sets the three state values select,
 * active and none. The other sets only backgroundSurper. Whichever fields the chosen constructor
 * doesn't set stay 0 until their setters are called.
 */
package cn.evvidor.tv.entity;

public class ImNavigationBean {
    private int select;
    private int active;
    private int none;
    private int backgroundSurper;

    /**
     * select, active and none stay 0 here.
     */
    public ImNavigationBean(int backgroundSurper) {
        this.backgroundSurper = backgroundSurper;
    }

    /**
     * backgroundSurper stays 0 here.
     */
    public ImNavigationBean(int select, int active, int none) {
        this.select = select;
        this.active = active;
        this.none = none;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getNone() {
        return none;
    }

    public void setNone(int none) {
        this.none = none;
    }

    public int getBackgroundSurper() {
        return backgroundSurper;
    }

    public void setBackgroundSurper(int backgroundSurper) {
        this.backgroundSurper = backgroundSurper;
    }
}
