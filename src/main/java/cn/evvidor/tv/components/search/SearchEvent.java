package cn.evvidor.tv.components.search;

/**
 * Has no fields. bind casts events to this type before onEvent.
 */
public class SearchEvent {
}
