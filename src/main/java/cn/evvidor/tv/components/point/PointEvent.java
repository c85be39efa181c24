package cn.evvidor.tv.components.point;

/**
 * Has no fields. setStyle casts events to this type before onEvent.
 */
public class PointEvent {
}
