/*
 * Serializable type with no fields or methods.
 */
package cn.evvidor.entry;

import java.io.Serializable;

public class MediaSourceBean implements Serializable {
}
