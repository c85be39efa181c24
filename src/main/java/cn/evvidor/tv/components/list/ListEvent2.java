package cn.evvidor.tv.components.list;

/**
 * Holds no data. CommonListComponent.setStyle casts every incoming event to this type.
 */
public class ListEvent2 {

}
