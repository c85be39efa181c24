/*
 * Style event type with no members; CommonWatchRecordBuilder casts its style to it.
 */
package cn.evvidor.tv.components.user;

public class WatchRecordEvent {
}
