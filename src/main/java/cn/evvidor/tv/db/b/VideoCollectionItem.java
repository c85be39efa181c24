/*
 * Subclass of PlayRecordWithId; its String constructor only sets the inherited vid.
 */
package cn.evvidor.tv.db.b;

public class VideoCollectionItem extends PlayRecordWithId {

    public VideoCollectionItem() {
    }

    public VideoCollectionItem(String vid) {
        super.vid = vid;
    }
}
