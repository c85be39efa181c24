/*
 * Wraps the database handle from DatabaseHelper to insert, list, look up, update and delete
 * upload-history rows keyed by fid, converting each row through UploadHistoryBean. Every query
 * method closes its cursor before returning.
 */
package cn.evvidor.tv.entity.im.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.tv.entity.im.database.DatabaseHelper;
import cn.evvidor.tv.entity.im.database.UploadHistoryBean;
import cn.evvidor.tv.entity.im.database.table.UploadHistoryTable;

import java.util.ArrayList;
import java.util.List;

public class UploadHistoryDao {

    private SQLiteDatabase db;

    public UploadHistoryDao() {
        // The handle is taken once, at construction. Every method uses that same handle
        // afterwards.
        db = DatabaseHelper.getDatabase();
    }

    public boolean add(UploadHistoryBean bean) {
        Log.i("TAG", "add: ");
        long result = db.insert(UploadHistoryTable.TABLENAME, null, bean.createValues());
        // insert returns -1 when the row is rejected, for example a second row with an existing
        // fid primary key.
        return result != -1;
    }

    public List<UploadHistoryBean> queryAll() {
        Log.i("TAG", "queryAll ");
        // A null projection selects all columns in table order, which createBean relies on. Rows
        // are sorted by state descending, then newest time first.
        Cursor cursor = db.query(UploadHistoryTable.TABLENAME,null,null,null,null,null,"state desc,time desc");
        List<UploadHistoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            UploadHistoryBean bean = new UploadHistoryBean();
            bean.createBean(cursor);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public boolean queryisExist(String fid){
        // A null or empty fid returns false without querying.
        if (TextUtils.isEmpty(fid)) return false;
        Cursor cursor = db.query(UploadHistoryTable.TABLENAME,null,UploadHistoryTable.FID+"=?",new String[]{fid},null,null,null);
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


    /**
     * Same lookup as queryisExist, but it returns the first matching row. It returns null for an
     * empty id or when no row matches.
     */
    public UploadHistoryBean query(String id){
        if (TextUtils.isEmpty(id)) return null;
        Cursor cursor = db.query(UploadHistoryTable.TABLENAME,null,UploadHistoryTable.FID+"=?",new String[]{id},null,null,null);
        if (cursor.moveToNext()) {
            UploadHistoryBean bean = new UploadHistoryBean();
            bean.createBean(cursor);
            cursor.close();
            return bean;
        }
        cursor.close();
        return null;
    }

    public boolean delete(String fid) {
        Log.i("TAG", "delete ");
        long result = db.delete(UploadHistoryTable.TABLENAME, UploadHistoryTable.FID + "=?", new String[]{fid});
        // delete returns the number of rows removed, so an unknown fid yields false.
        return result > 0;
    }

    public boolean update(UploadHistoryBean bean){
        Log.i("TAG", "update ");
        // All columns are rewritten from the bean, matched on bean.fid. It returns false when no
        // row has that fid.
        long result = db.update(UploadHistoryTable.TABLENAME,bean.createValues(),UploadHistoryTable.FID+"=?",new String[]{bean.fid});
        return result > 0;
    }

    public boolean deleteAll(){
        long result = db.delete(UploadHistoryTable.TABLENAME, null, null);
        // A null where clause removes every row.
        return result != -1;
    }
}
