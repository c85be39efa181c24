/*
 * Abstract video record type that adds an integer record id.
 */
package cn.evvidor.tv.db.b;

import cn.evvidor.tv.entity.VideoRecord;

public abstract class PlayRecordWithId extends VideoRecord {
    public int recordId;
}
