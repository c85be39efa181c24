/*
 * Row type that VideoCollectionDaoImpl reads and writes; the String constructor only sets the
 * inherited vid.
 */
package cn.evvidor.tv.db.b;

public class VideoCollectionRecord extends PlayRecordWithId {

    public VideoCollectionRecord() {
    }

    public VideoCollectionRecord(String vid) {
        super.vid = vid;
    }
}
