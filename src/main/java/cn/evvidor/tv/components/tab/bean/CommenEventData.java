/*
 * Serializable wrapper holding a single CommenEventClickData reference behind a plain getter and
 * setter; it is null until set.
 */
package cn.evvidor.tv.components.tab.bean;

import java.io.Serializable;

public class CommenEventData implements Serializable {

    private CommenEventClickData click;

    public CommenEventClickData getClick() {
        return click;
    }

    public void setClick(CommenEventClickData click) {
        this.click = click;
    }
}
