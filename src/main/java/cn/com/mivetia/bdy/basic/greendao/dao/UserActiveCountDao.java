/*
 * Maps UserActiveCount objects to the USER_ACTIVE_COUNT table, whose four columns are all
 * integers: the _id key and three counters. The column order id, readedNum, collectNum, commentNum
 * is shared by Properties, the CREATE TABLE text, both bindValues overloads and both readEntity
 * overloads, so a change to one must be made in all. Every counter is a nullable Long, stored as
 * NULL when absent and read back as null rather than 0.
 */
package cn.com.mivetia.bdy.basic.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.mivetia.bdy.basic.entity.user.UserActiveCount;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ACTIVE_COUNT".
 */
public class UserActiveCountDao extends AbstractDao<UserActiveCount, Long> {

    public static final String TABLENAME = "USER_ACTIVE_COUNT";

    /**
     * Properties of entity UserActiveCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property maps to the _id column and is the only one flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Column names follow the field names with an underscore before each capital, in upper
         * case: readedNum becomes READED_NUM.
         */
        public final static Property ReadedNum = new Property(1, Long.class, "readedNum", false, "READED_NUM");
        public final static Property CollectNum = new Property(2, Long.class, "collectNum", false, "COLLECT_NUM");
        public final static Property CommentNum = new Property(3, Long.class, "commentNum", false, "COMMENT_NUM");
    }


    public UserActiveCountDao(DaoConfig config) {
        super(config);
    }

    public UserActiveCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the call harmless when the table already exists; false makes a
        // repeat call fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the row-id alias, so a row inserted with no id receives
        // the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTIVE_COUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"READED_NUM\" INTEGER," + // 1: readedNum
                "\"COLLECT_NUM\" INTEGER," + // 2: collectNum
                "\"COMMENT_NUM\" INTEGER);"); // 3: commentNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTIVE_COUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserActiveCount entity) {
        // Clearing first stops a null counter from inheriting the value bound for the previously
        // written entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter numbers run 1 to 4, one above the Property ordinals 0 to 3.
            stmt.bindLong(1, id);
        }
        Long readedNum = entity.getReadedNum();
        if (readedNum != null) {
            stmt.bindLong(2, readedNum);
        }
        Long collectNum = entity.getCollectNum();
        if (collectNum != null) {
            stmt.bindLong(3, collectNum);
        }
        Long commentNum = entity.getCommentNum();
        if (commentNum != null) {
            stmt.bindLong(4, commentNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserActiveCount entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must keep the
        // same parameter numbers.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long readedNum = entity.getReadedNum();
        if (readedNum != null) {
            stmt.bindLong(2, readedNum);
        }
        Long collectNum = entity.getCollectNum();
        if (collectNum != null) {
            stmt.bindLong(3, collectNum);
        }
        Long commentNum = entity.getCommentNum();
        if (commentNum != null) {
            stmt.bindLong(4, commentNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserActiveCount readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order id, readedNum, collectNum, commentNum; isNull checks
        // stop a NULL counter from being read as 0 by getLong.
        UserActiveCount entity = new UserActiveCount( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // readedNum
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // collectNum
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // commentNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserActiveCount entity, int offset) {
        // Refills an existing entity in place with the same null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReadedNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCollectNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCommentNum(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserActiveCount entity, long rowId) {
        // Copies the row id assigned on insert into the entity so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserActiveCount entity) {
        // A null entity yields a null key, whereas hasKey below needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserActiveCount entity) {
        // True as soon as id is set, either by the caller or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh calls on UserActiveCount entities.
        return true;
    }

}
