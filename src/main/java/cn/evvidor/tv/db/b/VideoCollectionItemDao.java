/*
 * Declares batch insert, delete and update, plus clear-all, list-all and lookup-by-vid operations,
 * for VideoCollectionItem objects.
 */
package cn.evvidor.tv.db.b;

import java.util.List;

public interface VideoCollectionItemDao {

    void insert(VideoCollectionItem... playRecord);

    void delete(VideoCollectionItem... playRecord);

    void update(VideoCollectionItem... playRecord);

    void deleteAll();

    List<VideoCollectionItem> getAll();

    VideoCollectionItem findByVid(String vid);

}
