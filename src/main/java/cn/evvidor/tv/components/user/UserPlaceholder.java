package cn.evvidor.tv.components.user;

/**
 * Holds no fields and no methods, so it has no state or behaviour.
 */
public class UserPlaceholder {

}
