/*
 * Single callback a scrolling layout invokes when its scroll returns to idle.
 */
package cn.evvidor.core.common.widgets;

public interface ScrollFinishListener {
    void onScrollFinished();
}
