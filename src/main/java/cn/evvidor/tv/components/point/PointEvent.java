package cn.evvidor.tv.components.point;

/**
 * Has no fields. bind casts events to this type before onEvent.
 */
public class PointEvent {
}
