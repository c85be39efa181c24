/*
 * Serializable type with no fields or methods of its own.
 */
package cn.evvidor.tv.components.user;

import java.io.Serializable;

public class UserData implements Serializable {
}
