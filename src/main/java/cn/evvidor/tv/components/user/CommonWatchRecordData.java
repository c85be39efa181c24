/*
 * Serializable type with no fields; watch-record builders cast their data to it.
 */
package cn.evvidor.tv.components.user;

import java.io.Serializable;

public class CommonWatchRecordData implements Serializable {
}
