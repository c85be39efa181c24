/*
 * Declares batch insert, delete and update, plus clear-all, list-all and lookup-by-vid operations,
 * for VideoCollectionRecord rows.
 */
package cn.evvidor.tv.db.b;

import java.util.List;

public interface VideoCollectionDao {

    void insert(VideoCollectionRecord... playRecord);

    void delete(VideoCollectionRecord... playRecord);

    void update(VideoCollectionRecord... playRecord);

    void deleteAll();

    List<VideoCollectionRecord> getAll();

    VideoCollectionRecord findByVid(String vid);

}
