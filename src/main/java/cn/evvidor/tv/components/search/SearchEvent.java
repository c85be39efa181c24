package cn.evvidor.tv.components.search;

/**
 * Has no fields. setStyle casts events to this type before onEvent.
 */
public class SearchEvent {
}
