package cn.evvidor.tv.components.user;

/**
 * Empty style type of the TV_USER_TYPE component (ListComponent).
 */
public class UserEvent {
}
